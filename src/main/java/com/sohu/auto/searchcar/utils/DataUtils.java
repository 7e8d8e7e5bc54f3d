/*
 * Holds a shared mutable static trim id, starting at 0, and a helper that removes a view from its
 * parent ViewGroup.
 */
package com.sohu.auto.searchcar.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.reflect.Method;

public class DataUtils {
    public static Integer chosenTrimId = 0;

    public static void removeFromParentView(View view) {
        if (view != null) {
            ViewParent vp = view.getParent();
            if ((vp != null) && (vp instanceof ViewGroup)) {
                try {
                    ((ViewGroup) vp).removeView(view);
                    // After removeView, a reflective detach is attempted; any exception from it is
                    // swallowed, and the earlier removeView still stands.
                    Method method = ViewGroup.class.getMethod("detachViewFromParent", new Class[] { View.class });
                    method.setAccessible(true);
                    method.invoke(vp, view);
                } catch (Exception e) {
                }
            }
        }
    }
}
