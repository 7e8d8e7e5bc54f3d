package com.sohu.auto.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.base.listener.HandleBackInterface;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.HandleBackUtil;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashMap;

/**
 * Base fragment: inflates getLayoutResource() into rootView, then calls onInitView(). Back presses
 * reach it through HandleBackUtil; dialogs that the activity is about to show pass through
 * requestDialogShow/dispatchDialogShow.
 */
public abstract class BaseFragment extends RxFragment implements HandleBackInterface, RxLifecycleBinder {

    protected View rootView;
    protected BaseActivity mActivity;
    protected Context mContext;
    /** Parameters of the UMeng event being reported; cleared and refilled by each report. */
    protected HashMap<String, String> mUMengMap = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutResource() != 0) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
        }
        onInitView();
        return rootView;
    }

    protected abstract int getLayoutResource();

    protected abstract void onInitView();

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /** Shows the holding activity's loading dialog. */
    public void startLoading() {
        if (getHoldingActivity() != null) {
            getHoldingActivity().startLoading();
        }
    }

    public void stopLoading() {
        if (getHoldingActivity() != null) {
            getHoldingActivity().stopLoading();
        }
    }

    public BaseActivity getHoldingActivity() {
        if (mActivity == null) {
            Activity activity = getActivity();
            if (activity instanceof BaseActivity) {
                mActivity = (BaseActivity) activity;
            }
        }
        return mActivity;
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * Child fragments handle the back press first; returns whether it was handled here.
     */
    @Override
    public boolean onBackPressed() {
        return HandleBackUtil.handleBackPress(this);
    }

    public void addFragment(BaseFragment fragment) {
        if (getHoldingActivity() != null) {
            getHoldingActivity().addFragment(fragment);
        }
    }

    public void removeFragment() {
        if (getHoldingActivity() != null) {
            getHoldingActivity().removeFragment();
        }
    }

    /** Whether this fragment lets the activity show the dialog. */
    public boolean requestDialogShow(Dialog dialog) {
        return true;
    }

    public void dispatchDialogShow(Dialog dialog) {
        onDialogShow(dialog);
    }

    protected void onDialogShow(Dialog dialog) {
    }
}
