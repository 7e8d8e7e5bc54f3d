/*
 * Sums the byte sizes of both cache folders recursively and formats the total in megabytes with
 * two decimals. Clearing empties the folders' contents but keeps the folders themselves.
 */
package com.sohu.auto.base.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external): their total size as text ("0M", "1.25M") and
 * clearing them.
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size == 0) {
            return "0M";
        }
        // Locale.US keeps the decimal point a dot; 1,310,720 bytes gives 1.25M.
        return String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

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
        // A null folder, such as a missing external cache, gives null here, and so does a plain
        // file, which ends the recursion at the leaves.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Children are emptied first because File.delete fails on a folder that is not empty.
            child.delete();
        }
    }
}
