/*
 * Shows one kind of exchange record as a list that loads more rows as the user scrolls and stops
 * at 100 rows; the kind (coin or change) comes from the "type" argument. onCreate builds an
 * ExchangeRecordPresenter with this view, and mPresenter is only assigned in setPresenter, so that
 * call must happen before onInitView. Reaching the end of the list asks the presenter for the next
 * page with the current item count as offset, and onGetRecordSuccess appends the rows. The
 * isBottom flag is shared by the scroll listener, the retry click and the success callback to stop
 * further paging.
 */
package com.sohu.auto.me.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.me.R;
import com.sohu.auto.me.contract.ExchangeRecordContract;
import com.sohu.auto.me.entity.ExchangeRecord;
import com.sohu.auto.me.presenter.ExchangeRecordPresenter;
import com.sohu.auto.me.repositiory.ExchangeRecordRepository;
import com.sohu.auto.me.ui.adapter.wallet.ExchangeRecordAdapter;
import com.sohu.auto.me.ui.widget.FooterView;
import com.sohu.auto.me.ui.widget.RecordItemDecoration;

import java.util.List;

public class RecordFragment extends BaseFragment implements ExchangeRecordContract.IExchangeRecordView {

    /**
     * Record kinds; WalletFragment also uses them as page indexes, so coin (0) must stay the first
     * page and change (1) the second.
     */
    public static final int TYPE_RECORD_COIN = 0;
    public static final int TYPE_RECORD_CHANGE = 1;

    private RecyclerView rvRecord;
    private ExchangeRecordAdapter mAdapter;
    private ExchangeRecordContract.IExchangeRecordPresenter mPresenter;
    private RelativeLayout noData;
    /**
     * Read from the arguments in onCreate, passed on every fetch, and matched through getType when
     * WalletFragment reuses an existing instance.
     */
    private int mType;
    // 是否到达底部
    private boolean isBottom;

    /**
     * The type goes into the arguments rather than a field so it is still there when the system
     * recreates the fragment; onCreate reads it back with a default of 0, the coin type.
     */
    public static RecordFragment newInstance(int type) {
        RecordFragment fragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("type", 0);
        // The presenter is not kept here; this fragment only reaches it through the reference
        // handed to setPresenter.
        new ExchangeRecordPresenter(new ExchangeRecordRepository(getHoldingActivity()), this, mType);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_record;
    }

    @Override
    protected void onInitView() {
        rvRecord = (RecyclerView) findViewById(R.id.rv_record);
        noData = (RelativeLayout) findViewById(R.id.no_data);
        mAdapter = new ExchangeRecordAdapter(getHoldingActivity());
        rvRecord.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
        rvRecord.setAdapter(mAdapter);
        rvRecord.addItemDecoration(new RecordItemDecoration(1,
                ContextCompat.getColor(getHoldingActivity(), R.color.cG5)));

        rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Drags and flings are skipped, so the end-of-list check runs once a gesture, when
                // scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once the end or the 100-row cap is reached, idle scrolls at the bottom send
                    // no more requests until the retry click clears the flag.
                    if (isBottom) return;
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    // For example, with 20 items and the last one (position 19) fully visible, 19
                    // == 20 - 1, so the next request starts at offset 20 and the footer switches
                    // to loading.
                    if (lastCompletelyVisibleItemPosition == manager.getItemCount() - 1) {
                        mPresenter.getExchangeRecord(mType, manager.getItemCount());
                        mAdapter.setFooterStatus(FooterView.Status.LOADING);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 重新加载数据(比如error)
        noData.setOnClickListener(v -> {
            // 重新允许触底加载
            isBottom = false;
            // Offset 0 asks for the first page again.
            mPresenter.getExchangeRecord(mType, 0);
        });

        // 初始化
        mPresenter.start();
        // The footer shows loading while the first request started by start() is pending.
        mAdapter.setFooterStatus(FooterView.Status.LOADING);
    }


    @Override
    public void onGetRecordSuccess(List<ExchangeRecord> list) {
        // An empty page means the server has nothing more, so paging stops.
        if (list.isEmpty()) {
            isBottom = true;
        }
        // Caps the list at 100 rows: with 90 rows shown and 20 received, 110 > 100, so only
        // subList(0, 10) is added and paging stops at exactly 100.
        if (mAdapter.getItemCount() + list.size() > 100) {
            isBottom = true;
            mAdapter.addData(list.subList(0, 100 - mAdapter.getItemCount()));
        } else {
            mAdapter.addData(list);
        }
        // The no-data view is hidden only when at least one row exists; when paging has ended by
        // either an empty page or the cap, the footer shows the over-limit state instead of
        // loading.
        if (mAdapter.getItemCount() != 0) {
            noData.setVisibility(View.GONE);
            if (isBottom) {
                mAdapter.setFooterStatus(FooterView.Status.OVER_LIMIT);
            }
        }
    }

    @Override
    public void setPresenter(ExchangeRecordContract.IExchangeRecordPresenter presenter) {
    	mPresenter = presenter;
    }

    /**
     * Lets WalletFragment find an existing instance of a given kind among its child fragments.
     */
    public int getType() {
        return mType;
    }
}
