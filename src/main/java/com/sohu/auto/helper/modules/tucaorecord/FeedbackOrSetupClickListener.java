package com.sohu.auto.helper.modules.tucaorecord;

import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

/**
 * The title's right button: drops down the choice between feedback and the settings.
 */
public class FeedbackOrSetupClickListener implements View.OnClickListener {

	/** The popup's rows, in the order TabTuCaoHandlerCallback reads them. */
	static final String[] ITEMS = { "意见反馈", "设置" };

	private final TabTuCaoActivity activity;
	private final TextView button;

	public FeedbackOrSetupClickListener(TabTuCaoActivity activity, TextView button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		activity.showPopupList(button, Arrays.asList(ITEMS));
	}
}
