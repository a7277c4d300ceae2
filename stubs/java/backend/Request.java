// Stand-in for the app's backend (no such server can be had): one parsed request
// (GET query, urlencoded POST or multipart/form-data).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

public class Request {

    /** "module!method" */
    public final String action;
    /** form fields, query fields and multipart text parts */
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /** multipart file parts by part name */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    /** part name -> file name */
    public final Map<String, String> fileNames = new HashMap<String, String>();
    /** from form field "loginCode" or the Cookie header */
    public String loginCode;
    /** the logged-in user record for loginCode, or null */
    public JSONObject user;

    Request(String action, HttpExchange ex) throws IOException {
        this.action = action;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            parseForm(new String(body, "UTF-8"));
        }
        loginCode = params.get("loginCode");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if ((loginCode == null || loginCode.length() == 0) && cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("loginCode")) {
                    loginCode = kv[1];
                }
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public long longParam(String name, long def) {
        try {
            return Long.parseLong(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private void parseForm(String s) throws UnsupportedEncodingException {
        for (String pair : s.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private void parseMultipart(byte[] body, String boundary) throws UnsupportedEncodingException {
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, "UTF-8");
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, data);
                    fileNames.put(name, fileName);
                } else {
                    params.put(name, new String(data, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String k = " " + key + "=\"";
        int i = headers.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = headers.indexOf(k);
        }
        if (i < 0) {
            return null;
        }
        int s = i + k.length();
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
