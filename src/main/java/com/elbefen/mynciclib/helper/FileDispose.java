package com.elbefen.mynciclib.helper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * File helpers: recursive delete, copy, and whole-file text read/write (UTF-8).
 */
public class FileDispose {

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Copies fromFile to toFile, creating its folder. An existing toFile is replaced only when
     * rewrite is true. Returns 0 when copied, -1 otherwise.
     */
    public static int copyFile(File fromFile, File toFile, boolean rewrite) {
        if (fromFile == null || !fromFile.isFile() || !fromFile.canRead()) {
            return -1;
        }
        File dir = toFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (toFile.exists()) {
            if (!rewrite) {
                return -1;
            }
            toFile.delete();
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(in);
            closeQuietly(out);
            toFile.delete();
            return -1;
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The file's text, or "" when it does not exist. */
    public static String readSDFileToString(String path) throws Exception {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    /** Replaces the file's content with the text, creating its folder. */
    public static void writeStringToSDFile(String path, String str) throws Exception {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(str.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
