/*
 * Shows saved favourites in two tabs, one for services and one for dealers, each backed by its own
 * fragment class inside a FragmentTabHost. onCreate first fetches the fragment manager and the two
 * favourite database singletons. It then sets up the action bar and the tabs. Each tab's indicator
 * is a custom view inflated from tab_favor, and its title view is kept in a field.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helpernew.database.MaintenanceDealerFavoriteDB;
import com.sohu.auto.helpernew.database.MaintenanceFavoriteDB;
import com.sohu.auto.helpernew.fragment.FavorDealerFragment;
import com.sohu.auto.helpernew.fragment.FavorMaintenanceFragment;

/**
 * @Description 我的收藏
 * 
 *              收藏list activity
 */
public class MyFavoriteActivity extends BaseActivity {

    private FragmentTabHost tabHost;
    /**
     * Title views of the two tab indicators, captured while getIndicator builds them.
     */
    private TextView tvTitleMaintenance;
    private TextView tvTitleDealer;
    private MaintenanceDealerFavoriteDB mDealerFavoriteDB;
    private MaintenanceFavoriteDB mMaintenanceFavoriteDB;

    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);

        initParams();
        initViews();

    }

    /**
     * Must run before initViews, which hands mFragmentManager to the tab host.
     */
    private void initParams() {
        mFragmentManager = getSupportFragmentManager();
        mDealerFavoriteDB = MaintenanceDealerFavoriteDB.getInstance(this);
        mMaintenanceFavoriteDB = MaintenanceFavoriteDB.getInstance(this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.my_favorite_activity_title);
        findViewById(R.id.actionbar_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick() {
                onBackPressed();
            }
        });

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to come before any addTab. Tab fragments are placed in the realtabcontent
        // container.
        tabHost.setup(this, mFragmentManager, R.id.realtabcontent);

        // The tab host creates each fragment class itself with no arguments. The tags tab-1 and
        // tab-2 identify the tabs.
        tabHost.addTab(tabHost.newTabSpec("tab-1").setIndicator(getIndicator("服务", 0)),
                FavorMaintenanceFragment.class, null);

        tabHost.addTab(tabHost.newTabSpec("tab-2").setIndicator(getIndicator("商家", 1)), FavorDealerFragment.class, null);

    }

    /**
     * Position 0 builds the services indicator; every other position builds the dealer one. The
     * view is inflated without a parent so the tab host can attach it.
     */
    private View getIndicator(String title, int position) {
        View tabView = getLayoutInflater().inflate(R.layout.tab_favor, null);
        TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_tab_title);
        ImageView ivIcon = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
        if (position == 0) {
            tvTitleMaintenance = tvTitle;
            ivIcon.setImageResource(R.drawable.bg_tab_favor_indicator_maintenance);
        } else {
            tvTitleDealer = tvTitle;
            ivIcon.setImageResource(R.drawable.bg_tab_favor_indicator_dealer);
        }
        tvTitle.setText(title);
        return tabView;
    }
}
