/*
 * Web page activity for an agent payment flow, built on CommonWebView, that adds a title bar,
 * back-key routing and Umeng analytics hooks. When a title is present, the title bar replaces the
 * inherited navigation row. Its close button clears every cookie before finishing, and its refresh
 * button either reloads the page or asks the page script to reload. Back presses close the
 * activity, step back in WebView history, or hand off to the page's own go() script, depending on
 * the current URL.
 */
package com.sohu.auto.helper.modules.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.utils.CommonWebView;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 代缴费提示
 * 
 * 
 */
public class AgentWebView extends CommonWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the parent's onCreate runs.
        getTitle = true;
        super.onCreate(savedInstanceState);
        setTitleNavBar();
    }

    @Override
    protected void setTitleNavBar() {
        TitleNavBarView authorizationTitleNavBarView = (TitleNavBarView) this
                .findViewById(R.id.authorizationTitleNavBarView);
        if (StringUtils.isEmpty(mTitle)) {
            authorizationTitleNavBarView.setVisibility(View.GONE);
            navigationLl.setVisibility(View.VISIBLE);
        } else {
            authorizationTitleNavBarView.setVisibility(View.VISIBLE);
            navigationLl.setVisibility(View.GONE);
        }
        authorizationTitleNavBarView.setMessage(mTitle);
        authorizationTitleNavBarView.setCancelButton(
                "",
                R.drawable.icon_title_close_xml,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });

        authorizationTitleNavBarView.setOkButton("",
                R.drawable.icon_title_refresh_xml, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null URL or an alipay.com page gets a plain WebView reload; any other
                        // page is sent the script call reload().
                        if (currentUrl == null) {
                            wb.reload();
                        } else if (currentUrl.contains("alipay.com")) {
                            wb.reload();
                        } else {
                            wb.loadUrl("javascript:reload()");
                        }
                    }
                });

    }

    private void finishActivity() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        IntentUtils.finishLeftToRight(AgentWebView.this, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no URL yet, the activity finishes without clearing cookies and the key is not
            // consumed, so control falls through to return false.
            if (currentUrl == null) {
                finish();
            } else {
                // Order matters here: the root page and a second title element of "1" both close
                // the activity, alipay.com pages use WebView history, and all others call the page
                // script go(). Each of these branches consumes the key.
                if (currentUrl.equals(rootUrl)) {
                    finishActivity();
                } else if (mTitleStrings.length > 1
                        && mTitleStrings[1].equals("1")) {
                    finishActivity();
                } else if (currentUrl.contains("alipay.com")) {
                    wb.goBack();
                } else {
                    wb.loadUrl("javascript:go()");
                }
                return true;
            }
        }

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
