/*
 * Shows a web page with a title for the membership level screen. newInstance stores the URL and
 * title as arguments and onCreate reads them back. initView then sets the title, attaches the auth
 * header for server pages and loads the URL. Each link the page loads instead opens a new copy of
 * this fragment with a fixed title and logs an analytics event.
 */
package com.sohu.auto.helpernew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helpernew.webview.BaseWebViewFragment;
import com.umeng.analytics.MobclickAgent;

public class MyLevelFragment extends BaseWebViewFragment {
    public static final String ARGUMENTS_URL = "url";
    public static final String ARGUMENTS_TITLE = "title";

    public String mTitle;
    public String mUrl;


    public static MyLevelFragment newInstance(String url, String title) {
        MyLevelFragment myLevelFragment = new MyLevelFragment();

        Bundle args = new Bundle();
        args.putString(ARGUMENTS_URL, url);
        args.putString(ARGUMENTS_TITLE, title);
        myLevelFragment.setArguments(args);

        return myLevelFragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set when the fragment comes from newInstance, which puts in both
        // keys.
        mTitle = getArguments().getString(ARGUMENTS_TITLE);
        mUrl = getArguments().getString(ARGUMENTS_URL);
    }

    @Override protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        setActionbarCloseVisible(false);
        setTitle(mTitle);
        // Each link becomes a stacked fragment instead of loading in place, so it gets its own
        // page and back step.
        setOverrideUrlLoadingListener(url -> {
            MobclickAgent.onEvent(mActivity, "WZ_Mine_Membership_MemberRules");
            addFragment(newInstance(url, "等级规则"));
        });
        // Added before loadUrl so the first request already carries the auth token; only a page of
        // the server gets it.
        if (DebugConfig.isServerUrl(NetworkUtil.serverUrl(mUrl))) {
            addHeader("X-SA-AUTH", Session.getInstance(getContext()).getHelperToken().getAuthToken());
        }
        loadUrl(mUrl);
    }

    /**
     * Back calls removeFragment instead of the base class handling, so each stacked rules page
     * closes one at a time.
     */
    @Override protected void goBack() {
        removeFragment();
    }
}
