/*
 * Wraps CommonWebViewActivity for agent pages, using its inherited fields mTitle, currentUrl,
 * rootUrl, mTitleStrings, wb and navigationLl. It shows either its own title bar or the inherited
 * navigation row, depending on whether a title is set. Refresh and back act on the WebView
 * directly for alipay.com pages and otherwise call the page's own JavaScript functions reload()
 * and go(). Closing through finishActivity clears all cookies.
 */
package com.sohu.auto.helper.modules.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.CommonWebViewActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.umeng.analytics.MobclickAgent;

public class AgentWebViewActivity extends CommonWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the flag is already set during base-class setup.
		getTitle = true;
		super.onCreate(savedInstanceState);
		setTitleNavBar();

	}

	@Override
	protected void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.authorizationTitleNavBarView);
		if (StringUtils.isEmpty(mTitle)) {
			titleNavBarView.setVisibility(View.GONE);
			navigationLl.setVisibility(View.VISIBLE);
		} else {
			titleNavBarView.setVisibility(View.VISIBLE);
			navigationLl.setVisibility(View.GONE);
		}
		titleNavBarView.setMessage(mTitle);
		titleNavBarView.setCancelButton("", R.drawable.icon_title_close_xml, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		titleNavBarView.setOkButton("", R.drawable.icon_title_refresh_xml, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentUrl == null)
					wb.reload();
				else {
					// Pages on alipay.com reload natively; other pages are asked to reload through
					// their own JavaScript reload().
					if (currentUrl.contains("alipay.com")) {
						wb.reload();
					} else {
						wb.loadUrl("javascript:reload()");
					}
				}
			}
		});
	}

	private void finishActivity() {
		CookieManager cookieManager = CookieManager.getInstance();
		// Clears every cookie in the WebView cookie store, not only this site's.
		cookieManager.removeAllCookie();
		IntentUtils.finishLeftToRight(AgentWebViewActivity.this, null, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no URL yet, the screen finishes without the slide animation and returns false.
			if (currentUrl == null)
				finish();
			else {
				// Back closes the screen at the root URL or when the second title segment is "1".
				// Otherwise it navigates back inside the page and consumes the key.
				if (currentUrl.equals(rootUrl))
					finishActivity();
				else if (mTitleStrings.length > 1 && mTitleStrings[1].equals("1"))
					finishActivity();
				else {
					if (currentUrl.contains("alipay.com"))
						wb.goBack();
					else
						wb.loadUrl("javascript:go()");
				}
				return true;
			}
		}
		// Other keys return false without reaching the base class.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
