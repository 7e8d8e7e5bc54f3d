// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by a registry): the
// swipe gesture is not rebuilt; a long press on a row opens the row's menu (made by the
// creator), and choosing one of its items calls the menu item listener.
package com.baoyz.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return openMenu(position);
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /** Opens the menu of the row at the adapter position; false when there is no menu. */
    public boolean openMenu(final int position) {
        if (menuCreator == null) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        if (menu.getMenuItems().isEmpty()) {
            return false;
        }
        String[] titles = new String[menu.getMenuItems().size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = menu.getMenuItems().get(i).getTitle();
        }
        new AlertDialog.Builder(getContext()).setItems(titles, (dialog, which) -> {
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onMenuItemClick(position - getHeaderViewsCount(), menu, which);
            }
        }).show();
        return true;
    }
}
