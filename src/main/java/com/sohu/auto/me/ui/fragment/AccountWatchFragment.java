/*
 * Lists the accounts the user follows and switches between the list and an empty-state layout.
 * onInitView sets up the adapter, routes item clicks to the author page, and then asks the
 * presenter for the list. The presenter answers through showWatchList. Whenever the adapter calls
 * the listener given to setHideDisfollowingListener, the visibility of both views is checked again
 * against the adapter's current item count.
 */
package com.sohu.auto.me.ui.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.me.R;
import com.sohu.auto.news.contract.FollowingContract;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.presenter.FollowingPresenter;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.ui.adapter.HomeFeedWatchAdapter;

import java.util.List;

public class AccountWatchFragment extends BaseFragment implements FollowingContract.IView {

    private RelativeLayout rlNothing;
    private RecyclerView rvWatchList;
    private HomeFeedWatchAdapter mAdapter;

    private FollowingPresenter mPresenter = new FollowingPresenter(this, new FollowingRepository(mActivity));

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_watch;
    }

    @Override
    protected void onInitView() {
        rlNothing = findViewById(R.id.rl_nothing_layout);
        rvWatchList = findViewById(R.id.rv_account_watch_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvWatchList.setLayoutManager(layoutManager);
        mAdapter = new HomeFeedWatchAdapter(getContext(), HomeFeedWatchAdapter.ITEM_TYPE_HORRIZONTAL, this.getChildFragmentManager(),mActivity, false, 0);
        mAdapter.setTag("AccountWatchFragment");
        // Each item click opens the author route, passing the clicked item's id as authorId.
        mAdapter.setOnItemClickListener((position, id) -> {
            RouterManager.getInstance().createUri("/news/mBlogAuthor")
                    .addParams("authorId", id)
                    .buildByUri();
        });
        mAdapter.setShowDisfollowing(false);
        mAdapter.setHideDisfollowingListener(() -> {
            // This checks the adapter's live count rather than the last loaded list, so it
            // reflects rows removed since loading.
            if (mAdapter.getItemCount() <= 0) {
                rlNothing.setVisibility(View.VISIBLE);
                rvWatchList.setVisibility(View.GONE);
            } else {
                rlNothing.setVisibility(View.GONE);
                rvWatchList.setVisibility(View.VISIBLE);
            }
        });
        rvWatchList.setAdapter(mAdapter);
        rvWatchList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The request runs after setAdapter, because showWatchList fills mAdapter.
        mPresenter.getWatchList();
    }

    @Override
    public void showWatchList(List<WatchItemModel> list) {
        // Null and empty lists are handled alike: the adapter keeps its old data and the list is
        // only hidden.
        if (list == null || list.size() == 0) {
            rlNothing.setVisibility(View.VISIBLE);
            rvWatchList.setVisibility(View.GONE);
        } else {
            rlNothing.setVisibility(View.GONE);
            rvWatchList.setVisibility(View.VISIBLE);
            mAdapter.setData(list);
        }
    }
}
