package com.sohu.auto.base.widget.galleryselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one picture (a head image when "isSelectAvatar" is set) through the system's gallery and
 * answers its file path as "img_path". Backing out answers nothing. The image picker of imagespickers extends it
 * with its own answer.
 */
public class ImageSelectorActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, answer(pathOf(data.getData())));
        }
        finish();
    }

    /** The answer for the picture picked: its file path as "img_path". */
    protected Intent answer(String path) {
        return new Intent().putExtra("img_path", path);
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // this provider has no path column
        }
        return copyToCache(uri);
    }

    private String copyToCache(Uri uri) {
        try {
            // the copy keeps the picture's own extension, as its name goes along with the upload
            String type = getContentResolver().getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            File file = File.createTempFile("picked", ext == null ? null : "." + ext, getCacheDir());
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return uri.toString();
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return file.getAbsolutePath();
            }
        } catch (IOException | RuntimeException e) {
            return uri.toString();
        }
    }
}
