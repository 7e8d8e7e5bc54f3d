/*
 * Shows a city's driving-restriction page. The title names the city from
 * autoApplication.sAdminName, and a WebView loads a page whose address is built in onCreate from
 * autoApplication.sAdminCode. A car passed in the launching bundle fills the car-number row, and a
 * tappable row toggles the restriction setting and saves it through sSettingsUtil at once. Leaving
 * by the back key or the title's cancel button goes through quit, which first opens InitActivity
 * when the main activity has not been started.
 */
package com.sohu.auto.helper.modules.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.auto.framework.utils.DateUtil;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.RestrictionResult;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 限行查询界面
 * 
 */
public class PushLimitActivity extends BaseActivity {

	private RadioButton mInfoRadioButton;// 设置页面是否显示设置

	private ViewGroup infoLayout;

	private TextView day0, day1, day2, day3, day4, day0limit, day1limit,
			day2limit, day3limit, day4limit, bubble0, bubble1, bubble2, bubble3,
			bubble4, carNumText;
	private ViewGroup carNum;
	private List<RestrictionResult> mShowRestrictionResultList = null;
	private Car car;
	private WebView webView;
	private GifImageView progressbar;
	/**
	 * Replaced in onCreate before init, so setWebView loads the city-specific address.
	 */
	private String mUrl = "http://www.maker.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.activity_limit);
		mUrl = "http://mobile.maker.example/newmobile/limit/limit_"+autoApplication.sAdminCode+".html";
		init(mContext);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// The car arrives serialized under "car" inside the "bundle" extra. With no bundle, car
		// stays null and setData hides the car-number row.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			car = (Car) bundle.getSerializable("car");
		}
		day0 = (TextView) findViewById(R.id.day0);
		day1 = (TextView) findViewById(R.id.day1);
		day2 = (TextView) findViewById(R.id.day2);
		day3 = (TextView) findViewById(R.id.day3);
		day4 = (TextView) findViewById(R.id.day4);
		day0limit = (TextView) findViewById(R.id.day0limit);
		day1limit = (TextView) findViewById(R.id.day1limit);
		day2limit = (TextView) findViewById(R.id.day2limit);
		day3limit = (TextView) findViewById(R.id.day3limit);
		day4limit = (TextView) findViewById(R.id.day4limit);
		carNumText = (TextView) findViewById(R.id.carNumText);
		carNum = (ViewGroup) findViewById(R.id.carNum);
		infoLayout = (ViewGroup) findViewById(R.id.earlierhome_limit_info);
		mInfoRadioButton = (RadioButton) findViewById(R.id.earlierhome_limit_info_switch);
		// The switch starts from the saved setting; setListener keeps the switch and the setting
		// in step afterwards.
		mInfoRadioButton.setChecked(autoApplication.sSettingsUtil.getLimit());
		bubble0 = (TextView) findViewById(R.id.bubble0);
		bubble1 = (TextView) findViewById(R.id.bubble1);
		bubble2 = (TextView) findViewById(R.id.bubble2);
		bubble3 = (TextView) findViewById(R.id.bubble3);
		bubble4 = (TextView) findViewById(R.id.bubble4);
		bubble0.setVisibility(View.INVISIBLE);
		bubble1.setVisibility(View.INVISIBLE);
		bubble2.setVisibility(View.INVISIBLE);
		bubble3.setVisibility(View.INVISIBLE);
		bubble4.setVisibility(View.INVISIBLE);
		// setData runs after car has been read above, since it chooses between showing and hiding
		// the car row.
		setTitleNavBar();
		setData();
		setWebView();

		setListener();

	}

	private void setWebView() {
		webView = (WebView) findViewById(R.id.webView);
		progressbar = (GifImageView) findViewById(R.id.progressbar);
		// 0 is View.SCROLLBARS_INSIDE_OVERLAY.
		webView.setScrollBarStyle(0);
		webView.loadUrl(mUrl);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The GIF spinner is visible for any progress below 100 and hidden once the page
				// reports 100.
				if (progress == 100) {
					progressbar.setVisibility(View.INVISIBLE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
				}
				super.onProgressChanged(view, progress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link followed from the page loads inside this WebView instead of an
				// external browser; returning true tells WebView the navigation was handled.
				webView.loadUrl(url);
				return true;
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// Downloads are not handled in this activity; the URL goes to whatever app answers
				// ACTION_VIEW.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});
	}

	private void setListener() {

		infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere on the row flips the switch and stores the new state at once.
				mInfoRadioButton
						.setChecked(!mInfoRadioButton.isChecked());
				autoApplication.sSettingsUtil
						.setLimit(mInfoRadioButton.isChecked());
			}
		});

	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		// The title is the city name followed by the restriction label. The OK button is hidden,
		// leaving cancel as the only title action.
		titleNavBarView.setMessage(autoApplication.sAdminName + "尾号限行");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quit();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	private void setData() {
		if (car != null) {
			carNumText.setText(car.carNum);
			car.carNum.substring(car.carNum.length() - 1, car.carNum.length());
			car.carNum.substring(car.carNum.length() - 2,
					car.carNum.length() - 1);

		} else {
			// Without a car the whole row is GONE, so it takes no space.
			carNum.setVisibility(View.GONE);
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String dateString = formatter.format(curDate);
		try {
			dateString = dateString + " ";
			dateString = dateString + DateUtil.weekday(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired Umeng analytics calls; each onResume call here has a matching onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Back is consumed and routed through quit, so it behaves like the title's cancel button;
		// other keys keep default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			quit();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	private void quit() {
		// When autoApplication.sMainActivityStart is 0, InitActivity is started before this
		// activity finishes; otherwise it just finishes.
		if (autoApplication.sMainActivityStart == 0) {
			Intent intent = new Intent();
			intent.setClass(PushLimitActivity.this, InitActivity.class);
			startActivity(intent);
		}
		finish();
	}
}
