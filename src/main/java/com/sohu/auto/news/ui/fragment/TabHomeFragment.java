/*
 * Builds the home news tab: a collapsible header (search bar, tools grid, daily paper) above a tab
 * strip and a pager of feed fragments, one per tab model from DynamicTabManager. onInitView wires
 * views, adapter and the AppBarLayout offset listener, then loadData fills hot words, menu and
 * daily paper from the network or a cached JSON file. Header state lives in mIsHeaderExpand and
 * mBehavior, shared by the scroll listener, collapseHeader and the expand animator in
 * mOffsetAnimator, and each change is broadcast as an InterruptRefreshEvent. EventBus subscribers
 * switch tabs, collapse the header and reload the daily paper, while requestDialogShow,
 * onDialogShow and showDialogIfNeeded keep the red packet, activity dialogs and interstitial ads
 * from overlapping.
 */
package com.sohu.auto.news.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.event.MainTabVisibleEvent;
import com.sohu.auto.base.event.MissionJumpEvent;
import com.sohu.auto.base.event.PullToRefreshEvent;
import com.sohu.auto.base.event.TabClickEvent;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.widget.EffectTabLayout;
import com.sohu.auto.base.widget.UpIconBottomTextGridView;
import com.sohu.auto.base.widget.VideoViewPager;
import com.sohu.auto.base.widget.dialog.PicDialog;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.DailyPaper;
import com.sohu.auto.news.entity.MenuResponse;
import com.sohu.auto.news.entity.home.HomeTabModel;
import com.sohu.auto.news.entity.home.TabHomeLocalData;
import com.sohu.auto.news.event.InterruptRefreshEvent;
import com.sohu.auto.news.repository.HomeDataSource;
import com.sohu.auto.news.repository.HomeRepository;
import com.sohu.auto.news.ui.widget.DailyPaperView;
import com.sohu.auto.news.utils.DynamicTabManager;
import com.sohu.auto.social.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabHomeFragment extends LazyLoadBaseFragment {
    private RelativeLayout mRlTopSearch;
    private RelativeLayout mRlSearch;
    private TextView tvHotWords;
    private boolean mIsFirstTimeTabLayoutOnTop = true;
    private EffectTabLayout mTabLayout;
    private ImageView ivExpand;
    private VideoViewPager mViewPager;
    private ImageView ivOpenRedPacket;
    private UpIconBottomTextGridView mToolsGrid;
    private DailyPaperView dpvDaily;
    private AppBarLayout ablScrollHeader;
    private AppBarLayout.Behavior mBehavior;
    private FrameLayout flSearchBarContainer;
    private TextView tvTipExpand;
    private TextView tvTipRedPacket;
    private ImageView ivUpRight;

    /**
     * True while the header is fully or partly open; false once it is pinned collapsed so only the
     * tab strip shows above the pager.
     */
    private boolean mIsHeaderExpand = true;
    private int mTabLayoutHeight; // 固定值——TabLayout的高度
    /**
     * Distance the header can travel, recomputed on every offset callback as AppBarLayout height
     * minus mTabLayoutHeight; collapseHeader reads the last value.
     */
    private int mTop; // size of animation
    /**
     * Expand animator, built in initListener; the offset listener retargets it to run from -mTop
     * to 0 each time the header collapses.
     */
    private ValueAnimator mOffsetAnimator;

    private boolean mIsTopRightTipShowed; // 是否已经显示过右上角提示

    private TabHomeLocalData mLocalData;

    private boolean mIsLocalDataSaved;

    private boolean mIsLocalDataLoaded;

    private String mLocalFilePath;

    /**
     * Cache file holding the serialized TabHomeLocalData, read back with Gson when offline or when
     * a network load fails.
     */
    private final String LOCAL_FILE_NAME = "grid_icons_and_daily_paper";

    /**
     * Dialog currently shown through onDialogShow; while it is showing, interstitial ads are held
     * back.
     */
    private Dialog showingDialogAtActivity;
    /**
     * Soft reference lets the red packet dialog be collected and rebuilt lazily by showRedPacket.
     */
    private SoftReference<PicDialog> redPacketRef;

    private List<HomeTabModel> tabModels;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_main;
    }

    @Override
    protected void onInitView() {
        mRlTopSearch = rootView.findViewById(R.id.rl_top_search);
        mRlSearch = rootView.findViewById(R.id.rl_search);
        tvHotWords = rootView.findViewById(R.id.tv_search_key);
        mTabLayout = rootView.findViewById(R.id.home_tl);
        ivExpand = rootView.findViewById(R.id.iv_expand);
        mViewPager = rootView.findViewById(R.id.home_viewpager);
        ivOpenRedPacket = rootView.findViewById(R.id.iv_open_red_packet);
        mToolsGrid = rootView.findViewById(R.id.tools_grid);
        dpvDaily = rootView.findViewById(R.id.dpv_daily);
        ablScrollHeader = rootView.findViewById(R.id.apl_scroll_header);
        flSearchBarContainer = rootView.findViewById(R.id.fl_search_bar_container);
        tvTipExpand = rootView.findViewById(R.id.tv_expand_tip);
        tvTipRedPacket = rootView.findViewById(R.id.tv_open_packet_tip);
        ivUpRight = rootView.findViewById(R.id.iv_up_right_button);

        // Each tab model gets its fragment created up front by type; a type not matched below
        // keeps whatever fragment it already had.
        tabModels = DynamicTabManager.getInstance().getTabs();
        for (HomeTabModel tabModel : tabModels) {
            if (tabModel.getType() == DynamicTabManager.TAB_WATCH) {
                tabModel.setFragment(HomeFeedWatchFragment.newInstance(false, false));
            } else if (tabModel.getType() == DynamicTabManager.TAB_PIC) {
                tabModel.setFragment(HomeFeedPicFragment.newInstance());
            } else if (tabModel.getType() == DynamicTabManager.TAB_TOPIC) {
                tabModel.setFragment(HomeFeedTopicFragment.newInstance());
            } else if (tabModel.getType() == DynamicTabManager.TAB_RECOMMEND) {
                // 推荐
                tabModel.setFragment(HomeFeedFragment.newInstance(tabModel.getType(), tabModel.getCategoryId(), "Recommend"));
            } else if (tabModel.getType() == DynamicTabManager.TAB_VIDEO) {
                // 视频
                tabModel.setFragment(HomeFeedFragment.newInstance(tabModel.getType(), tabModel.getCategoryId(), "Video"));
            } else if (tabModel.getType() == DynamicTabManager.TAB_DYNAMIC) {
                tabModel.setFragment(HomeFeedFragment.newInstance(tabModel.getType(), tabModel.getCategoryId(), tabModel.getQueryID()));
            } else if (tabModel.getType() == DynamicTabManager.TAB_TEMPORARY) {
                tabModel.setFragment(HomeFeedTempFragment.newInstance(tabModel.getWebUrl()));
            }
        }

        // Disabling state saving keeps the pager from restoring its old position, so
        // setCurrentItem(1) below always decides the starting tab.
        mViewPager.setSaveEnabled(false);
        mViewPager.setAdapter(new HomePageAdapter(tabModels, getChildFragmentManager()));
        mViewPager.setCurrentItem(1);
        mTabLayout.setViewPager(mViewPager);
        // Any tab change collapses the header so the newly selected feed gets the full height.
        mTabLayout.setOnTabChangeListener((tab, position) -> collapseHeader());

        // The expand button starts invisible and fades in as the header scrolls shut.
        ivExpand.setImageAlpha(0);
        dpvDaily.setFocusable(false);
        dpvDaily.setFocusableInTouchMode(false);

        mTabLayoutHeight = Utils.dp2px(getContext().getApplicationContext(), 48);
        int totalMargin = Utils.dp2px(getContext().getApplicationContext(), 35);

        // Maps the scroll fraction onto the search bar's left padding and the expand icon's alpha;
        // e.g. with mTop 400px and offset 200, padding is half of 35dp and alpha is 127.
        ablScrollHeader.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            mTop = appBarLayout.getHeight() - mTabLayoutHeight;
            verticalOffset = Math.abs(verticalOffset);
            if (mIsHeaderExpand) {
                flSearchBarContainer.setPadding((int) (totalMargin * ((float) verticalOffset / mTop)), 0, 0, 0);
                ivExpand.setImageAlpha((int) (255f * verticalOffset / mTop));
            }
            // On reaching full collapse the header is pinned at -mTop and marked collapsed, and
            // the expand animator is retargeted; skipped while that animator runs so expanding is
            // not cut short.
            if (mIsHeaderExpand && verticalOffset == mTop && !mOffsetAnimator.isRunning()) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ablScrollHeader.getLayoutParams();
                mBehavior = (AppBarLayout.Behavior) params.getBehavior();
                mBehavior.setTopAndBottomOffset(-mTop);
                ablScrollHeader.requestLayout();
                EventBus.getDefault().post(new InterruptRefreshEvent(true));
                mIsHeaderExpand = false;
                mOffsetAnimator.setIntValues(-mTop, 0);
                // The expand tip is considered only the first time the tab strip reaches the top.
                if (mIsFirstTimeTabLayoutOnTop) {
                    mIsFirstTimeTabLayoutOnTop = false;
                    doTipExpandAnimator();
                }
                umengStat("Appear");
            }

            // While collapsed, every further offset callback forces the header back to -mTop, so
            // scrolling cannot reopen it; only the expand button can.
            if (!mIsHeaderExpand && !mOffsetAnimator.isRunning()) {
                mBehavior.setTopAndBottomOffset(-mTop);
            }
        });

        // loadData and initListener run after the listener is registered, yet the listener
        // dereferences mOffsetAnimator, which initListener creates.
        loadData();
        initListener();
    }

    /**
     * Offline, only the cache is shown; online, menu and daily paper load separately, and each
     * falls back to the cache on failure or empty data.
     */
    private void loadData() {
        mLocalFilePath = FileUtils.getLocalFilePath(this.getContext(), LOCAL_FILE_NAME);
        mLocalData = new TabHomeLocalData();
        loadHotWords();
        //无网时先看是否保存过本地数据，无缓存数据就不显示工具和日报了
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            loadLocalData();
        } else {
            //如果有网情况下工具数据获取出错或者本地数据为空就不显示
            loadMenu();
            //如果有网情况下日报获取出错或者本地数据为空就不显示
            loadDaily();
        }
    }

    private void initListener() {

        // Initial values use the header height at this moment; they are replaced by -mTop to 0
        // once the offset listener first sees a full collapse.
        mOffsetAnimator = ValueAnimator.ofInt();
        mOffsetAnimator.setIntValues(ablScrollHeader.getHeight() - mTabLayoutHeight, 0);
        mOffsetAnimator.setDuration(250);
        mOffsetAnimator.addUpdateListener(animation -> {
            Integer offset = (Integer) animation.getAnimatedValue();
            // Moves the header through its Behavior each frame; mBehavior must already be set by
            // the offset listener or collapseHeader.
            mBehavior.setTopAndBottomOffset(offset);
            ablScrollHeader.requestLayout();
        });
        mOffsetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                mIsHeaderExpand = false;
                EventBus.getDefault().post(new InterruptRefreshEvent(true));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A finished expansion marks the header open and lets the feeds refresh again.
                mIsHeaderExpand = true;
                EventBus.getDefault().post(new InterruptRefreshEvent(false));
            }
        });
        mRlSearch.setOnClickListener(view -> {
            mUMengMap.clear();
            mUMengMap.put("Source", "News");
            MobclickAgent.onEvent(getContext().getApplicationContext(), "Search", mUMengMap);
            RouterManager.getInstance().startActivity("/searchCar/newSearch");
        });
        ivOpenRedPacket.setOnClickListener(v -> {
            showRedPacket();
        });
        ivExpand.setOnClickListener(v -> {
            // Ignored while already expanded; resets the fade and padding at once before animating
            // the header open.
            if (!mIsHeaderExpand) {
                ivExpand.setImageAlpha(0);
                flSearchBarContainer.setPadding(0, 0, 0, 0);
                mOffsetAnimator.start();
                umengStat("Click");
            }
        });
        // The top-right button appears only when the stored flag is set; its icon URL and click
        // route are read from the same preferences.
        if (ShareUtils.getShareResult(getContext(), "show_up_right_button")) {
            ivUpRight.setVisibility(View.VISIBLE);
            String url = ShareUtils.getStringSP(getContext(), "up_right_button_icon");
            ImageLoadUtils.loadImage(getContext(), com.sohu.auto.base.R.mipmap.ic_mission_center, url, ivUpRight, true, 2);

            ivUpRight.setOnClickListener(view -> RouterManager.getInstance().startActivity(ShareUtils.getStringSP(getContext(), "up_right_button_click_path")));
        } else {
            ivUpRight.setVisibility(View.GONE);
        }
    }

    private void loadHotWords() {
        HomeRepository.getInstance(getHoldingActivity()).getHotWords().subscribe(new NetSubscriber<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                if (list == null || list.isEmpty()) {
                    tvHotWords.setText(getString(R.string.search_hint));
                } else {
                    StringBuilder sb = new StringBuilder();
                    // At most three words are shown; e.g. a, b, c gives "a | b | c | " and cutting
                    // the last two characters leaves "a | b | c ".
                    int hotWordCount = list.size() > 2 ? 3 : list.size();
                    for (int i = 0; i < hotWordCount; i++) {
                        sb.append(list.get(i)).append(" | ");
                    }
                    tvHotWords.setText(sb.toString().substring(0, sb.length() - 2));
                }
            }

            @Override
            public void onFailure(NetError error) {
                tvHotWords.setText(getString(R.string.search_hint));
            }
        });
    }

    private void loadMenu() {
        HomeRepository.getInstance(getHoldingActivity()).getMenus(new HomeDataSource.GetMenusCallback() {
            @Override
            public void onLoadMenusSuccess(MenuResponse menuResponse) {
                // A hidden or empty menu is treated like a failure and falls back to the cache.
                if (!menuResponse.isDisplay() || menuResponse.getItems() == null || menuResponse.getItems().isEmpty()) {
                    loadLocalData();
                } else {
                    showGridTools(menuResponse.getItems());
                    // Kept in mLocalData so a later saveLocalData can persist it.
                    mLocalData.toolsGrid = menuResponse.getItems();
                }
            }

            @Override
            public void onLoadMenusFail(Throwable error) {
                loadLocalData();
            }
        });
    }

    private void loadDaily() {
        HomeRepository.getInstance(getHoldingActivity()).getDailyPaper(new HomeDataSource.GetDailyPaperCallback() {

            @Override
            public void onLoadDailyPaperSuccess(List<DailyPaper> dailyPaperList) {
                // An empty or null list falls back to the cache just as a failed request does.
                if (dailyPaperList == null || dailyPaperList.size() <= 0) {
                    loadLocalData();
                } else {
                    showDailyPaper(dailyPaperList);
                    mLocalData.dailyPaper = dailyPaperList;
                }
            }

            @Override
            public void onLoadDailyPaperFail(Throwable error) {
                loadLocalData();
            }
        });
    }

    private void showGridTools(List<UpIconBottomTextGridView.HomeMenuModel> homeMenuModelList) {
        mToolsGrid.setVisibility(View.VISIBLE);
        mToolsGrid.setUp(homeMenuModelList,
                (object, position) -> {
                    // Each menu item carries a URI string that the router opens directly.
                    UpIconBottomTextGridView.HomeMenuModel<String> menu = (UpIconBottomTextGridView.HomeMenuModel<String>) object;
                    Uri uri = Uri.parse(menu.getUri());
                    RouterManager.getInstance().startActivity(uri);
                }
        );
    }

    private void showDailyPaper(List<DailyPaper> dailyPaperList) {
        dpvDaily.setDailyPapers(dailyPaperList);
        dpvDaily.setVisibility(View.VISIBLE);
        // Saving is deferred 200ms after the daily paper is shown; it writes whatever mLocalData
        // holds at that point.
        dpvDaily.postDelayed(() -> saveLocalData(), 200);
    }

    @Override
    protected void lazyLoad() {
    }

    private void doTopRightTipAnimator() {

    }

    private void doTipExpandAnimator() {
        // The tip shows only while the header is collapsed and the shared countdown is not
        // negative; e.g. a countdown of 2 allows three showings (2, 1, 0) before it drops to -1.
        if (CommonUtils.tipCountDown < 0 || mIsHeaderExpand) {
            return;
        }
        tvTipExpand.setVisibility(View.VISIBLE);
        // Waits 500ms, then fades the tip out over 2 seconds on a hardware layer.
        rootView.postDelayed(() -> {
            ObjectAnimator redPacketAnim = ObjectAnimator.ofFloat(tvTipExpand, "alpha", 1f, 0f);
            redPacketAnim.setDuration(2000);
            redPacketAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    tvTipExpand.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    tvTipExpand.setLayerType(View.LAYER_TYPE_NONE, null);
                    tvTipExpand.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tvTipExpand.setLayerType(View.LAYER_TYPE_NONE, null);
                    tvTipExpand.setVisibility(View.GONE);
                    // Only a completed fade uses up one showing; a cancelled one hides the tip
                    // without counting.
                    CommonUtils.tipCountDown--;
                }
            });
            redPacketAnim.start();
        }, 500);
    }

    /**
     * Animates an open header down to -mTop; does nothing if already collapsed, and looks up the
     * Behavior if the scroll listener has not yet done so.
     */
    private void collapseHeader() {
        if (mIsHeaderExpand) {
            if (mBehavior == null) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ablScrollHeader.getLayoutParams();
                mBehavior = (AppBarLayout.Behavior) params.getBehavior();
            }
            ValueAnimator downAnimator = ValueAnimator.ofInt(0, -mTop);
            downAnimator.setDuration(250);
            downAnimator.addUpdateListener(animation -> {
                Integer offset = (Integer) animation.getAnimatedValue();
                mBehavior.setTopAndBottomOffset(offset);
                ablScrollHeader.requestLayout();
            });
            downAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled collapse leaves the header treated as open and refreshing
                    // allowed.
                    mIsHeaderExpand = true;
                    EventBus.getDefault().post(new InterruptRefreshEvent(false));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Mirrors the scroll listener's full-collapse branch: mark collapsed, pause
                    // refreshing and maybe show the first-time tip.
                    mIsHeaderExpand = false;
                    EventBus.getDefault().post(new InterruptRefreshEvent(true));
                    if (mIsFirstTimeTabLayoutOnTop) {
                        mIsFirstTimeTabLayoutOnTop = false;
                        doTipExpandAnimator();
                    }
                }
            });
            downAnimator.start();
            umengStat("Appear");
        }
    }


    public void setCurrentTab(Integer tabIndex) {
        // Null or out-of-range indexes are ignored instead of passed to the pager.
        if (tabIndex != null
                && tabIndex >= 0
                && tabIndex < tabModels.size()) {
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment is a chance to show the interstitial ad for the main
        // placement.
        showDialogIfNeeded();
    }

    private void saveLocalData() {
        // Writes at most once per fragment instance, and only when loadData has resolved a file
        // path.
        if (!mIsLocalDataSaved && mLocalFilePath != null) {
            FileUtils.writeStringToFile(mLocalData.toString(), mLocalFilePath);
            mIsLocalDataSaved = true;
        }
    }

    private void loadLocalData() {
        // Runs at most once, so a menu failure and a daily paper failure read the cache only once;
        // the flag is set only when parsing gives an object, so an unreadable cache can be
        // retried.
        if (!mIsLocalDataLoaded && !TextUtils.isEmpty(mLocalFilePath)) {
            String jsonStr = FileUtils.readFileToString(mLocalFilePath);
            Gson gson = new Gson();
            TabHomeLocalData localData = gson.fromJson(jsonStr, TabHomeLocalData.class);
            if (localData != null) {
                // The cache fills both the grid and the daily paper, including a part whose
                // network call succeeded; a part missing from the cache is hidden.
                if (localData.toolsGrid != null && localData.toolsGrid.size() > 0) {
                    showGridTools(localData.toolsGrid);
                } else {
                    mToolsGrid.setVisibility(View.GONE);
                }
                if (localData.dailyPaper != null && localData.dailyPaper.size() > 0) {
                    showDailyPaper(localData.dailyPaper);
                } else {
                    dpvDaily.setVisibility(View.GONE);
                }
                mIsLocalDataLoaded = true;
            }
        }
    }

    private void showDialogIfNeeded() {
        // An activity dialog already showing takes precedence, and its dismiss listener calls back
        // here later.
        if (showingDialogAtActivity != null && showingDialogAtActivity.isShowing()) {
            //Activity 层的 Dialog 正在展示时不显示插播广告
            return;
        }
        InterstitialManager.getInstance().showAd(getHoldingActivity(), "main");

    }

    @Override
    public boolean requestDialogShow(Dialog dialog) {
        //红包正在展示时，等红包关闭后再展示该 Dialog
        if (redPacketRef != null && redPacketRef.get() != null && redPacketRef.get().isShowing()) {
            DialogInterface.OnDismissListener oldListener = redPacketRef.get().getOnDismissListener();
            redPacketRef.get().setOnDismissListener(new DialogInterface.OnDismissListener() {
                boolean isDelayShow;

                @Override
                public void onDismiss(DialogInterface dialog1) {
                    // The flag makes the delayed dialog show only once even if the dismiss
                    // callback repeats; the previous dismiss listener still runs afterwards.
                    if (!isDelayShow) {
                        dialog.show();
                        isDelayShow = true;
                    }
                    oldListener.onDismiss(dialog1);
                }
            });
            return false;
        } else {
            // Otherwise the request is granted only when no interstitial ad is showing and the
            // base class allows it.
            return !InterstitialManager.getInstance().isInterstitialShowing()
                    && super.requestDialogShow(dialog);
        }
    }

    /**
     * onDialogShow 所展示的Dialog应该在 dismiss 之后调用 showDialogIfNeeded
     *
     * @param dialog 将要被展示的 Dialog
     */
    @Override
    protected void onDialogShow(Dialog dialog) {
        // Setting a new dismiss listener replaces any listener the dialog already had; clearing
        // the field on dismiss reopens the way for the interstitial.
        showingDialogAtActivity = dialog;
        dialog.setOnDismissListener(dialog1 -> {
            showingDialogAtActivity = null;
            showDialogIfNeeded();
        });

    }

    @Deprecated
    private void showRedPacket() {
        // Builds the dialog on first use or after the soft reference was cleared.
        if (redPacketRef == null || redPacketRef.get() == null) {
            PicDialog dialog = new PicDialog(getHoldingActivity())
                    .withPic(R.mipmap.red_packet)
                    .withPicClickListener(v -> {
                        // The picture click opens login unless SecureUtils.isBlackIndustry()
                        // returns true, and closes the dialog either way.
                        if (!SecureUtils.isBlackIndustry()){
                            RouterManager.getInstance().startActivity("/account/login");
                        }
                        if (redPacketRef.get() != null) {
                            redPacketRef.get().dismiss();
                        }
                    })
                    .withOnDismissListener(v -> ivOpenRedPacket.setVisibility(View.VISIBLE))
                    .withOnShowListener(v -> ivOpenRedPacket.setVisibility(View.GONE));
            redPacketRef = new SoftReference<>(dialog);
        }
        PicDialog dialog = redPacketRef.get();
        // Showing is skipped if the dialog is already visible; each show records the red packet as
        // shown application-wide.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            BaseApplication.setRedPacketShowed(true);
        }
    }

    /**
     * Reuses the shared mUMengMap, cleared first, to report one "Expand" event with the given
     * action.
     */
    public void umengStat(String action) {
        mUMengMap.clear();
        mUMengMap.put("Action", action);
        MobclickAgent.onEvent(getContext().getApplicationContext(), "Expand", mUMengMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabVisibleEvent(MainTabVisibleEvent tabVisibleEvent) {
        // Hiding the tab strip and search bar switches the pager to full screen, and showing them
        // reverses it.
        mTabLayout.setVisibility(tabVisibleEvent.visible ? View.VISIBLE : View.GONE);
        mRlTopSearch.setVisibility(tabVisibleEvent.visible ? View.VISIBLE : View.GONE);
        mViewPager.setFullScreen(!tabVisibleEvent.visible);
    }


    /**
     * Sticky, so a jump posted before this fragment registered is still delivered; it is removed
     * afterwards so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMissionJumpEvent(MissionJumpEvent missionJumpEvent) {
        rootView.postDelayed(() -> {
            // Falls back to tab 1 when no tab has the requested type; otherwise the first matching
            // non-null tab wins, 100ms later, followed by a collapse.
            int index = 1;
            for (int i = 0; i < tabModels.size(); i++) {
                if (tabModels.get(i) == null)
                    continue;
                if (tabModels.get(i).getType() == missionJumpEvent.type) {
                    index = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(index);
            collapseHeader();
        }, 100);
        EventBus.getDefault().removeStickyEvent(missionJumpEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSessionEvent(UpdateSessionEvent updateSessionEvent) {
        doTopRightTipAnimator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabClickEvent(TabClickEvent tabClickEvent) {
        // A tab click may show the expand tip and collapses an open header.
        doTipExpandAnimator();
        collapseHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullToRefreshEvent(PullToRefreshEvent pullToRefreshEvent) {
        doTipExpandAnimator();
        // Pull to refresh reloads only the daily paper, which also allows a cache fallback if it
        // fails.
        loadDaily();
    }

    /**
     * Serves the fragments already attached to the tab models rather than creating new ones per
     * position.
     */
    private static class HomePageAdapter extends FragmentPagerAdapter {

        List<HomeTabModel> tabModels;

        public HomePageAdapter(List<HomeTabModel> tabModels, FragmentManager fm) {
            super(fm);
            this.tabModels = tabModels;
        }

        @Override
        public Fragment getItem(int position) {
            return tabModels.get(position).getFragment();
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of failing.
            return tabModels == null ? 0 : tabModels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabModels.get(position).getName();
        }

    }
}
