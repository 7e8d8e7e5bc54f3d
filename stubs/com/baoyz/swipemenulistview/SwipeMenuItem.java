// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by a registry): one
// button of a row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;

/**
 * Keeps a row-menu button's settings, but only the title can be read back, unlike the library
 * class, which also offers getters for color, size, background and width.
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    private int titleColor;
    private int titleSize;
    private int backgroundRes;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(int resId) {
        this.title = context.getString(resId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public void setTitleSize(int size) {
        this.titleSize = size;
    }

    public void setBackground(int resId) {
        this.backgroundRes = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
