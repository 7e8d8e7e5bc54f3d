package com.sohu.auto.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.base.connection.NetConnectionChangeEvent;
import com.sohu.auto.base.listener.HandleBackInterface;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.HandleBackUtil;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import android.support.v4.app.Fragment;

import rx.subjects.BehaviorSubject;

import java.util.HashMap;

/**
 * Base fragment: inflates getLayoutResource() into rootView, then calls onInitView(). Back presses
 * reach it through HandleBackUtil; dialogs that the activity is about to show pass through
 * requestDialogShow/dispatchDialogShow.
 */
public abstract class BaseFragment extends Fragment implements HandleBackInterface, RxLifecycleBinder {

    /**
     * The fragment's lifecycle for bindLifecycle. Not an RxFragment: some screens declare their own
     * bindToLifecycle(), which RxFragment makes final.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    protected View rootView;
    protected BaseActivity mActivity;
    protected Context mContext;
    /** Parameters of the UMeng event being reported; cleared and refilled by each report. */
    protected HashMap<String, String> mUMengMap = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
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
        beforeRootViewBind();
        onInitView();
        return rootView;
    }

    protected abstract int getLayoutResource();

    protected abstract void onInitView();

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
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
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        beforeRootViewUnBind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /** Shows the holding screen's loading state. */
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

    /** The share panel for a piece of content (tag: where it is shared from). */
    public void showShareWindow(String tag, ShareContent shareContent, Long shareId, Integer fromType) {
        if (getActivity() != null) {
            ShareDialog.getInstance(getActivity(), tag, shareId, fromType).withShareContent(shareContent).show();
        }
    }

    /** Called as the fragment's root view is handed to its container. */
    public void beforeRootViewBind() {
    }

    /** Called as the fragment's root view is taken from its container. */
    public void beforeRootViewUnBind() {
    }

    /** The network came or went; screens that registered with EventBus override it. */
    public void onNetworkChange(NetConnectionChangeEvent event) {
    }
}
