/*
 * Base fragment that inflates a layout holding an empty-state panel and a swipe list, and gives
 * every list row one delete button revealed by swiping. Clicks on that button are passed to
 * onItemDelete, which subclasses implement. Subclasses fill the list and switch between the list
 * and the empty-state views through the protected fields. Those fields are bound in initViews from
 * onCreateView and are null before the view exists.
 */
package com.sohu.auto.helpernew.fragment;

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

/**
 * 基础收藏内容界面 包括无收藏显示的提示信息与收藏列表
 */
public abstract class BaseFavorFragment extends Fragment {

    protected LinearLayout llNoFavorite;
    protected TextView tvNoFavoriteTips;
    protected SwipeMenuListView smlvFavorContent;

    public BaseFavorFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_favor, container, false);
        initViews(view);
        return view;
    }

    /**
     * A subclass that overrides this should call super first so the fields are bound.
     */
    protected void initViews(View view) {
        llNoFavorite = (LinearLayout) view.findViewById(R.id.ll_no_favorite);
        tvNoFavoriteTips = (TextView) view.findViewById(R.id.tv_no_favorite_tips);
        smlvFavorContent = (SwipeMenuListView) view.findViewById(R.id.smlv_favor_content);

        // The list calls this for each row's menu. Each menu gets exactly one delete item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem smiDeleteItem = new SwipeMenuItem(getActivity());
                // set item background
                smiDeleteItem.setBackground(R.color.swipe_menu_item_bg);
                // set item title
                smiDeleteItem.setTitleColor(Color.WHITE);
                smiDeleteItem.setTitleSize(14);
                smiDeleteItem.setTitle(R.string.my_favorite_activity_delete);
                // set item width
                smiDeleteItem.setWidth((int) getResources().getDimension(R.dimen.my_favorite_activity_item_delete_width));
                // add to menu
                menu.addMenuItem(smiDeleteItem);
            }
        };
        // No divider between rows.
        smlvFavorContent.setDividerHeight(0);
        smlvFavorContent.setMenuCreator(creator);
        smlvFavorContent.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu holds only the delete item built above, so index can only be 0.
                onItemDelete(position, menu, index);
                // Returning false lets the list close the opened menu after the click.
                return false;
            }
        });
    }

    /**
     * Receives the row position of the swiped item to delete.
     */
    protected abstract void onItemDelete(int position, SwipeMenu menu, int index);
}
