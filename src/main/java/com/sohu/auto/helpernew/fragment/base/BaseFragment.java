/*
 * Base for fragments hosted in a BaseActivity. A subclass names its layout and fills it in
 * initView, which runs inside onCreateView right after inflation. The host activity is cached when
 * the fragment is attached and used to push or pop fragments on its stack.
 */
package com.sohu.auto.helpernew.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.helpernew.activity.base.BaseActivity;

/**
 * A fragment of a BaseActivity's stack: gives its layout and fills it in initView.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity mActivity;

    protected abstract int getLayoutId();

    protected abstract void initView(View contentView, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseActivity, so every subclass
        // must be attached to one.
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    protected BaseActivity getHoldingActivity() {
        return mActivity;
    }

    protected void addFragment(BaseFragment fragment) {
        mActivity.addFragment(fragment);
    }

    protected void removeFragment() {
        mActivity.removeFragment();
    }
}
