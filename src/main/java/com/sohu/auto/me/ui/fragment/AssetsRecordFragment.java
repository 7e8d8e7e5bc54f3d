/*
 * Shows one of two record lists, coin exchanges or withdrawals, chosen by the "type" argument read
 * in onCreate. Requests go through the presenter passed to setPresenter, which must be set before
 * onInitView, and results come back through refreshData. The first load and taps on the
 * empty-state view request offset 0. Pull-to-refresh instead passes mRecordCount, the number of
 * rows already held, and marks later results as refreshes. refreshData then updates mRecordCount
 * from the adapter for the next request.
 */
package com.sohu.auto.me.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.widget.BaseTipsView;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.base.widget.irecyclerview.OnRefreshListener;
import com.sohu.auto.base.widget.irecyclerview.customize.IRecyclerViewDecoration;
import com.sohu.auto.me.R;
import com.sohu.auto.me.contract.AssetsRecordContract;
import com.sohu.auto.me.entity.AssetsRecordModel;
import com.sohu.auto.me.ui.adapter.AssetsRecordAdapter;

import java.util.List;

// 资产明细页面
public class AssetsRecordFragment extends BaseFragment implements AssetsRecordContract.IAssetsRecordView {

    public static final int TYPE_RECORD_EXCHANGE = 0;
    public static final int TYPE_RECORD_WITHDRAW = 1;

    // 列表
    private IRecyclerView mRecyclerView;
    private AssetsRecordAdapter mAssetsRecordAdapter;
    private BaseTipsView noData;

    private int mType;
    private AssetsRecordContract.IAssetsRecordPresenter mPresenter;
    private int mRecordCount; // 用于请求下一页数据的条数，页码参数
    private boolean isRefresh; // 刷新状态

    public AssetsRecordFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of -1 matches neither type constant, so loadData and refresh then send no
        // request.
        mType = getArguments().getInt("type", -1);

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_assets_record;
    }

    @Override
    protected void onInitView() {
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        noData = rootView.findViewById(R.id.no_data);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
        mRecyclerView.addItemDecoration(new IRecyclerViewDecoration(1, getResources().getColor(com.sohu.auto.base.R.color.cG5)));
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mType == TYPE_RECORD_EXCHANGE) {
                    mPresenter.requestCoinExhanges(mRecordCount);
                } else if (mType == TYPE_RECORD_WITHDRAW) {
                    mPresenter.requestWithdrawRecord(mRecordCount);
                }
                // Once set, isRefresh is never cleared here. Every later result, including one
                // from loadData, goes through refreshList.
                isRefresh = true;
                // This hides the refresh indicator after 100 ms, whether or not the data has
                // arrived.
                mRecyclerView.refreshCompleteDelayed(100);
            }
        });
        mAssetsRecordAdapter = new AssetsRecordAdapter(mType);

        mRecyclerView.setAdapter(mAssetsRecordAdapter);
        noData.setOnClickListener(v -> {
            loadData();
        });
        loadData();
    }

    @Override
    public void setPresenter(AssetsRecordContract.IAssetsRecordPresenter presenter) {
        mPresenter = presenter;
    }

    private void loadData() {
        if (mType == TYPE_RECORD_EXCHANGE) {
            mPresenter.requestCoinExhanges(0);
        } else if (mType == TYPE_RECORD_WITHDRAW) {
            mPresenter.requestWithdrawRecord(0);
        }
    }

    @Override
    public void refreshData(List<AssetsRecordModel> list) {
        // This only hides noData when rows arrive. Nothing here makes it visible again.
        if (list.size() > 0) {
            noData.setVisibility(View.GONE);
        }

        if (isRefresh) {
            mAssetsRecordAdapter.refreshList(list);
            // The rows go in above the old first row, which the list keeps in place: back to the top to show them.
            mRecyclerView.scrollToPosition(0);
        } else {
            mAssetsRecordAdapter.setData(list);
        }

        // For example, after 20 rows are held, the next pull-to-refresh requests with 20.
        mRecordCount = mAssetsRecordAdapter.getItemCount();
    }
}
