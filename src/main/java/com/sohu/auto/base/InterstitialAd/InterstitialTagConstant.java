/*
 * Fixed tag strings of the kind passed to InterstitialManager.showAd to look up a stored ad and
 * mark it shown.
 */
package com.sohu.auto.base.InterstitialAd;

public interface InterstitialTagConstant {
    String TAG_MAIN = "main";
    String TAG_COIN_MARKET = "coinmarket";
    String TAG_BLOG = "blog";
    String TAG_VIDEO = "video";
    String TAG_ALBUM = "album";
    String TAG_TOPIC = "topic";
    String TAG_MISSION = "mission";
    String TAG_MY = "my";
    String TAG_DB = "db";
    String TAG_SUBSCRIBE = "subscribe";
    String TAG_VIO = "vio";
    String TAG_INVITE = "invite";
}
