package com.elbefen.mynciclib.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file from a URL to a path, either on the calling thread or on its own thread.
 */
public class FileLoader {

    public interface FileCallBack {
        void fileLoaded(boolean ok, String filePath, String urlPath);
    }

    /** Downloads on the calling thread; true when the whole file was written. */
    public boolean loadNetFile(String url, String filePath) {
        File file = new File(filePath);
        HttpURLConnection conn = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200) {
                return false;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                try {
                    in.close();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // no half-written file is left behind
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Downloads on a new thread; the callback runs on the main thread. */
    public void loadNetFile(final String url, final String filePath, final FileCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = loadNetFile(url, filePath);
                if (callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.fileLoaded(ok, filePath, url);
                        }
                    });
                }
            }
        }).start();
    }
}
