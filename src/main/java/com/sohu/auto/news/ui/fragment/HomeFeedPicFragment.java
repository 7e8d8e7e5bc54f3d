/*
 * Shows a picture feed whose category is picked with three radio buttons; the choice clears the
 * list and asks a HomePicTabPresenter for that category. The presenter is created at the end of
 * onInitView with the car category, so every later use of it depends on that method having run.
 * While scrolling, the fragment posts a FeedRefreshEvent carrying a flag that is set once the list
 * reaches item 10 and cleared when it returns to item 2, and it posts the current flag again on
 * lazy load, on refresh and whenever it becomes visible. Between onStart and onStop it also
 * receives back, tab click and refresh interruption events, and it acts on the back and tab events
 * only while visible.
 */
package com.sohu.auto.news.ui.fragment;

import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.event.MainActivityBackEvent;
import com.sohu.auto.base.event.TabClickEvent;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.base.widget.irecyclerview.customize.IRecyclerViewDecoration;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.HomeContact;
import com.sohu.auto.news.entity.home.HomePicTabModel;
import com.sohu.auto.news.event.FeedRefreshEvent;
import com.sohu.auto.news.event.InterruptRefreshEvent;
import com.sohu.auto.news.presenter.HomePicTabPresenter;
import com.sohu.auto.news.repository.HomeRepository;
import com.sohu.auto.news.ui.adapter.HomeFeedPicAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * 描述：图片列表
 */
public class HomeFeedPicFragment extends LazyLoadBaseFragment implements HomeContact.PicTabView {
    /**
     * Category ids that are passed to the presenter and to the album route; mCurrentCategoryId
     * always holds one of them.
     */
    public static final int CATEGORY_CAR_ID = 1010;           //汽车
    public static final int CATEGORY_GIRL_ID = 1011;          //美女
    public static final int CATEGORY_PIC_ID = 1199;           //其他
    private IRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private HomeContact.PicTabPresenter mPresenter;
    private HomeFeedPicAdapter mAdapter;
    /**
     * Set when the list's children are removed on unbind, so that the next bind requests a fresh
     * layout.
     */
    private boolean mRecyclerViewChildRemoved = false;
    /**
     * Mirrors the visibility reported to onFragmentVisibleChange, and gates the back and tab click
     * handlers.
     */
    private boolean isActive;
    /**
     * The value posted in every FeedRefreshEvent; the scroll listener and pull refresh change it.
     */
    private boolean isNeedNotifyHome;
    private RadioGroup radioGroup;
    private RadioButton rbCar;
    private RadioButton rbGirl;
    private RadioButton rbPic;
    private int mCurrentCategoryId;

    public static HomeFeedPicFragment newInstance() {
        return new HomeFeedPicFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_feed_pic;
    }

    @Override
    protected void onInitView() {
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        rbCar = (RadioButton) rootView.findViewById(R.id.car_rb);
        rbGirl = (RadioButton) rootView.findViewById(R.id.girl_rb);
        rbPic = (RadioButton) rootView.findViewById(R.id.pic_rb);

        mRecyclerView = (IRecyclerView) findViewById(R.id.rv_feed_pic);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new IRecyclerViewDecoration(1,
                getResources().getColor(R.color.cG4)));
        mAdapter = new HomeFeedPicAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((itemView, position) -> {
            // Car pictures open the car picture detail screen with from "1"; the other two
            // categories open the album detail screen with the current category id and an empty
            // picList.
            if (mCurrentCategoryId == CATEGORY_CAR_ID) {    //汽车图片详情
                RouterManager.getInstance().createUri("/searchCar/carPicDetailActivity")
                        .addParams("groupId", String.valueOf(mAdapter.getItem(position).getId()))
                        .addParams("from", "1")
                        .buildByUri();
            } else {                     //图集
                RouterManager.getInstance().createUri("/home/homePicDetail")
                        .addParams("groupId", String.valueOf(mAdapter.getItem(position).getId()))
                        .addParams("categoryId", String.valueOf(mCurrentCategoryId))
                        .addParams("picList", "")
                        .buildByUri();
            }
        });
        initEvent();

        rbCar.setTextColor(getResources().getColor(R.color.cB1));
        // Starts on the car category: the button is highlighted and the id matches the one given
        // to the presenter below.
        mCurrentCategoryId = CATEGORY_CAR_ID;
        mPresenter = new HomePicTabPresenter(this, HomeRepository.getInstance(getHoldingActivity()), CATEGORY_CAR_ID);
    }

    @Override
    public void beforeRootViewBind() {
        // Pairs with beforeRootViewUnBind, and relays out the list whose child views were removed
        // there.
        if (mRecyclerViewChildRemoved) {
            mRecyclerView.requestLayout();
            mRecyclerViewChildRemoved = false;
        }
    }

    @Override
    public void beforeRootViewUnBind() {
        mRecyclerView.removeAllViews();
        mRecyclerViewChildRemoved = true;
    }


    private void initEvent() {
        mRecyclerView.setOnLoadMoreListener(() -> {
            mPresenter.loadMoreFeeds();
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Both checks use equality, so they fire only on a scroll frame where the position
                // is exactly 10 or exactly 2. Between those frames the flag keeps its value, so an
                // event is posted only when the flag changes.
                if (!isNeedNotifyHome && mLayoutManager.findLastVisibleItemPosition() == 10) {
                    isNeedNotifyHome = true;
                    EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
                } else if (isNeedNotifyHome && mLayoutManager.findFirstVisibleItemPosition() == 2) {
                    isNeedNotifyHome = false;
                    EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
                }
            }
        });

        mRecyclerView.setOnRefreshListener(() -> {
            // A pull always clears the flag and posts it. When offline, the presenter is skipped,
            // a toast is shown and the refresh ends after 100 ms.
            isNeedNotifyHome = false;
            EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
            if (DeviceInfo.isNetworkAvailable(getContext())) {
                mPresenter.refreshFeeds();
            } else {
                ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
                mRecyclerView.refreshCompleteDelayed(100);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Every button is greyed and the list emptied before the chosen button is
                // highlighted; any id other than car or girl selects CATEGORY_PIC_ID.
                resetRadioButton();
                mAdapter.clearData();
                if (checkedId == rbCar.getId()) {
                    rbCar.setTextColor(getResources().getColor(R.color.cB1));
                    mCurrentCategoryId = CATEGORY_CAR_ID;
                } else if (checkedId == rbGirl.getId()) {
                    rbGirl.setTextColor(getResources().getColor(R.color.cB1));
                    mCurrentCategoryId = CATEGORY_GIRL_ID;
                } else {
                    rbPic.setTextColor(getResources().getColor(R.color.cB1));
                    mCurrentCategoryId = CATEGORY_PIC_ID;
                }
                mPresenter.loadFeeds(mCurrentCategoryId);
            }
        });
    }

    private void resetRadioButton() {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // The cast requires every child of the group to be a RadioButton.
            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
            button.setTextColor(getResources().getColor(R.color.cG3));
        }
    }

    @Override
    protected void lazyLoad() {
        // The current flag is posted before the presenter starts loading.
        EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
        mPresenter.start();
    }

    @Override
    public void setPresenter(HomeContact.PicTabPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStart() {
        // Registered before the base class start and unregistered after its stop, so these
        // subscribers receive events only between onStart and onStop.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showFeeds(List<HomePicTabModel> feeds) {
        // Replaces the items for the current category; unlike refreshFeeds, this does not check
        // for a null or empty list.
        mAdapter.setData(feeds, mCurrentCategoryId);
        stopLoading();
    }

    @Override
    public void refreshFeeds(List<HomePicTabModel> feeds) {
        // The refresh is completed first, so a null or empty result also ends it while the current
        // items stay.
        mRecyclerView.refreshComplete();
        if (feeds == null || feeds.size() < 1) {
            return;
        }
        mAdapter.setData(feeds, mCurrentCategoryId);
    }

    @Override
    public void loadMoreNews(List<HomePicTabModel> feeds) {
        mAdapter.addData(feeds);
        mRecyclerView.loadMoreComplete();
        stopLoading();
    }

    @Override
    public void noMoreFeeds() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void loadMoreError(String error) {
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        }
        // The refresh state is ended as well as the load-more state.
        mRecyclerView.loadMoreError();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void pullRefreshError(String error) {
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        }
        mRecyclerView.refreshComplete();
    }

    @Override
    public void getFeedError(String error) {
    }

    @Override
    public void startLoading() {
        getHoldingActivity().startLoading();
    }

    @Override
    public Observable.Transformer bindToLifecycle() {
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(MainActivityBackEvent event) {
        // Finishes the holding activity only when this fragment is the visible one.
        if (isActive)
            getHoldingActivity().finish();
    }

    /**
     * 点击首页tab时回到顶部并刷新
     * 加上active的判断，使得只有当前可见的fragment处理此事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToTop(TabClickEvent tabClickEvent) {
        if (isActive && tabClickEvent.getTabIndex() == 0) {
            // Reacts only to tab 0. Past position 20 the list jumps to 15 before smooth scrolling
            // to the top, and then it enters the refreshing state.
            if (mLayoutManager.findFirstVisibleItemPosition() > 20) {
                mRecyclerView.scrollToPosition(15);
            }
            mRecyclerView.smoothScrollToPosition(0);
            mRecyclerView.setRefreshing(true);
        }
    }

    /**
     * Its ThreadMode makes this run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteruptRefreshEvent(InterruptRefreshEvent event) {
        // Turns pull-to-refresh on or off as the event's refreshable field says.
        mRecyclerView.setRefreshEnabled(event.refreshable);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        isActive = isVisible;
        // On becoming visible, the fragment posts the current flag and asks the interstitial
        // manager to show the "album" ad.
        if (isActive) {
            EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
            InterstitialManager.getInstance().showAd(getHoldingActivity(), "album");
        }
    }
}
