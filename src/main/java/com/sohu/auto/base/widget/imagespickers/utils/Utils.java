/*
 * Converts dp and sp to whole pixels, and widens the touchable area of a view.
 */
package com.sohu.auto.base.widget.imagespickers.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

public class Utils {

    public static int dp2px(Context context, float dp) {
        // Rounded, not cut: at density 1.5, 3 dp is 4.5 and becomes 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /** Makes the view answer touches up to px pixels around it (through its parent's TouchDelegate). */
    public static void expandClickArea(final View view, final int px) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posted so the hit rectangle is read after layout; a view that is not yet laid out would
        // give an empty rectangle.
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            // Negative insets grow the rectangle by px on every side. A parent holds only one
            // TouchDelegate, so a later call on a sibling replaces this one.
            bounds.inset(-px, -px);
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
