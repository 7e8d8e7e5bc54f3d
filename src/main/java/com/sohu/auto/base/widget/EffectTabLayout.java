/*
 * A TabLayout with shortcuts: binding to a ViewPager, setting the indicator height in dp, and
 * reporting only tab selections, with the tab's position, to a listener interface.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The tab strip over a pager: one tab per page, titled by the pager's adapter; the listener hears
 * which tab was picked.
 */
public class EffectTabLayout extends TabLayout {

    public interface OnTabChangeListener {
        void onTabChange(Tab tab, int position);
    }

    public EffectTabLayout(Context context) {
        super(context);
    }

    public EffectTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }

    public void setIndicatorHeight(int heightDp) {
        // The dp value is multiplied by screen density and truncated. At density 1.5, 2dp gives
        // 3px and 3dp gives 4 (4.5 cut down).
        setSelectedTabIndicatorHeight((int) (heightDp * getResources().getDisplayMetrics().density));
    }

    public void setOnTabChangeListener(final OnTabChangeListener listener) {
        // Each call adds one more listener rather than replacing the last. Unselect and reselect
        // are ignored. listener must not be null, as it is called unchecked.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                listener.onTabChange(tab, tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }
}
