/*
 * Wraps a support-library Fragment as a request source. The context comes from the fragment
 * itself, and the rationale answer from its host activity.
 */
package com.sohu.auto.base.utils.permission.source;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sohu.auto.base.utils.permission.Source;

public class SupportFragmentSource extends Source {

    protected Fragment fragment;

    public SupportFragmentSource(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        return isFragmentValid()
                && isAboveMarshmallow()
                && fragment.getActivity().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public Context getContext() {
        return fragment.getContext();
    }

    private boolean isFragmentValid() {
        // A null fragment, or one whose getContext is null, makes the rationale check return false
        // before the activity is consulted.
        return fragment != null && fragment.getContext() != null;
    }
}
