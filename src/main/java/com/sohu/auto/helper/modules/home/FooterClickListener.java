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

	FooterClickListener(ViolationMainActivity activity) {
		this.activity = activity;
		this.helper = null;
	}

	FooterClickListener(NewHelperActivity activity) {
		this.activity = null;
		this.helper = activity;
	}

	@Override
	public void onClick(View v) {
		if (helper != null) {
			new EmptyLayoutClickListener(helper).onClick(v);
			return;
		}
		Object url = activity.footerImage.getTag();
		if (url == null || url.toString().length() == 0) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", url.toString());
		activity.startActivity(new Intent(activity, CommonWebViewActivity.class).putExtra("bundle", bundle));
	}
}
