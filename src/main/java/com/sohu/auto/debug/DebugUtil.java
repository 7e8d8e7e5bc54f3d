package com.sohu.auto.debug;

import android.app.AlertDialog;
import android.content.Context;

/** Debug tools: a dialog telling which server the app talks to. */
public class DebugUtil {
	private static final DebugUtil INSTANCE = new DebugUtil();

	public static DebugUtil factory() {
		return INSTANCE;
	}

	public void showDebugDialog(Context context) {
		String server = System.getProperty("auto.server");
		new AlertDialog.Builder(context).setTitle("Debug")
				.setMessage("server: " + (server != null ? server : "default")).setPositiveButton("OK", null).show();
	}
}
