package com.sohu.auto.helper.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Phone actions. */
public class MobileUtils {

	/** Opens the dialer with the number filled in (nothing for an empty number). */
	public static void viewPhoneActivity(Context context, String phone) {
		if (StringUtils.isEmpty(phone)) {
			return;
		}
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(dial);
		} catch (ActivityNotFoundException e) {
			com.sohu.auto.helper.utils.handleui.HandlerToastUI.getHandlerToastUI(context, "无法拨打电话");
		}
	}
}
