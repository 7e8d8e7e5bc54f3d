package com.sohu.auto.helper.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares what a page or an article gives as JSON ({title, content, url, imageUrl}): the text and
 * link go to the system's share sheet (the social SDK's panel is not rebuilt). The listener hears
 * onStart, then onComplete with 200 once the sheet was handed the text, or 40000 when the JSON
 * can't be read or nothing can share.
 */
public class UmengShare {

	public static void share(Activity activity, String json, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		String text;
		try {
			JSONObject o = new JSONObject(json);
			String title = o.optString("title", "");
			String content = o.optString("content", "");
			String url = o.optString("url", "");
			StringBuilder sb = new StringBuilder();
			if (title.length() > 0) {
				sb.append(title);
			}
			if (content.length() > 0 && !content.equals(title)) {
				sb.append(sb.length() > 0 ? " " : "").append(content);
			}
			if (url.length() > 0) {
				sb.append(sb.length() > 0 ? " " : "").append(url);
			}
			text = sb.toString();
		} catch (JSONException | NullPointerException e) {
			if (listener != null) {
				listener.onComplete(SHARE_MEDIA.GENERIC, 40000, null);
			}
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		try {
			activity.startActivity(Intent.createChooser(send, null));
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onComplete(SHARE_MEDIA.GENERIC, 40000, null);
			}
			return;
		}
		if (listener != null) {
			listener.onComplete(SHARE_MEDIA.GENERIC, 200, new SocializeEntity(text));
		}
	}
}
