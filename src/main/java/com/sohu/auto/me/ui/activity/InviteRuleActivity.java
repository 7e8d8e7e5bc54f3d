/*
 * Shows the invite rules page in a WebView under a titled toolbar. It loads a fixed URL, adding
 * the auth header when a token exists, and steps back through page history before closing.
 */
package com.sohu.auto.me.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.me.R;
import com.sohu.auto.me.ui.widget.ScrollCallbackWebview;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/me/InviteRuleActivity")
public class InviteRuleActivity extends BaseActivity
{
    private SHAutoActionbar toolbar;

    private WebView mWebView;

    private FrameLayout flWebview;

    /**
     * Fixed address from DebugConfig, with no session parameters.
     */
    private String mUrl = DebugConfig.INVITE_RULE_URL;

    private Map<String, String> mHeaders = new HashMap<>();

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_invite_rule;
    }

    @Override
    protected int getFragmentContentId()
    {
        return 0;
    }

    @Override
    protected void onInitView()
    {
        initActionBar();
        initWebView();
        mWebView.loadUrl(mUrl, getAuthorizedHeader());
        // The WebView's container is read through getParent, so this needs initWebView to have
        // added the view first.
        View parent = (View) mWebView.getParent();
        parent.setFitsSystemWindows(false);
    }

    private void initWebView()
    {
        flWebview = (FrameLayout) findViewById(R.id.fl_webview);
        mWebView = new ScrollCallbackWebview(this);
        flWebview.addView(mWebView);
    }

    private void initActionBar()
    {
        toolbar = (SHAutoActionbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.invite_rule));
    }

    /**
     * 为webview的请求提供认证头信息
     *
     * @return Authorized Map
     */
    public Map<String, String> getAuthorizedHeader()
    {
        // Puts the token header in only when a token exists; otherwise the map is returned with no
        // change.
        Session session = Session.getInstance();
        if (session.getAuthToken() != null) {
            mHeaders.put("X-SA-AUTH", session.getAuthToken());
        }
        return mHeaders;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first steps through page history; the key gets normal handling only when there is
        // nothing to go back to.
        if (mWebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish()
    {
        // finish steps back in page history first, and closes the activity only when no history
        // remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
