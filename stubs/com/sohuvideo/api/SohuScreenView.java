/*
 * Stand-in for the video player SDK (com.sohuvideo.api) that the video screens play through. The
 * SDK is the app maker's own and no registry serves it, so this plain stand-in plays nothing: it
 * keeps the player's state and tells the monitor about each step, so the screens can run.
 */
package com.sohuvideo.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The surface the player draws on: an empty frame here. */
public class SohuScreenView extends FrameLayout {

    public SohuScreenView(Context context) {
        super(context);
    }

    public SohuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
