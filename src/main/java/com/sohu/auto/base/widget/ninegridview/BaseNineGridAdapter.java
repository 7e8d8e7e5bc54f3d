/*
 * Base adapter for a nine-grid image layout. It holds a list of items and, for each requested
 * position, creates an ImageView through onCreateView and lets the subclass fill it in onBindView.
 */
package com.sohu.auto.base.widget.ninegridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public abstract class BaseNineGridAdapter<T> {
    private static final int MAX_WIDTH_IN_PIXEL = 240;
    private static final int MAX_HEIGHT_IN_PIXEL = 240;

    private List<T> mList;

    public ImageView onCreateView(ViewGroup parent) {
        return new ImageView(parent.getContext());
    }

    public abstract void onBindView(ImageView view, T attachmentInfo, int position);

    /**
     * A new view is created on every call, so nothing is reused; setList must already hold a list
     * that covers the position.
     */
    public View getView(ViewGroup nineGridLayout, int position) {
        ImageView view = onCreateView(nineGridLayout);
        onBindView(view, mList.get(position), position);
        return view;
    }

    public void setImageSize(ImageView view, int width, int height) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int getMaxWidthInPixel(Context context) {
        return (int) (MAX_WIDTH_IN_PIXEL * context.getResources().getDisplayMetrics().density);
    }

    private int getMaxHeightInPixel(Context context) {
        return (int) (MAX_HEIGHT_IN_PIXEL * context.getResources().getDisplayMetrics().density);
    }

    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The list is kept as given, and a null list makes getItemCount report 0.
     */
    public void setList(List<T> list) {
        mList = list;
    }
}
