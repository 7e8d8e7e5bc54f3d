/*
 * Shows driving-restriction information for five days and, below it, a city-specific web page with
 * a loading bar. initView sets up the action bar first, then binds the five date and five info
 * views. When the application already holds a RestrictionResult, it fills those views. Last, it
 * builds the page URL from a string resource and the current city code and loads it in a WebView,
 * whose inner WebChromeClient drives a horizontal ProgressBar laid over the page.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.Restriction;
import com.sohu.auto.helpernew.entity.RestrictionResult;

/**
 * RestrictionActivity
 *
 */
public class RestrictionActivity extends BActivity {// 限行信息
    private WebView webView;

    private RestrictionResult mRestrictionResult;

    /**
     * 日期
     */
    private TextView[] tvLimitDays;

    /**
     * 内容
     */
    private TextView[] tvLimitInfos;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restriction);
        initView();
    }

    /**
     * initLimitView:初始化UI刷新数据
     */
    private void initLimitView() {
        // The data comes from a field shared on the application object, not from this activity's
        // intent.
        mRestrictionResult = mAutoApplication.mRestrictionResult;

        // 日期
        String[] date;
        // Assumes restrictions holds at least five entries; get throws for any index past the end.
        for (int i = 0; i < 5; i++) {
            Restriction restriction = mRestrictionResult.restrictions.get(i);
            // The first two date views keep the text from the layout. From index 2 on, a value
            // like "p-05-07" is split on "-" and shown as "05.07", so it needs at least three
            // parts.
            if (i > 1) {
                date = restriction.date.split("-");
                tvLimitDays[i].setText(date[1] + "." + date[2]);
            }

            // For example, "1和6号" becomes "1/6号(限行)".
            tvLimitInfos[i].setText(restriction.desc.replace("和", "/").replace("号", "号(限行)"));
        }
    }

    /**
     * initView:初始化UI显示
     */
    private void initView() {
        initActionbar();
        initLimitInfo();
        webView = (WebView) findViewById(R.id.webView);
        final WebSettings webSettings = webView.getSettings();

        //设置自适应屏幕
        webSettings.setLoadWithOverviewMode(true);// 自适应屏幕
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // The page is chosen by city, such as prefix + code + ".html".
        final String url = getString(R.string.restriction_activity_url) +
                CityLocationHelper.getInstance(getApplicationContext()).getCityCode() + ".html";

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        progressBar = new ProgressBar(RestrictionActivity.this, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.progressbar_height)));
        // Adding the bar as a child of the WebView makes it sit on top of the page content.
        webView.addView(progressBar);
        // Uses the inner WebChromeClient below, which shadows the platform class of the same
        // simple name.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);

    }

    /**
     * initLimitInfo:创建内容
     */
    private void initLimitInfo() {
        // 日期
        TextView tvDay01 = (TextView) findViewById(R.id.tv_limit_day_1);
        TextView tvDay02 = (TextView) findViewById(R.id.tv_limit_day_2);
        TextView tvDay03 = (TextView) findViewById(R.id.tv_limit_day_3);
        TextView tvDay04 = (TextView) findViewById(R.id.tv_limit_day_4);
        TextView tvDay05 = (TextView) findViewById(R.id.tv_limit_day_5);
        tvLimitDays = new TextView[]{tvDay01, tvDay02, tvDay03, tvDay04,
                tvDay05};

        // 内容
        TextView tvLimitInfo1 = (TextView) findViewById(R.id.tv_limit_info_1);
        TextView tvLimitInfo2 = (TextView) findViewById(R.id.tv_limit_info_2);
        TextView tvLimitInfo3 = (TextView) findViewById(R.id.tv_limit_info_3);
        TextView tvLimitInfo4 = (TextView) findViewById(R.id.tv_limit_info_4);
        TextView tvLimitInfo5 = (TextView) findViewById(R.id.tv_limit_info_5);
        tvLimitInfos = new TextView[]{tvLimitInfo1, tvLimitInfo2,
                tvLimitInfo3, tvLimitInfo4, tvLimitInfo5};

        // Without a result the ten views keep their layout text, and initLimitView is skipped,
        // since it would dereference the null field.
        if (mAutoApplication.mRestrictionResult !=null) {
            initLimitView();
        }
    }

    /**
     * initActionbar:actionBar
     */
    private void initActionbar() {
        /**
         * 返回按钮
         */
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.actionbar_title)).setText(getString(R.string.restriction_activity_title));
    }

    // 页面加载进度条
    private class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any later progress below 100, such as a new load, makes it
            // visible again before it is updated.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }

    }
}
