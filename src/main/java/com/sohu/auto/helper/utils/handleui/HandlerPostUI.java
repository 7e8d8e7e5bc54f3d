/*
 * Posts a Runnable to the main thread's message queue through a Handler bound to the main Looper,
 * so it runs later on the UI thread whichever thread calls it.
 */
package com.sohu.auto.helper.utils.handleui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HandlerPostUI {
	
	private Handler mHandler;
	private Context mContext;

	private HandlerPostUI(Context context){
		mHandler = new Handler(Looper.getMainLooper());
		this.mContext = context;
	}
	
	public static void getHandlerPostUI(Context context,Runnable runnable){
		HandlerPostUI handlerPostUI = new HandlerPostUI(context);
		handlerPostUI.mHandler.post(runnable);
	}

}
