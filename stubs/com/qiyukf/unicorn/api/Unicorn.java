// Stand-in for the Qiyu customer-service SDK (not served by any registry): an outside chat service, not
// rebuilt; init keeps the app key, options and image loader the app hands in.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static boolean isServiceAvailable() {
        return appKey != null;
    }

    public static UnicornImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Opens the chat with customer service (written by the violation part, which calls it): the
     * outside service is not rebuilt, so no chat opens.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
