/*
 * Small file helpers: paths in the app's files folder, an existence check, writing and reading a
 * whole file as UTF-8 text, raw byte writes, and a Uri other apps can open. Write errors are
 * printed and swallowed, so a caller learns of a failed write only by reading the file back.
 */
package com.sohu.auto.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    /** A file of the app's own files folder. */
    public static String getLocalFilePath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    public static boolean isExist(String path) {
        // A null path counts as missing rather than throwing.
        return path != null && new File(path).exists();
    }

    public static void writeStringToFile(String text, String path) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // Parent folders are created first so the write doesn't fail for a new directory.
                file.getParentFile().mkdirs();
            }
            // Files.write with no options replaces any existing content.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String readFileToString(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void bytes2File(byte[] bytes, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A Uri other apps may open: through the app's FileProvider from Android 7 on. */
    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileprovider, which has to match the
            // provider declared for the app.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
