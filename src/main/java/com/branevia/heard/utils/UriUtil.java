/*
 * Gives the app a folder for the files it makes and measures and empties its caches. getHeardPath
 * uses the external files folder when there is one, else internal storage, and makes a "heard"
 * folder inside it on first use. getCacheSize adds up the internal and external cache folders file
 * by file and formats the total. clearCache empties the same two folders but keeps the folders
 * themselves.
 */
package com.branevia.heard.utils;

import android.content.Context;

import com.branevia.heard.AApplication;

import java.io.File;
import java.util.Locale;

/**
 * The app's own folder for files it makes (recordings), and its cache.
 */
public class UriUtil {

    /**
     * The app's folder, ending with a separator, e.g. ".../files/heard/".
     */
    public static String getHeardPath() {
        Context context = AApplication.getContext();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null while shared storage is not available, so internal
        // storage is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "heard");
        // Made here so callers can write straight into the returned path.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * The size of the app's caches, e.g. "1.50MB".
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Each unit is 1024 of the one below. For example, 1,572,864 bytes is 1536 KB, which is not
     * below 1024, so it becomes 1.5 MB and gives "1.50MB".
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }

    /**
     * A null or missing folder counts as zero, which covers getExternalCacheDir returning null.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subfolders are emptied first because File.delete only removes a folder that is
                // empty.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
