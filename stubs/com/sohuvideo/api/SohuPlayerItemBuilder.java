/*
 * Stand-in for the video player SDK (com.sohuvideo.api) that the video screens play through. The
 * SDK is the app maker's own and no registry serves it, so this plain stand-in plays nothing: it
 * keeps the player's state and tells the monitor about each step, so the screens can run.
 */
package com.sohuvideo.api;

/** What to play: a url, or a video id on a site. */
public class SohuPlayerItemBuilder {

    public final String uri;
    public final long startPosition;
    public final long vid;
    public final int site;

    public SohuPlayerItemBuilder(String uri, long startPosition, long vid, int site) {
        this.uri = uri;
        this.startPosition = startPosition;
        this.vid = vid;
        this.site = site;
    }
}
