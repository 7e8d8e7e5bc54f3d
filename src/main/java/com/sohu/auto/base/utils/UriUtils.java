package com.sohu.auto.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sohu.auto.base.autoroute.RouterConstant;

public class UriUtils {

    public static UriBuilder createUriBuilder(Uri uri) {
        return new UriBuilder(uri);
    }

    /** Changes a route URI: another path, added parameters. */
    public static class UriBuilder {
        private Uri.Builder builder;

        UriBuilder(Uri uri) {
            builder = uri == null ? Uri.parse(RouterConstant.SCHEMA_HOSTS).buildUpon() : uri.buildUpon();
        }

        /**
         * Moves the URI from path from to path to (when it is at from); keepParams false drops its
         * query parameters.
         */
        public UriBuilder redirectUri(String from, String to, boolean keepParams) {
            Uri uri = builder.build();
            if (from == null || from.equals(uri.getPath())) {
                builder = uri.buildUpon().path(to);
                if (!keepParams) {
                    builder.clearQuery();
                }
            }
            return this;
        }

        public UriBuilder addParams(String name, String value) {
            if (value != null) {
                builder.appendQueryParameter(name, value);
            }
            return this;
        }

        public Uri build() {
            return builder.build();
        }
    }

    /** The file path of a picture the gallery or a file picker gave (file: or content: Uri). */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // not a media Uri
        }
        return null;
    }
}
