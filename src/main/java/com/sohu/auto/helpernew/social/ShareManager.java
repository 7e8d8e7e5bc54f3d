package com.sohu.auto.helpernew.social;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the content to share and the share channels the application set up. init sets the
 * content, share hands it to one channel.
 */
public class ShareManager {
    private static final Map<Class<? extends WechatShare>, WechatShare> sChannels = new HashMap<>();
    private static String sTitle;
    private static String sDescription;
    private static String sImage;
    private static String sUrl;

    @SafeVarargs
    public static void withConfig(Context context, Class<? extends WechatShare>... channels) {
        for (Class<? extends WechatShare> channel : channels) {
            try {
                WechatShare share = channel.newInstance();
                share.setContext(context.getApplicationContext());
                sChannels.put(channel, share);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(channel.getName(), e);
            }
        }
    }

    public static void init(String title, String description, String image, String url) {
        sTitle = title;
        sDescription = description;
        sImage = image;
        sUrl = url;
    }

    /** false when the channel was not set up or could not take the content. */
    public static boolean share(Class<? extends WechatShare> channel) {
        WechatShare share = sChannels.get(channel);
        return share != null && share.share(sTitle, sDescription, sImage, sUrl);
    }
}
