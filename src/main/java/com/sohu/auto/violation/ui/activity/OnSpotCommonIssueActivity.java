/*
 * Shows a web page of on-spot fine questions in a SHWebView built at run time. onInitView finds
 * the title bar, wires the close and ivKefu buttons, adds the web view to the container, sets its
 * WebSettings, appends the Session user agent and loads the page from DebugConfig.server().
 * onBackPressed steps back through web history before closing, and onDestroy detaches and destroys
 * the web view.
 */
package com.sohu.auto.violation.ui.activity;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.widget.SHWebView;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.utils.DataUtils;

/**
 * 现场罚款常见问题
 *
 */
@Route(path = "/violation/onSpotCommonIssue")
public class OnSpotCommonIssueActivity extends BaseActivity {
    /**
     * Holds the web view, which is created in code and added here rather than declared in the
     * layout.
     */
    private FrameLayout rlContainer;


    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivKefu;
    private SHWebView webView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_on_spot_common_issue;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    @Override
    protected void onInitView() {
        rlContainer = (FrameLayout) findViewById(R.id.fl_web_view_container);

        tvTitle = (TextView) findViewById(R.id.tv_top_title);
        ivBack = (ImageView) findViewById(R.id.iv_close);
        ivKefu = (ImageView) findViewById(R.id.iv_kefu);

        tvTitle.setText("我的订单");
        initListener();
        webView = new SHWebView(this);
        rlContainer.addView(webView);
        WebSettings settings = webView.getSettings();
        // setWebContentsDebuggingEnabled exists only from KITKAT on, so the call is guarded by API
        // level and by the app's debuggable flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 允许WebView查看H5 Chrome
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // 设置是否允许WebView使用File协议
        settings.setAllowFileAccess(false);
        // 设置WebView是否允许通过 file url 加载的 Javascript 读取其他的本地文件，Android 4.1 之前默认允许，
        // 在 Android 4.1 及以后默认禁止
        settings.setAllowFileAccessFromFileURLs(false);
        //设置是否允许通过 file url 加载的 Javascript 可以访问其他的源，包括其他的文件和 http，https 等其他的源
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 加载图片
        settings.setLoadsImagesAutomatically(true);
        //这个类实现了一个 ViewPort HTML META 标签支持。确保在你的标签中包含 ViewPort，
        //以便 WebViewde ViewPort 支持起作用。此项功能默认是不开启的。
        settings.setUseWideViewPort(true);

        // 设置网页在加载的时候是否支持缩放放大 ，将图片调整到适合 WebView 的大小
        settings.setLoadWithOverviewMode(true);
        // 保存表单数据
        settings.setSaveFormData(true);
        // 支持保存密码
        settings.setSavePassword(true);

        // 设置默认缩放级别
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 设置是否开启缩放和手势缩放的功能
        settings.setSupportZoom(true);
        // COOKIE
        CookieManager.getInstance().setAcceptCookie(true);
        // Plugins load on demand and multiple windows are allowed; long press and fading
        // scrollbars drawn over the content are turned on.
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setSupportMultipleWindows(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        // 设置缓存模式
        //LOAD_CACHE_ELSE_NETWORK　只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据　
        //LOAD_NO_CACHE　不使用缓存，只从网络获取数据　
        //LOAD_DEFAULT 根据cache-control决定是否从网络上取数据
        //LOAD_CACHE_ONLY 不使用网络，只读取本地缓存数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // The Session agent is appended after a space, so the page receives the default WebView
        // agent followed by Session's own string.
        settings.setUserAgentString(settings.getUserAgentString() + " " + Session.getInstance().getUserAgent());
        // The path /h5/qanda/ is joined to DebugConfig.server(), so the host follows whatever
        // server that config returns.
        webView.loadUrl(DebugConfig.server() + "/h5/qanda/");
    }

    private void initListener() {
        ivBack.setOnClickListener(v -> finish());
        // The kefu button hands DataUtils this page's tag and the same title text set above.
        ivKefu.setOnClickListener(v -> DataUtils.openCheCheSDK("OnSpotCommonIssue", "我的订单"));


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is taken out of its parent before destroy(), as a WebView is meant to be
        // detached from the view hierarchy first; the null check skips all of this if the view was
        // never built.
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }


    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
