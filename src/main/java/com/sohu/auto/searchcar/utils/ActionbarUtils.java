/*
 * Static helpers that install the layout's toolbar as the support action bar and then replace its
 * content with a caller-supplied custom view. initActionBarContent expects the bar that
 * setUpActionBar installs, because it casts the custom view's parent to Toolbar.
 */
package com.sohu.auto.searchcar.utils;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.sohu.auto.searchcar.R;

public class ActionbarUtils {
    public static void setUpActionBar(AppCompatActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
    }

    public static ActionBar initActionBarContent(AppCompatActivity activity, View view) {
        ActionBar actionBar = activity.getSupportActionBar();
        setActionBarOptions(actionBar);
        actionBar.setCustomView(view);

        // The custom view is placed directly in the Toolbar. Zeroing the Toolbar's absolute insets
        // lets the custom view span the full width instead of starting after the default content
        // inset.
        Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);

        return actionBar;
    }

    private static void setActionBarOptions(ActionBar actionBar) {
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setShowHideAnimationEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
    }
}
