/*
 * Shows the collected news in a vertical RecyclerView and serves as the view side of
 * CollectionNVContract. The presenter, handed in through setPresenter, is started on every
 * onResume and pushes results back through loadAllNews, deleteItem and setBlankViewGroupStatus. A
 * long press on a row opens a confirmation dialog whose positive button asks the presenter to
 * delete that position. The views and adapter exist only after onInitView, so the view callbacks
 * must not arrive before it.
 */
package com.sohu.auto.news.ui.fragment;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.CollectionNVContract;
import com.sohu.auto.news.entity.news.News;
import com.sohu.auto.news.ui.adapter.CollectionContentAdapter;
import com.sohu.auto.news.utils.LayoutManagerUtils;

import java.util.List;

/**
 * The collected news list of the collection screen; a long press asks before deleting an item.
 */
public class CollectionContentFragment extends BaseFragment implements CollectionNVContract.View {

    /**
     * onResume calls this without a null check, so setPresenter must run before the fragment first
     * resumes.
     */
    private CollectionNVContract.Presenter presenter;
    private CollectionContentAdapter adapter;

    RecyclerView recyclerView;
    LinearLayout llEmptyContainer;

    public static CollectionContentFragment newInstance() {
        return new CollectionContentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, not just the first, so the list is reloaded each time the
        // screen comes back.
        presenter.start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_collection_model;
    }

    @Override
    protected void onInitView() {
        llEmptyContainer = (LinearLayout) findViewById(R.id.ll_collection_car_blank);
        recyclerView = (RecyclerView) findViewById(R.id.rv_collection_models);
        LayoutManagerUtils.setLinearLayoutManager(recyclerView);
        adapter = new CollectionContentAdapter(getContext());
        // The position is captured at the moment of the long press. The dialog cannot be dismissed
        // by back or an outside touch, so the user must choose one of the two buttons.
        adapter.setItemLongClickListener((view, position) -> new AlertDialog.Builder(getActivity())
                .setMessage("确定删除该条收藏？")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> presenter.deleteItem(position))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(CollectionNVContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadAllNews(List<News> newsList) {
        adapter.setDataSource(newsList);
    }

    @Override
    public void getNewsFail(String error) {
    }

    @Override
    public void deleteItem(int position) {
        // This only tells RecyclerView that the row is gone; the adapter's data must already lack
        // that item, or the rows shown will not match the data.
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void setBlankViewGroupStatus(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden empty view takes no room in the layout.
        llEmptyContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
