/*
 * Wraps a platform Fragment as a request source; its host activity serves as the context and
 * answers the rationale question.
 */
package com.sohu.auto.base.utils.permission.source;

import android.app.Fragment;
import android.content.Context;

import com.sohu.auto.base.utils.permission.Source;

public class FragmentSource extends Source {

    protected Fragment fragment;

    public FragmentSource(Fragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        return isFragmentValid()
                && isAboveMarshmallow()
                && fragment.getActivity().shouldShowRequestPermissionRationale(permission);
    }

    private boolean isFragmentValid() {
        // A fragment with no host activity counts as invalid, so the rationale check returns false
        // instead of touching a null activity.
        return fragment != null && fragment.getActivity() != null;
    }

    @Override
    public Context getContext() {
        // Null while the fragment has no activity.
        return fragment.getActivity();
    }
}
