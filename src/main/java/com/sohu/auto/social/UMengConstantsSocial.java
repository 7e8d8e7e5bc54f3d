/*
 * Groups the string constants used when recording share events: event names, attribute keys and
 * attribute values. Interface nesting makes each constant implicitly public static final.
 */
package com.sohu.auto.social;

public interface UMengConstantsSocial {
    interface EventID {
        String SHARE = "Share";
        String SHARE_CLICK = "Share_click";
    }

    interface Key {
        String CONTENT_TYPE = "Content_type";
        String TYPE = "Type";
    }

    /**
     * The list mixes share targets such as Friends, Qzone, Wechat, QQ, Copy and More with content
     * kinds such as Article, Video, Topic and Model.
     */
    interface Value {
        String FRIENDS = "Friends";
        String QZONE = "Qzone";
        String MBLOG = "Mblog";
        String WECHAT = "Wechat";
        String QQ = "QQ";
        String COPY = "Copy";
        String MORE = "More";
        String ARTICLE = "Article";
        String VIDEO = "Video";
        String PICTURE = "Picture";
        String TOPIC = "Topic";
        String MODEL = "Model";
        String BLOG = "Blog";
        String TRIM = "Trim";
        String WEBVIEW = "Webview";
        String HOME = "Home";
        String App = "App";
    }
}
