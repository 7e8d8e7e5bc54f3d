/*
 * Shows the About screen with the app version from Version.versionDesc followed by "版", and a
 * title bar whose cancel button closes the screen. onResume and onPause report the screen's
 * session to Umeng analytics.
 */
package com.sohu.auto.helper.modules.moresettings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.include.Version;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity
{

	private TextView mVersionTextView;
	private ImageView mAboutIconImageView;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		
		mVersionTextView = (TextView)findViewById(R.id.versionTextView);
		mVersionTextView.setText(Version.versionDesc + "版");
		
		mAboutIconImageView = (ImageView) findViewById(R.id.aboutIconImageView);
		setTitleNavBar();
	}


	private void setTitleNavBar()
	{
		TitleNavBarView titleNavBarView = (TitleNavBarView)findViewById(R.id.aboutTitleNavBarView);
		titleNavBarView.setMessage("关于");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
			
		});
		// INVISIBLE hides the OK button but keeps its space in the title bar's layout.
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Umeng expects onResume and onPause calls in pairs to measure time on this screen.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
