/*
 * Walks a fragment manager's list from the last-added fragment back, offering the press to each
 * visible fragment that implements HandleBackInterface. A BaseFragment answers by recursing into
 * its own child fragments, so the deepest fragment answers first.
 */
package com.sohu.auto.base.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.sohu.auto.base.listener.HandleBackInterface;

import java.util.List;

/**
 * Hands a back press to the visible fragments (deepest first) that implement HandleBackInterface.
 */
public class HandleBackUtil {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        // Reverse order gives the top-most fragment the press before the fragments beneath it.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child != null && child.isVisible() && child instanceof HandleBackInterface
                    && ((HandleBackInterface) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
