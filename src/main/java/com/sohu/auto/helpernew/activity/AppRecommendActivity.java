/*
 * Shows recommended apps in an expandable list with two fixed groups. setAdapter builds a two-slot
 * list, binds it to the adapter and expands both groups; two requests, for catalogs 1 and 2, then
 * each replace their slot and refresh the adapter when they succeed.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entitys.Recommend;
import com.sohu.auto.helpernew.adapter.AppRecommendListAdapter;
import com.sohu.auto.helpernew.entity.AppInfo;
import com.sohu.auto.helpernew.network.service.OldMobileAPINetwork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppRecommendActivity extends BaseActivity {
    private ExpandableListView elvAppRecommend;
    private AppRecommendListAdapter mAdapter;
    private List<Recommend> carOwnerRecommends;
    private List<Recommend> anotherRecommends;
    private List<List<Recommend>> mRecommendList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_recommend);
        // initView must precede initData, since setAdapter uses the list view found there.
        initView();
        initData();
    }

    private void initData() {
        setAdapter();
        // Both requests are asynchronous and may finish in either order; each writes only its own
        // slot.
        getAppInfo("1");
        getAppInfo("2");
    }

    private void initView() {
        initActionbar();
        findViewById();
    }

    private void setAdapter() {
        mRecommendList = new ArrayList<>();
        anotherRecommends = new ArrayList<>();
        carOwnerRecommends = new ArrayList<>();

        mRecommendList.add(carOwnerRecommends);
        mRecommendList.add(anotherRecommends);

        mAdapter = new AppRecommendListAdapter(getApplicationContext(), this, mRecommendList);

        elvAppRecommend.setAdapter(mAdapter);
        // Returning true consumes group clicks, so the user cannot collapse the groups expanded
        // below.
        elvAppRecommend.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        for (int i = 0; i < 2; i++) {
            elvAppRecommend.expandGroup(i);
        }

        elvAppRecommend.setGroupIndicator(null);
    }

    private void initActionbar() {
        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.app_recommend_activity_title);
    }

    /**
     * This no-argument overload sits beside Activity's findViewById(int) and calls that version
     * inside.
     */
    private void findViewById() {
        elvAppRecommend = (ExpandableListView) findViewById(R.id.elv_app_recommend_activity);
    }

    private void getAppInfo(final String productCatalog) {
        OldMobileAPINetwork.getInstance().getApps("5", "android", productCatalog, new retrofit.Callback<AppInfo>() {
            @Override
            public void success(AppInfo appInfo, Response response) {
                if (productCatalog.equals("1")) {
                    // Catalog 1 fills group 0 and any other catalog fills group 1; set replaces
                    // the slot's list object rather than adding to it.
                    mRecommendList.set(0, appInfo.recommendList);
                } else {
                    mRecommendList.set(1, appInfo.recommendList);
                }
                mAdapter.updateView(mRecommendList);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the slot keeps its empty list, so that group shows no items.
                ResponseMsgUtils.d(getApplicationContext(), error);
            }
        });
    }
}
