/*
 * Base fragment that inflates a shared layout and wires an action-bar back button and title inside
 * a given view. onCreate caches the application, the application context and the host activity.
 * The back click handler and the onResume/onPause MobclickAgent calls read these fields, so a
 * subclass that overrides onCreate must call super first.
 */
package com.sohu.auto.helpernew.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 提供返回按钮和标题的设置方法
 */
@Deprecated
public class BFragment extends Fragment {

    protected AutoApplication mAutoApplication;
    protected Context mContext;
    protected BActivity mBActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both casts assume the application is an AutoApplication and the host is a BActivity; any
        // other host throws ClassCastException here.
        mAutoApplication = (AutoApplication) getActivity().getApplication();
        mContext = getContext().getApplicationContext();
        mBActivity = (BActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_b, container, false);
    }

    /**
     * The view must contain actionbar_back, or findViewById yields null and setting the listener
     * fails; a tap forwards to the host's onBackPressed.
     */
    public void setActionBack(View view) {
        view.findViewById(R.id.actionbar_back).setOnClickListener(v -> mBActivity.onBackPressed());
    }

    public void setActionTitle(View view, String title) {
        TextView tvTitle = (TextView) view.findViewById(R.id.actionbar_title);
        tvTitle.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d("MobclickAgent", "onResume");
        // Uses the application context cached in onCreate, so onResume and onPause report with the
        // same context.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.d("MobclickAgent", "onPause");
        MobclickAgent.onPause(mContext);
    }
}
