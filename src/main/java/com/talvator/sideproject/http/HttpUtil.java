package com.talvator.sideproject.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvator.sideproject.model2.FileEntry;
import com.talvator.sideproject.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends the app's requests. Each request goes to the host named by the system property "sideproject.server"
 * (the URL literals name made-up hosts), keeping the URL's path with repeated slashes folded. The login code
 * travels as the form field "loginCode" and as the cookie. Each call returns the reply body, or null on any failure.
 */
public class HttpUtil {

	public static final String TAG = "HttpUtil";
	private static final String BOUNDARY = "----sideprojectFormBoundary7MA4YWxk";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return networkInfo != null ? networkInfo.isAvailable() : false;
	}

	/** Form post: the fields urlencoded. params may be null. */
	public static String post(String url, Map params, String loginCode) {
		StringBuilder body = new StringBuilder();
		try {
			for (Object o : fields(params, loginCode).entrySet()) {
				Map.Entry e = (Map.Entry) o;
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			return send(url, body.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded; charset=UTF-8",
					loginCode);
		} catch (Exception e) {
			Logger.d(TAG, "post " + url + " failed: " + e);
			return null;
		}
	}

	/**
	 * Multipart post: a text part for each field and a file part for each FileEntry, named by its paramName,
	 * with its fileName and the content of its file (or of the local path url).
	 */
	public static String post(String url, Map params, ArrayList files, String loginCode) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Object o : fields(params, loginCode).entrySet()) {
				Map.Entry e = (Map.Entry) o;
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			if (files != null) {
				for (Object o : files) {
					FileEntry f = (FileEntry) o;
					String name = f.fileName != null ? f.fileName
							: f.file != null ? f.file.getName() : new java.io.File(f.url).getName();
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.paramName
							+ "\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					InputStream in = new FileInputStream(f.file != null ? f.file : new java.io.File(f.url));
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			return send(url, out.toByteArray(), "multipart/form-data; boundary=" + BOUNDARY, loginCode);
		} catch (Exception e) {
			Logger.d(TAG, "post " + url + " failed: " + e);
			return null;
		}
	}

	private static Map fields(Map params, String loginCode) {
		Map all = new java.util.LinkedHashMap();
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (e.getValue() != null) {
					all.put(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		}
		if (loginCode != null) {
			all.put("loginCode", loginCode);
		}
		return all;
	}

	/** The URL's path and query on the host that "sideproject.server" names. */
	public static String target(String url) {
		String server = System.getProperty("sideproject.server");
		if (server == null) {
			return url;
		}
		URI uri = URI.create(url);
		String path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/{2,}", "/");
		return server + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}

	private static String send(String url, byte[] body, String contentType, String loginCode) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			if (loginCode != null) {
				conn.setRequestProperty("Cookie", "loginCode=" + loginCode);
			}
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.d(TAG, url + " -> HTTP " + conn.getResponseCode());
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, out);
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
