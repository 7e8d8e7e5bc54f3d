/*
 * Runs a Runnable on the main thread by posting it to a Handler bound to the main Looper, so code
 * running on a worker thread can update views; each call builds a new instance.
 */
package com.sohu.auto.helper.base.handleui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 子线程涂抹ui
 *
 */
public class HandlerPostUI {

    private Handler mHandler;
    private Context mContext;

    private HandlerPostUI(Context context) {
        this.mHandler = new Handler(Looper.getMainLooper());
        mContext = context;
    }

    /**
     * 运行在主线程
     * @param context
     * @param r
     */
    public static void getHandlerPostUI(Context context, Runnable r) {
        HandlerPostUI h = new HandlerPostUI(context);
        h.mHandler.post(r);
    }
}
