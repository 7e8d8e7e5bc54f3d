/*
 * Lists newly launched cars grouped by month in an expandable IphoneTreeView, with a row of month
 * tabs kept in step with the list in both directions. onInitView binds the views, gives the
 * adapter the mListExpand list, installs both sync listeners and a group header view, then creates
 * the presenter and starts loading. The presenter answers through setAdapter or through
 * setBlankViewGroupStatus, which only stops the loading indicator. setAdapter adds the groups,
 * builds one tab per group, selects the current month's tab and expands every group.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.graphics.PixelFormat;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.NewCarPublishContract;
import com.sohu.auto.searchcar.entity.CarPublish;
import com.sohu.auto.searchcar.presenter.NewCarPublishListPresenter;
import com.sohu.auto.searchcar.ui.adapter.NewCarPublishAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新车上市
 */
@Route(path = "/searchCar/newCars")
public class NewCarPublishActivity extends BaseActivity implements NewCarPublishContract.IView {

    TabLayout tlHeader;
    private IphoneTreeView itvCarList;
    List<CarPublish> mListExpand = new ArrayList<CarPublish>();
    private NewCarPublishContract.IPresenter mIPresenter;

    private NewCarPublishAdapter mAdapter;
    /**
     * Group last reported by the list; onTabSelected compares against it so that a tab selected
     * because the list scrolled does not scroll the list again.
     */
    private int mSelectedGroupPosition;
    private View vHeader;

    @Override
    protected int getLayoutResource() {
        return R.layout.new_car_publish;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        tlHeader = (TabLayout) this.findViewById(R.id.tab_header);
        itvCarList = (IphoneTreeView) this.findViewById(R.id.itv_listView);
        mAdapter = new NewCarPublishAdapter(mListExpand);
        itvCarList.setAdapter(mAdapter);

        tlHeader.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mSelectedGroupPosition != tab.getPosition()) {
                    itvCarList.setSelectedGroup(tab.getPosition());
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Runs when the list reports a new top group. Out-of-range positions are ignored, and the
        // field is set before select() so the resulting onTabSelected call sees an equal position
        // and skips setSelectedGroup.
        mAdapter.setOnGroupSelectedListener((v, groupPosition) -> {
            if (groupPosition >= 0 && groupPosition < tlHeader.getTabCount()) {
                if (tlHeader.getTabAt(groupPosition) != null) {
                    mSelectedGroupPosition = groupPosition;
                    tlHeader.getTabAt(groupPosition).select();
                } else {
                    mSelectedGroupPosition = groupPosition - 1;
                    tlHeader.getTabAt(groupPosition - 1).select();
                }
            }
        });

        vHeader = LayoutInflater.from(this).inflate(R.layout.listitem_drawer_group, null);
        // Header height is 40 dp converted to pixels, plus 2 pixels.
        itvCarList.setHeaderView(vHeader, DeviceInfo.dip2px(this, 40.0F) + 2);
        mIPresenter = new NewCarPublishListPresenter(this);
        startLoading();
        mIPresenter.start();
    }

    @Override
    public void setPresenter(NewCarPublishContract.IPresenter presenter) {
        this.mIPresenter = presenter;
    }

    @Override
    public void setBlankViewGroupStatus(boolean isShow) {
        stopLoading();
    }


    @Override
    public void setAdapter(List<CarPublish> lstCars, Integer currentMonth) {
        stopLoading();
        // Appends to the list the adapter was built with and to the existing tabs; nothing is
        // cleared first.
        mListExpand.addAll(lstCars);
        mAdapter.notifyDataSetChanged();

        int selTabIndex = 0;
        if (mListExpand.size() > 0) {
            int firstMonth = mListExpand.get(0).month;
            for (int i = 0; i < mListExpand.size(); i++) {
                // Tab months count up from the first group's month and wrap after 12. For example,
                // with firstMonth 11 the tabs read 11, 12 (from 12 % 12 = 0), 1, 2; the later
                // groups' own month values are not read.
                int month = (i + firstMonth) % 12;
                if (month == 0) {
                    month = 12;
                }
                // currentMonth is unboxed for the comparison. If several tabs match, the last one
                // wins, and if none matches, tab 0 is selected.
                if (currentMonth == month) {
                    selTabIndex = i;
                }
                TabLayout.Tab tab = tlHeader.newTab();
                tab.setText(month + "月");
                tab.setTag(month);
                tlHeader.addTab(tab);
            }
        }
        // Null when no tabs were added; selection is posted to the tab layout with a 100 ms delay
        // rather than done at once.
        final TabLayout.Tab tab = tlHeader.getTabAt(selTabIndex);
        tlHeader.postDelayed(() -> {
            if (tab != null) {
                tab.select();
            }
        }, 100);
        //expand all parent
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            // Every group is expanded so the cars of all months are listed.
            itvCarList.expandGroup(i);
        }
    }
}
