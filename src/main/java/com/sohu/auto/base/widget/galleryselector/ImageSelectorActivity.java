package com.sohu.auto.base.widget.galleryselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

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
        return uri.toString();
    }
}
