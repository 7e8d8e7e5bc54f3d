package com.sohu.auto.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment of a pager: lazyLoad() runs once, the first time the fragment is both created and
 * visible to the user.
 */
public abstract class LazyLoadBaseFragment extends BaseFragment {

    protected boolean isViewCreated;
    protected boolean isVisible;
    protected boolean isLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isViewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            isVisible = true;
        }
        tryLoad();
        // the page shown first was told it is visible before its view existed: tell it now
        if (isVisible) {
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
            tryLoad();
        } else {
            onInvisible();
        }
        if (isViewCreated) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    private void tryLoad() {
        if (isViewCreated && isVisible && !isLoaded) {
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLoaded = false;
    }

    protected abstract void lazyLoad();

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /** Told each time the fragment's page is shown or hidden once its view exists. */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
