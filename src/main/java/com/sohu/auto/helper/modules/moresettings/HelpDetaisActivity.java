/*
 * Shows one help entry whose title and body come from the "title" and "content" string extras. The
 * title bar text is fixed to "帮助", its OK button is hidden, and its cancel button closes the
 * screen with a left-to-right transition. This class extends FragmentActivity directly rather than
 * the app's BaseActivity.
 */
package com.sohu.auto.helper.modules.moresettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.utils.IntentUtils;

public class HelpDetaisActivity extends FragmentActivity {

	private TitleNavBarView mTitleBar;
	private TextView tv_content;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate but before setContentView, which is where a feature
		// request must happen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_detail);
		init();
	}

	private void init() {
		mTitleBar = (TitleNavBarView) findViewById(R.id.titleView);
		tv_content = (TextView) findViewById(R.id.tv_help_detail_conents);
		Intent intent = getIntent();
		// A missing extra gives null, which TextView shows as empty text.
		tv_content.setText(intent.getStringExtra("content"));
		tv_title = (TextView) findViewById(R.id.tv_help_detail_title);
		tv_title.setText(intent.getStringExtra("title"));
		setTitleBar();
	}

	private void setTitleBar() {
		mTitleBar.setMessage("帮助");
		mTitleBar.setCancelButton("", -1 , new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(HelpDetaisActivity.this, null, null);
			}
		});
		// INVISIBLE keeps the button's space, so the title text stays where it is.
		mTitleBar.setOkButtonVisibility(View.INVISIBLE);
	}
}
