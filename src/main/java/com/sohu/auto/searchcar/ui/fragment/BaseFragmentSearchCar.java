/*
 * Abstract base for the search-car fragments: onCreate caches the activity's application context,
 * cast to BaseApplication, in autoApp, and onBackPressed returns false unless a subclass overrides
 * it.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.ui.BaseFragment;

abstract public class BaseFragmentSearchCar extends BaseFragment {

    public BaseApplication autoApp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoApp = (BaseApplication) getActivity().getApplicationContext();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
