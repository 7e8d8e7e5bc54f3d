/*
 * Shows a web page routed to /web/simple. The launching Intent supplies url, title, optional form
 * data, an action and a prompt, and onInitView loads the page either as a POST or as a GET with
 * headers. SHWebView callbacks drive the toolbar, the progress bar and the error view. When action
 * is show_dialog, a blank error view covers the page until the user accepts a prompt dialog, and
 * cancelling that dialog closes the activity. finish() may open another screen first, and
 * onActivityResult passes picker results back into the web view.
 */
package com.sohu.auto.base.web;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.auto.base.R;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.widget.BaseTipsView;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.base.widget.SHWebView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/web/simple")
public class WebActivity extends BaseActivity {

    @Autowired
    public String title;
    @Autowired
    public String url;
    //post data
    @Autowired(name = "post_data")
    public String postData;
    @Autowired(name = "action")
    public String action;

    public SHWebView webView;

    private BaseTipsView wvErrorView;
    private ProgressBar progressbar;
    public SHAutoActionbar toolbar;

    private AlertDialog dialog;
    private boolean mIsNeedDialog;
    /**
     * Set only by the dialog's positive button; together with mIsNeedDialog it decides whether a
     * finished page load may hide the error view.
     */
    private volatile boolean mIsDialogDismissed;
    /**
     * header 信息
     */
    protected Map<String, String> mHeaders = new HashMap<>();

    /** 从主页面或者违法信息页面都可能进入WebActivity, isFromMain用于区分进入WebActivity的来源 */
    @Autowired(name = "is_from_main")
    public boolean isFromMain;

    /** message of the dialog shown when action is "show_dialog" */
    @Autowired(name = "prompt")
    public String prompt;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        setOpenSlideLayout(false);
        super.initConfigBeforeSetContentView();
    }

    @Override
    protected void onInitView() {
        // Must run before any field is read below: action, url, postData and prompt stay null
        // until injection copies them from the Intent extras.
        ARouter.getInstance().inject(this);
        // Only the exact value "show_dialog" turns on dialog mode; a null, empty or other action
        // leaves mIsNeedDialog false.
        if (!TextUtils.isEmpty(action) && action.equals("show_dialog")) {
            mIsNeedDialog = true;
        }
        webView = findViewById(R.id.wv_web_activity_content);
        progressbar = findViewById(R.id.progress_bar);
        toolbar = findViewById(R.id.action_bar);
        wvErrorView = findViewById(R.id.wv_error);
        // Tapping the error view reloads the current page, so the user can retry after onError has
        // shown it.
        wvErrorView.setOnClickListener(v -> webView.reload());
        // In dialog mode the error view is shown with its icon and text hidden, so only its
        // background covers the page until the dialog is accepted.
        if (mIsNeedDialog && !mIsDialogDismissed) {
            wvErrorView.showBlankErrorView();
            wvErrorView.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isNull(title)) {
            toolbar.setTitle(title);
        }

        toolbar.setType(SHAutoActionbar.ActionBarType.COMMON);
        toolbar.setListener(this::onActionBarClick);

        webView.setCallBack(new SHWebView.WebCallBack() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The web-style toolbar is used only while there is history to go back to, and a
                // title from the Intent wins over the page's own title.
                toolbar.setType(webView.canGoBack() ? SHAutoActionbar.ActionBarType.COMMON_WEB : SHAutoActionbar.ActionBarType.COMMON);
                toolbar.setTitle(TextUtils.isEmpty(WebActivity.this.title) ? view.getTitle() : WebActivity.this.title);
                // Keeps the blank cover in place after each load while the dialog is still
                // pending.
                if (!mIsNeedDialog || mIsDialogDismissed) {
                    wvErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it, e.g. 40 shows the bar at 40.
                progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressbar.setProgress(newProgress);

            }

            @Override
            public void onError(int errorCode) {
                wvErrorView.setVisibility(View.VISIBLE);
                // Codes -5, 0 and 404 get the no-data tip and every other code gets the generic
                // error tip; the view is made visible in both cases.
                if (errorCode == -5
                        || errorCode == 0
                        || errorCode == 404) {
                    wvErrorView.setTips(getString(R.string.webview_no_data));
                } else {
                    wvErrorView.setTips(getString(R.string.webview_error_tip));
                }
            }
        });

        // With post data the page is sent as a POST whose body is the string's bytes in the
        // platform default charset; mHeaders is not used on this path.
        if (!TextUtils.isEmpty(postData)) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.postUrl(url, postData.getBytes());
        } else {
            // The auth token header is added only when DebugConfig recognises url as a server URL,
            // so other sites load without it.
            if (DebugConfig.isServerUrl(url)) {
                mHeaders.put("X-SA-AUTH", Session.getInstance().getAuthToken());
            }
            webView.loadUrl(url, mHeaders);
        }
        // The dialog needs both dialog mode and a non-empty prompt.
        if (mIsNeedDialog && !TextUtils.isEmpty(prompt)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Cancelling the dialog finishes the activity, while touches outside it are ignored
            // because of setCanceledOnTouchOutside(false) below.
            builder.setTitle(getString(R.string.survey_dialog_title))
                    .setMessage(prompt)
                    .setPositiveButton(getString(R.string.knew_it), (dialog, which) -> {
                        // The dismissed flag is set before hiding the cover, so later
                        // onPageFinished calls keep it hidden too.
                        mIsDialogDismissed = true;
                        wvErrorView.setVisibility(View.GONE);
                        dialog.dismiss();
                    })
                    .setOnCancelListener(dialog -> finish())
                    .setCancelable(true);

            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * LEFT_IMG_CLICK steps back in web history when possible and finishes otherwise; CLOSE_CLICK
     * always finishes.
     */
    private void onActionBarClick(SHAutoActionbar.ActionBarEvent event) {
        switch (event) {
            case LEFT_IMG_CLICK:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
            case CLOSE_CLICK: {
                this.finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The web view is emptied and detached from its layout before destroy() is called on
            // it.
            webView.removeAllViews();
            ((ViewGroup) (webView.getParent())).removeView(webView);
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {

        // Back walks the web history first and finishes only when there is none left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every finish() call in this class passes here; for a url containing "pay.checar" it
        // first starts the main screen or the violation screen, depending on isFromMain.
        if (!TextUtils.isEmpty(url) && url.contains("pay.checar")) {
            if (isFromMain) {
                RouterManager.getInstance().startActivity("/main/MainActivity");
            } else {
                RouterManager.getInstance().startActivity("/violation/ViolationActivity");
            }
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 reports true with no Uri; request 2 reports false with the returned Uri, and
        // returns silently if the Intent or its data is missing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                webView.onActivityCallBack(true, null);
            } else if (requestCode == 2) {
                if (data == null) {
                    return;
                }
                Uri resultUri = data.getData();
                if (resultUri == null) {
                    return;
                }
                webView.onActivityCallBack(false, resultUri);
            }
        } else if (resultCode == RESULT_CANCELED) {

            // On cancel, request 1 still reports true, while any other request code reports false
            // with a null Uri.
            if (requestCode == 1) {
                webView.onActivityCallBack(true, null);
            } else {
                webView.onActivityCallBack(false, null);
            }

        }

    }
}
