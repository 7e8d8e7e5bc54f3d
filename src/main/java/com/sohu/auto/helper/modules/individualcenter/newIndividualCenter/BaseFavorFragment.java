/*
 * Base for list screens of saved favorites. It inflates one shared layout that holds an
 * empty-state block, a tip text and a swipe-menu list, and gives each row a single swipe-out
 * delete button. Tapping that button passes the row position to onItemDelete, which each subclass
 * implements. Filling the list and switching the empty state are left to subclasses through the
 * protected view fields.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sohu.auto.helper.R;

public abstract class BaseFavorFragment extends Fragment {

    protected LinearLayout llNoFavorite;
    protected TextView tvNoFavoriteTips;
    protected SwipeMenuListView smlvFavorContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_base_favor, container, false);
        initViews(view);
        return view;
    }

    /**
     * This must run before any of the three view fields is used. A subclass that overrides it
     * needs to call super, or the list gets no swipe menu and no click handling.
     */
    protected void initViews(View view) {
        llNoFavorite = (LinearLayout) view.findViewById(R.id.ll_no_favorite);
        tvNoFavoriteTips = (TextView) view.findViewById(R.id.tv_no_favorite_tips);
        smlvFavorContent = (SwipeMenuListView) view.findViewById(R.id.smlv_favor_content);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem smiDeleteItem = new SwipeMenuItem(getActivity());
                smiDeleteItem.setBackground(R.color.swipe_menu_item_bg);
                smiDeleteItem.setTitleColor(Color.WHITE);
                smiDeleteItem.setTitleSize(14);
                smiDeleteItem.setTitle(R.string.my_favorite_activity_delete);
                // getDimension returns pixels as a float, and the cast drops any fraction before
                // the width is set.
                smiDeleteItem.setWidth((int) getResources().getDimension(
                        R.dimen.my_favorite_activity_item_delete_width));
                menu.addMenuItem(smiDeleteItem);
            }
        };
        smlvFavorContent.setDividerHeight(0);
        smlvFavorContent.setMenuCreator(creator);
        smlvFavorContent.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                onItemDelete(position, menu, index);
                // Returning false lets the library close the open menu after the click instead of
                // leaving it swiped out.
                return false;
            }
        });
    }

    protected abstract void onItemDelete(int position, SwipeMenu menu, int index);

}
