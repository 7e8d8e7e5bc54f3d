/*
 * Writes a bitmap as a JPEG named after mFileName into the shared pictures directory and reports
 * whether it succeeded.
 */
package com.sohu.auto.helpernew.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture from a web page into the pictures folder, as fileName.jpg.
 */
public class ImageSaver {
    /**
     * With no setFileName call, the file is image.jpg, and every such save replaces it.
     */
    private String mFileName = "image";

    public ImageSaver setFileName(String fileName) {
        mFileName = fileName;
        return this;
    }

    public boolean save(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Fails if the directory is absent and can't be created.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, mFileName + ".jpg"))) {
            // Quality 90. The stream is closed by try-with-resources whether compress succeeds or
            // not.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
