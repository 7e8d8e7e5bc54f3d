/*
 * Lists the user's cars for maintenance costs, backed directly by autoApplication.sCarArrayList,
 * and shows an empty-state panel when there are none. The add button opens AddCarActivity with
 * request code 0. When that returns, onActivityResult recomputes which view is visible and asks
 * the adapter to redraw from the same shared list. The view lookups in init must come before
 * updateView, which reads them.
 */
package com.sohu.auto.helper.modules.trunk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.carbarn.AddCarActivity;
import com.sohu.auto.helper.modules.trunk.adapter.AdapterCarMaintain2;
import com.sohu.auto.helper.utils.IntentUtils;

public class CarMainTainListActivity extends BaseActivity {
    private ListView mListView;
    private ViewGroup mFooterView;
    private TitleNavBarView mTitleNavBarView;
    private AdapterCarMaintain2 mAdapter;
    private RelativeLayout noCarRl;
    private TextView okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earliertrunk_car_maintain_list);
        init();
        setTitle();
        setListener();
    }

    /**
     * noCarRl and mListView must be assigned before updateView toggles their visibility.
     */
    private void init() {
        mListView = (ListView) findViewById(R.id.list);
        noCarRl = (RelativeLayout) findViewById(R.id.no_car_rl);
        updateView();
        setListData();
    }

    private void setListData() {
        // The adapter receives the application's own list rather than a copy. That is why
        // notifyDataSetChanged after an add can show the new car without a new adapter.
        mAdapter = new AdapterCarMaintain2(mContext, autoApplication.sCarArrayList, this);
        mListView.setAdapter(mAdapter);
    }

    private void setTitle() {
        mTitleNavBarView = (TitleNavBarView) findViewById(R.id.title);
        mTitleNavBarView.setMessage("保养费用");
        mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleNavBarView.setOkButton("", R.drawable.btn_add_car_xml, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // autoQuery false is passed to AddCarActivity in the bundle, and the result comes
                // back under request code 0.
                bundle.putBoolean("autoQuery", false);
                IntentUtils.IntentRightToLeft(CarMainTainListActivity.this, AddCarActivity.class, 0, bundle);
            }
        });
    }

    private void setListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the add-car launch. The list refreshes whatever the resultCode
        // is, so cancelling also redraws.
        switch (requestCode) {
        case 0:
            updateListView();
            break;

        default:
            break;
        }
    }

    /**
     * 更新车辆列表
     */
    public void updateListView() {
        // Visibility is updated first, so going from zero cars to one shows the list before it is
        // redrawn.
        updateView();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化界面
     */
    private void updateView() {
        // A null or empty list shows only the empty-state panel, and any car shows only the list.
        if (autoApplication.sCarArrayList != null && autoApplication.sCarArrayList.size() > 0) {
            noCarRl.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            noCarRl.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }
}
