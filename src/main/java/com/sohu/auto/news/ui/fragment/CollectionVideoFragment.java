/*
 * Lists the user's collected videos. A presenter, injected through setPresenter, loads them into
 * the adapter, deletes items and calls back into this view. The adapter plays videos inline, and
 * this fragment stops or pauses that playback when the playing view scrolls mostly off screen,
 * when the fragment pauses and when a dialog shows. An advert in playback is stopped; otherwise
 * the video is paused. A long press asks for confirmation before the presenter deletes the item,
 * and a tap opens the video detail page.
 */
package com.sohu.auto.news.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.CollectionNVContract;
import com.sohu.auto.news.entity.news.CollectionVideoModel;
import com.sohu.auto.news.ui.adapter.CollectionVideoAdapter;
import com.sohu.auto.news.utils.LayoutManagerUtils;

import java.util.List;

public class CollectionVideoFragment extends BaseFragment implements CollectionNVContract.VideoView {

    private CollectionNVContract.VideoPresenter presenter;
    private CollectionVideoAdapter adapter;
    /**
     * Read once in onCreate, and compared with the playing view's on-screen y in isOutScreen.
     */
    private int screenHeight;

    RecyclerView recyclerView;
    LinearLayout llEmptyContainer;

    private LinearLayoutManager mLayoutManager;

    public static CollectionVideoFragment newInstance() {
        return new CollectionVideoFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHeight = DeviceInfo.getScreenHeight(getHoldingActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter.start runs on every resume, not only the first, so setPresenter must have been
        // called before this point.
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
        // The cast assumes LayoutManagerUtils installed a LinearLayoutManager.
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        adapter = new CollectionVideoAdapter(getContext());
        adapter.setOnItemLongClickListener(new onItemLongClickListenerImpl());
        adapter.setOnItemClickListener(new onItemClickListenerImpl());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // The advert check comes first, so an advert leaving the screen is stopped rather
                // than paused.
                if (adapter.isAdvertInPlayback() && isOutScreen()){
                    LogUtils.d("test","isLastPlaying stop opt");
                    adapter.stopVideo(false);
                } else if (adapter.isPlaying() && isOutScreen()){
                    LogUtils.d("test","isLastPlaying pauseVideo opt");
                    adapter.pauseVideo();
                }
            }
        });
    }


    @Override
    public void onPause() {
        // Playback is stopped or paused before super.onPause, with the same advert-first rule as
        // the scroll listener.
        if (adapter.isAdvertInPlayback()){
            LogUtils.d("test","CollectionVideoFragment onPause player isadvertInPlayback");
            adapter.stopVideo(false);
        } else{
            LogUtils.d("test","CollectionVideoFragment onPause player isplayback");
            adapter.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void onDialogShow(Dialog dialog) {
        adapter.pauseVideo();
    }

    @Override
    public void setPresenter(CollectionNVContract.VideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadAllNews(List<CollectionVideoModel> videoModels) {
        adapter.setDataSource(videoModels);
    }



    private class onItemLongClickListenerImpl implements CollectionVideoAdapter.OnItemLongClickListener {
        @Override
        public void onItemLongClick(final int position) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(CollectionVideoFragment.this.getActivity());
            dialog.setMessage("确定删除该条收藏？");
            dialog.setCancelable(false);
            dialog.setPositiveButton("确定",
                    (dialog1, which) -> presenter.deleteItem(position));
            dialog.setNegativeButton("取消",
                    (dialog12, which) -> dialog12.dismiss());
            dialog.show();
        }
    }

    @Override
    public void getNewsFail(String error) {

    }

    @Override
    public void deleteItem(int position) {
        // This only notifies the RecyclerView. The adapter's data must already exclude the item,
        // or the item counts no longer match.
        adapter.notifyItemRemoved(position);
    }

    private class onItemClickListenerImpl implements CollectionVideoAdapter.OnItemClickListener {
        @Override
        public void onItemClick(CollectionVideoModel videoModel, boolean isPlayIconAction) {

            // isPlayIconAction is ignored: both a play-icon tap and a row tap open the detail page
            // with the same source value.
            RouterManager.getInstance()
                    .createUri("/news/videoNewsDetail")
                    .addParams("videoId", videoModel.getVideo_id() + "")
                    .addParams("source", String.valueOf(20305))
                    .buildByUri();
        }
    }
    /**
     * Reports true when more than half of the playing view is above the top or below the bottom.
     * Example: view height 400, screen 1920. It is out when y < -200 or y > 1720.
     */
    private boolean isOutScreen(){
        int[] location = adapter.getVideoViewPositionOfScreen();
        boolean isOutScreen = false;
        int videoViewH = adapter.getVideoViewHeight();
        if (location[1] < -videoViewH / 2 || location[1] > screenHeight - (videoViewH / 2)) {
            isOutScreen = true;
            LogUtils.d("test", "outscreen y:" + location[1]);
        }
        return isOutScreen;
    }

    @Override
    public void setBlankViewGroupStatus(boolean isShow) {
        // Shows the blank placeholder, or removes it from layout entirely with GONE.
        llEmptyContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
