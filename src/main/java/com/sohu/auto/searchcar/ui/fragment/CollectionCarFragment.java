/*
 * Shows the collected models in a RecyclerView whose adapter shares the mCars list. The presenter
 * is injected through setPresenter and started on each onResume. It answers through showModels,
 * deleteItem and setBlankViewGroupStatus. A long press opens a confirm dialog, and its positive
 * button asks the presenter to delete by position and model id.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.CollectionCarContract;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;
import com.sohu.auto.searchcar.ui.adapter.CollectionCarAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 - 车型: the collected models; a long press offers to remove one.
 */
public class CollectionCarFragment extends BaseFragment implements CollectionCarContract.IView {

    private CollectionCarContract.IPresenter mPresenter;
    private CollectionCarAdapter mAdapter;
    /**
     * Shared with the adapter, which receives this list in onInitView. It is only changed in
     * place, never reassigned, so the adapter keeps seeing the current contents.
     */
    private List<SearchByConditionCar> mCars = new ArrayList<>();

    RecyclerView recyclerView;
    LinearLayout llEmptyContainer;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_collection_model;
    }

    @Override
    protected void onInitView() {
        llEmptyContainer = (LinearLayout) findViewById(R.id.ll_collection_car_blank);
        recyclerView = (RecyclerView) findViewById(R.id.rv_collection_models);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CollectionCarAdapter(getContext(), mCars);
        // A new dialog is built on each long press. Confirm passes the position and id straight to
        // the presenter; cancel only dismisses.
        mAdapter.setItemLongClickListener((v, pos, modelId) -> {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(R.string.searchcar_delete_collection_confirm);
            dialog.setPositiveButton(R.string.searchcar_confirm, (d, which) -> mPresenter.deleteModel(pos, modelId));
            dialog.setNegativeButton(R.string.searchcar_cancel, (d, which) -> d.dismiss());
            dialog.show();
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until setPresenter runs. start is called on every resume, so each return to this
        // screen starts the presenter again.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(CollectionCarContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showModels(List<SearchByConditionCar> models) {
        mCars.clear();
        // models must not be null, because addAll throws on null.
        mCars.addAll(models);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteItem(int position) {
        mCars.remove(position);
        // notifyItemRemoved animates just that one row; position must be within the list.
        mAdapter.notifyItemRemoved(position);
    }

    @Override
    public void setBlankViewGroupStatus(boolean isShow) {
        llEmptyContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
