/*
 * Displays one help entry. The body comes from the "content" extra and the heading from the
 * "title" extra that the help list puts into the launching intent. The title bar shows a fixed
 * caption and only a close button, which finishes with the left-to-right transition.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.activity.base.BActivity;

public class HelpDetaisActivity extends BActivity {

	private TitleNavBarView mTitleBar;
	private TextView tv_content;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_detail);
		init();
	}

	private void init() {
		mTitleBar = (TitleNavBarView) findViewById(R.id.titleView);
		tv_content = (TextView) findViewById(R.id.tv_help_detail_conents);
		Intent mIntent = getIntent();
		// getStringExtra returns null when the extra is absent.
		tv_content.setText(mIntent.getStringExtra("content"));
		tv_title = (TextView) findViewById(R.id.tv_help_detail_title);
		tv_title.setText(mIntent.getStringExtra("title"));
		setTitleBar();
	}

	private void setTitleBar() {
		mTitleBar.setMessage("帮助");
		mTitleBar.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(HelpDetaisActivity.this, null, null);
			}
		});
		mTitleBar.setOkButtonVisibility(View.INVISIBLE);
	}
}
