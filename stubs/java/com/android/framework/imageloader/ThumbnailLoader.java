// Stand-in for the image loader library's ThumbnailLoader (no registry serves it): a small working loader.
// It reads a local file or downloads a URL on a background thread, keeps the picture in memory and in the app's
// cache directory, and hands it to the listener on the main thread (or sets it on the ImageView when there is
// no listener). A URL whose host is not 127.0.0.1/localhost is fetched from the host that the system property
// "sideproject.server" names, keeping its path, as the app's HttpUtil does.
package com.android.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThumbnailLoader {
    private static ThumbnailLoader instance;

    private final Context context;
    private final File cacheDir;
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(32);
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThumbnailLoader");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    private ThumbnailLoader(Context context, String dirName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.cacheDir = new File(this.context.getCacheDir(), "thumbnails" + dirName);
        this.cacheDir.mkdirs();
    }

    /** One loader per application (a new one when the application changes, as between tests). */
    public static synchronized ThumbnailLoader getInstance(Context context, String dirName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new ThumbnailLoader(context, dirName);
        }
        return instance;
    }

    /** The picture if it is already in memory or in the cache directory, else null. */
    public Drawable getCacheDrawable(String url, CacheWorker.Builder options) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap bitmap = memory.get(key(url, options));
        if (bitmap == null) {
            File file = cacheFile(url);
            if (file.isFile()) {
                bitmap = decode(file.getPath(), options);
            }
        }
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public void loadRemoteImage(final String url, final ImageView imageView, final CacheWorker.Builder options,
            final OnSetImageListener listener) {
        if (imageView == null) {
            return;
        }
        synchronized (pending) {
            pending.put(imageView, url);
        }
        if (options != null && options.loadingImage != 0) {
            imageView.setImageResource(options.loadingImage);
        }
        if (listener != null) {
            listener.onStart(imageView, url);
        }
        if (url == null || url.length() == 0) {
            deliver(imageView, url, null, options, listener, false);
            return;
        }
        Bitmap cached = memory.get(key(url, options));
        if (cached != null) {
            deliver(imageView, url, cached, options, listener, true);
            return;
        }
        executor.execute(new Runnable() {
            public void run() {
                boolean nativeLoad = !isRemote(url) || cacheFile(url).isFile();
                Bitmap bitmap = null;
                try {
                    bitmap = fetch(url, options, imageView, listener);
                } catch (Exception e) { // a bad URL or a failed download is an error, never a crash
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    memory.put(key(url, options), bitmap);
                }
                final Bitmap result = bitmap;
                final boolean fromDisk = nativeLoad;
                main.post(new Runnable() {
                    public void run() {
                        deliver(imageView, url, result, options, listener, fromDisk);
                    }
                });
            }
        });
    }

    private void deliver(ImageView imageView, String url, Bitmap bitmap, CacheWorker.Builder options,
            OnSetImageListener listener, boolean nativeLoad) {
        synchronized (pending) {
            String current = pending.get(imageView);
            if (current == null ? url != null : !current.equals(url)) {
                return; // the view was given another picture meanwhile
            }
            pending.remove(imageView);
        }
        if (bitmap == null) {
            if (listener != null) {
                listener.onError(imageView);
            }
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        if (listener != null) {
            listener.onFinish(imageView, drawable, options, nativeLoad);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    private Bitmap fetch(String url, CacheWorker.Builder options, final ImageView imageView,
            final OnSetImageListener listener) throws IOException {
        if (!isRemote(url)) {
            String path = url.startsWith("file://") ? URI.create(url).getPath() : url;
            return new File(path).isFile() ? decode(path, options) : null;
        }
        File file = cacheFile(url);
        if (!file.isFile()) {
            if (listener != null) {
                main.post(new Runnable() {
                    public void run() {
                        listener.onStartDownloading(imageView);
                    }
                });
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
                cacheDir.mkdirs();
                File tmp = new File(file.getPath() + ".part");
                FileOutputStream out = new FileOutputStream(tmp);
                out.write(bytes.toByteArray());
                out.close();
                tmp.renameTo(file);
            } finally {
                conn.disconnect();
            }
        }
        return decode(file.getPath(), options);
    }

    private static Bitmap decode(String path, CacheWorker.Builder options) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (options != null && options.width > 0 && options.height > 0) {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            int sample = 1;
            while (o.outWidth / (sample * 2) >= options.width && o.outHeight / (sample * 2) >= options.height) {
                sample *= 2;
            }
            o.inJustDecodeBounds = false;
            o.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, o);
    }

    private static boolean isRemote(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /** The URL itself on 127.0.0.1/localhost; else its path and query on the "sideproject.server" host. */
    static String target(String url) {
        URI uri = URI.create(url);
        String server = System.getProperty("sideproject.server");
        if (server == null || "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost())) {
            return url;
        }
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/{2,}", "/");
        return server + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    private File cacheFile(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    private static String key(String url, CacheWorker.Builder options) {
        return options == null ? url : url + "#" + options.width + "x" + options.height;
    }
}
