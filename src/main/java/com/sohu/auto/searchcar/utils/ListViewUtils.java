/*
 * Computes a ListView's full content height by measuring every adapter row and adding the dividers
 * between rows. setListViewHeightBasedOnChildren then fixes the list's layout height to that value
 * plus vertical padding, so every row fits without scrolling.
 */
package com.sohu.auto.searchcar.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Padding is added here because getListViewHeight counts only rows and dividers.
        params.height = getListViewHeight(listView);
        params.height += listView.getPaddingTop() + listView.getPaddingBottom();

        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static int getListViewHeight(ListView listview){
        ListAdapter listAdapter = listview.getAdapter();

        int totalHeight = 0;
        if(listAdapter != null){
            // Rows are measured at the list's inner width once it has been laid out. Before layout
            // the width is 0, so the width is left unspecified and wrapping text may measure
            // shorter.
            final int widthSpec = listview.getWidth() > 0
                    ? View.MeasureSpec.makeMeasureSpec(listview.getWidth() - listview.getPaddingLeft() - listview.getPaddingRight(), View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            View view = null;
            for(int i=0; i< listAdapter.getCount(); i++){
                // The previous row is passed back as convertView, so an adapter that recycles
                // views reuses one view for every measurement.
                view = listAdapter.getView(i, view, listview);
                view.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            // dividers only sit between items
            if (listAdapter.getCount() > 0) {
                // For example, 3 rows of 40px with 1px dividers give 120 + 2 = 122; an empty
                // adapter adds no divider.
                totalHeight += listview.getDividerHeight() * (listAdapter.getCount() - 1);
            }
        }

        return totalHeight;
    }
}
