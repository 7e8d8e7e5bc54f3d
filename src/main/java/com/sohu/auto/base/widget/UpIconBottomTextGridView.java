/*
 * Shows a four-column grid whose cells come from the list filled by setUp; the inner BaseAdapter
 * reads that same list for its count and for each cell. setUp replaces the list's contents and the
 * listener, then tells the adapter to redraw. A click looks up the entry at the clicked position
 * in that list and passes it on, but only when a listener is set.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.auto.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of menu entries, each an icon above its title. A tap hands the entry and its position to
 * the listener given to {@link #setUp}.
 */
public class UpIconBottomTextGridView extends GridView {

    /**
     * Owned by the view: setUp copies the caller's entries into it, so later changes to the
     * caller's list do not reach the grid until setUp runs again.
     */
    private final List<HomeMenuModel> mMenus = new ArrayList<>();
    private OnMenuClickListener mListener;

    public UpIconBottomTextGridView(Context context) {
        this(context, null);
    }

    public UpIconBottomTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the attributes, so four columns win over any numColumns given
        // in XML.
        setNumColumns(4);
        setAdapter(new MenuAdapter());
        setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onClick(mMenus.get(position), position);
            }
        });
    }

    public void setUp(List<HomeMenuModel> menus, OnMenuClickListener listener) {
        mMenus.clear();
        // A null list is taken as no entries, leaving the grid blank.
        if (menus != null) {
            mMenus.addAll(menus);
        }
        mListener = listener;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public interface OnMenuClickListener {
        void onClick(Object object, int position);
    }

    /**
     * One menu entry: title, icon url and the target (a route uri for the app's menus).
     */
    public static class HomeMenuModel<T> {
        private String title;
        private String icon;
        private T uri;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public T getUri() {
            return uri;
        }
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMenus.size();
        }

        @Override
        public Object getItem(int position) {
            return mMenus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when one is given. New cells are inflated without
            // attaching to the parent, because the grid adds them itself.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_up_icon_bottom_text, parent, false);
            HomeMenuModel menu = mMenus.get(position);
            ((TextView) view.findViewById(R.id.tv_menu_title)).setText(menu.getTitle());
            ImageView icon = view.findViewById(R.id.iv_menu_icon);
            // With no icon url, the cell's pending Glide load is cancelled first, so an earlier
            // request on a recycled cell cannot later replace the placeholder.
            if (menu.getIcon() != null) {
                Glide.with(getContext()).load(menu.getIcon()).placeholder(R.drawable.up_icon_placeholder)
                        .into(icon);
            } else {
                Glide.clear(icon);
                icon.setImageResource(R.drawable.up_icon_placeholder);
            }
            return view;
        }
    }
}
