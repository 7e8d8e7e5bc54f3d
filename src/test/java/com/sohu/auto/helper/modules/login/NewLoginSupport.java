package com.sohu.auto.helper.modules.login;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.stubserver.LocalServer;

/** Shared steps of the newer sign-in screens' tests: the server, a user, typing, the SMS code. */
final class NewLoginSupport {

	private NewLoginSupport() {
	}

	/** The local server, with the SMS countdown of an earlier screen forgotten. */
	static LocalServer start() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		ClientSession.getInstance().IMEI = "earlier-device-1";
		CountDown.lastClickTime = 0L;
		CountDown.currentClass = null;
		CountDown.phoneNum = null;
		CountDown.oldPhoneNum = null;
		return server;
	}

	/** An account of earlier_users with the password (and, when not null, the bound phone). */
	static JsonObject user(LocalServer server, String id, String password, String phone) {
		JsonObject user = server.records().find("earlier_users", "userId", id);
		if (user == null) {
			user = new JsonObject();
			user.addProperty("userId", id);
			server.records().add("earlier_users", user);
		}
		user.addProperty("password", password);
		if (phone != null) {
			user.addProperty("telphoneNo", phone);
		}
		return user;
	}

	static void type(Activity a, int id, String text) {
		((EditTextClearTwinkleView) a.findViewById(id)).getEditText().setText(text);
	}

	/** Taps "get code" and waits for the countdown; returns the code the server keeps for the phone. */
	static String askCode(Activity a, LocalServer server, String phone) throws Exception {
		AppTestSupport.tap(a.findViewById(R.id.get_verif_code));
		AppTestSupport.waitUntil(() -> a.findViewById(R.id.invalid_get_verif).getVisibility() == View.VISIBLE, AppTestSupport.SLOWDOWN * 10000);
		if (a.findViewById(R.id.invalid_get_verif).getVisibility() != View.VISIBLE) {
			throw new AssertionError("no countdown after asking for the code");
		}
		return server.records().find("earlier_sms_codes", "phone", phone).get("code").getAsString();
	}
}
