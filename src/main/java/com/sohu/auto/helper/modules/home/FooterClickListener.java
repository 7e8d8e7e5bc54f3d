package com.sohu.auto.helper.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sohu.auto.helper.utils.CommonWebViewActivity;

/**
 * The banner under the list of {@link ViolationMainActivity}: opens its link. The footer of
 * {@link NewHelperActivity}'s car list: adds a car.
 */
class FooterClickListener implements View.OnClickListener {
	private final ViolationMainActivity activity;
	private final NewHelperActivity helper;
	private final ViolateMainActivityNotUse home;

	FooterClickListener(ViolationMainActivity activity) {
		this.activity = activity;
		this.helper = null;
		this.home = null;
	}

	FooterClickListener(NewHelperActivity activity) {
		this.activity = null;
		this.helper = activity;
		this.home = null;
	}

	/** The banner under the cars of {@link ViolateMainActivityNotUse}: opens its link. */
	FooterClickListener(ViolateMainActivityNotUse activity) {
		this.activity = null;
		this.helper = null;
		this.home = activity;
	}

	private void open(android.app.Activity from, String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		from.startActivity(new Intent(from, CommonWebViewActivity.class).putExtra("bundle", bundle));
	}

	@Override
	public void onClick(View v) {
		if (home != null) {
			open(home, home.footerInfo == null ? null : home.footerInfo.linkUrl);
			return;
		}
		if (helper != null) {
			new EmptyLayoutClickListener(helper).onClick(v);
			return;
		}
		Object url = activity.footerImage.getTag();
		open(activity, url == null ? null : url.toString());
	}
}
