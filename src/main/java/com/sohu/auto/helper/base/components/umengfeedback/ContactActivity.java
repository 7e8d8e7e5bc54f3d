/*
 * Lets the user view and edit the contact detail attached to their feedback, reading it from the
 * FeedbackAgent's stored user info under the "plain" key. On creation it fills the input and shows
 * the last-update time when one is recorded. When no contact is stored, it focuses the input and
 * forces the soft keyboard open. Back and submit clicks go to listener objects that receive this
 * activity, and closeActivity ends the screen with a slide animation.
 */
package com.sohu.auto.helper.base.components.umengfeedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.umeng.fb.FeedbackAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ContactActivity extends Activity {
	/**
	 * Key under which the plain-text contact is looked up in the user info's contact map.
	 */
	private static final String PLAIN_CONTACT_KEY = "plain";
	private ImageView backView;
	private ImageView submitView;
	EditText contactInput;
	FeedbackAgent feedbackAgent;
	private TextView lastUpdateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		feedbackAgent = new FeedbackAgent(this);
		backView = (ImageView) findViewById(R.id.contact_back);
		submitView = (ImageView) findViewById(R.id.contact_submit);
		contactInput = (EditText) findViewById(R.id.edittext_contact_input);
		lastUpdateView = (TextView) findViewById(R.id.contact_last_update);

		// A null anywhere in the user-info chain lands in the catch below and skips the rest of
		// this block, but the click listeners are still bound after it.
		try {
			String contact = (String) feedbackAgent.getUserInfo()
					.getContact().get(PLAIN_CONTACT_KEY);
			contactInput.setText(contact);
			long lastUpdateAt = feedbackAgent.getUserInfoLastUpdateAt();
			// A timestamp of zero or less means nothing was saved, so the label is hidden; a
			// positive value is shown as the tip text followed by the date in the device's default
			// date-time format.
			if (lastUpdateAt > 0) {
				Date lastUpdateDate = new Date(lastUpdateAt);
				String tip = getResources().getString(R.string.last_update_tip);
				DateFormat df = SimpleDateFormat.getDateTimeInstance();
				lastUpdateView.setText(tip + df.format(lastUpdateDate));
				lastUpdateView.setVisibility(View.VISIBLE);
			} else {
				lastUpdateView.setVisibility(View.GONE);
			}

			// Only a missing or empty contact gets focus and a forced keyboard, so returning users
			// are not interrupted.
			if (contact == null || "".equals(contact)) {
				contactInput.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.toggleSoftInput(
							InputMethodManager.SHOW_FORCED, 0);
				}
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		backView.setOnClickListener(new CloseClickListener(this));
		submitView.setOnClickListener(new SubmitClickListener(this));

	}

	@SuppressLint("NewApi")
	void closeActivity() {
		this.finish();
		// overridePendingTransition is only called above API level 4; calling it right after
		// finish applies the slide to this closing.
		if (Build.VERSION.SDK_INT > 4) {
			this.overridePendingTransition(R.anim.umeng_fb_slide_in_from_left,
					R.anim.umeng_fb_slide_out_from_right);
		}
	}

}
