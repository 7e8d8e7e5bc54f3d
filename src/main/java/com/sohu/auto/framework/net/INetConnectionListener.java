package com.sohu.auto.framework.net;

import android.net.ConnectivityManager;

import com.sohu.auto.framework.include.APN;

/** Tells the session about the phone's network (the Application implements it). */
public interface INetConnectionListener {
	ConnectivityManager getConnectivityManager();

	APN getCurrentAPN();
}
