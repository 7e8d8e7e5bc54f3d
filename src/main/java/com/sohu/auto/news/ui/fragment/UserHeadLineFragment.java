/*
 * Shows one author's profile page: a header with post, comment and like counts, an avatar, a
 * description and a follow button sits above a paged, pull-to-refresh list of that author's items.
 * The fragment is the view side of UserHeadLineContract: gestures are forwarded to the presenter,
 * which calls back into updateUser, refreshHeadLine, loadMoreHeadLine, following and similar
 * methods to update the header and the HeadLineAdapter. Like and follow changes made here are
 * posted on EventBus. Events from other screens are matched back to list rows by item id, and
 * events tagged with HeadLineAdapter's class name are skipped. setPresenter must run before
 * onInitView, because the adapter and the start call both use mPresenter.
 */
package com.sohu.auto.news.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.BaseTipsView;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.base.widget.WatchView;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.UserHeadLineContract;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.Media;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.event.AuthorFollowEvent;
import com.sohu.auto.news.event.HeadLineEvent;
import com.sohu.auto.news.event.NewsItemChangeEvent;
import com.sohu.auto.news.event.VideoStopEvent;
import com.sohu.auto.news.ui.adapter.HeadLineAdapter;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHeadLineFragment extends BaseFragment implements UserHeadLineContract.View, HeadLineClickEvent<HomeFeedModelV4> {

    /**
     * Passed as the tag to the adapter and to every exposure-statistics upload from this list.
     */
    private static final String TAG = "UserHeadLineFragment";

    /**
     * Paging cursor: the publishedAt value of the last item of the latest page, sent to
     * loadMoreHeadLine; it stays 0 until the first non-empty page arrives.
     */
    private long mMaxTime;

    private IRecyclerView irvHeadLineList;
    private HeadLineAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private SHAutoActionbar actionBar;

    private RelativeLayout headerRl;
    private ImageView ivAvatar;
    private TextView tvPublishCount;
    private TextView tvCommentCount;
    private TextView tvZanCount;
    private TextView tvAccountDescribe;
    /**
     * watchView sits in the list header and watchViewH in the action bar; every follow callback
     * updates both so they show the same state.
     */
    private WatchView watchView;
    private WatchView watchViewH;

    private ImageView ivShare;

    /**
     * Author id from the "authorId" argument, 0 when absent; compared with the session user's
     * mediaId to set isHome and passed as a string to the follow calls.
     */
    private long mUserId;
    private TextView tvBarUserName;

    private boolean mRefreshFollowTab;
    /**
     * True when the logged-in user is viewing their own page; follow buttons stay hidden and the
     * scroll listener leaves the share icon alone.
     */
    private boolean isHome = false;
    /**
     * Makes sure only the first non-empty refresh uploads exposure data with the flag true; later
     * uploads come from scroll-idle with false.
     */
    private boolean mFirstExpose = true;

    private UserHeadLineContract.Presenter mPresenter;

    private boolean isShareSuccess;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_headline;
    }

    /**
     * 实例化View
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onInitView() {
        // getArguments() must be non-null here, so the fragment needs an arguments bundle.
        mUserId = getArguments().getLong("authorId", 0);
        mRefreshFollowTab = getArguments().getBoolean("refreshFollowTab", true);
        actionBar = (SHAutoActionbar) rootView.findViewById(R.id.sh_action_bar);
        ivShare = (ImageView) actionBar.findViewById(R.id.iv_system_share);
        ivShare.setVisibility(View.VISIBLE);

        tvBarUserName = (TextView) actionBar.findViewById(R.id.title_tv);
        tvBarUserName.setTextSize(18);

        watchViewH = (WatchView) actionBar.findViewById(R.id.watchview);

        // Inflated without a parent and then added as a list header, so it scrolls away with the
        // items.
        headerRl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.user_headline_header, null);
        tvPublishCount = (TextView) headerRl.findViewById(R.id.tv_publish_count);
        tvCommentCount = (TextView) headerRl.findViewById(R.id.tv_comment_count);
        tvZanCount = (TextView) headerRl.findViewById(R.id.tv_zan_count);
        ivAvatar = (ImageView) headerRl.findViewById(R.id.cv_account_picture);
        tvAccountDescribe = (TextView) headerRl.findViewById(R.id.tv_account_describe);
        watchView = (WatchView) headerRl.findViewById(R.id.watchview);

        irvHeadLineList = (IRecyclerView) rootView.findViewById(R.id.recyclerview);
        // The adapter gets mPresenter at this point, so setPresenter has to have been called
        // already or the adapter holds null.
        mAdapter = new HeadLineAdapter(mUserId, mActivity, mPresenter);
        mAdapter.setRefreshFollowTab(false);
        mAdapter.setRecyclerView(irvHeadLineList);
        BaseTipsView emptyView = new BaseTipsView(getActivity());
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnHeadLineClickEventListener(this);
        mAdapter.setTag(TAG);
        mLayoutManager = new LinearLayoutManager(getActivity());
        irvHeadLineList.setLayoutManager(mLayoutManager);
        irvHeadLineList.setAdapter(mAdapter);
        irvHeadLineList.addHeaderView(headerRl);
        initListener();
        // The loading state started here ends in updateUser on success or in loadHeadLineFail on
        // error.
        startLoading();
        mPresenter.start();
    }


    public void initListener() {
        irvHeadLineList.setOnRefreshListener(() -> {

            // When offline, the refresh shows a toast, stops loading and ends the pull after 100
            // ms without calling the presenter, so the refresh header does not stay open.
            if (!DeviceInfo.isNetworkAvailable(getContext())) {
                ToastUtils.show(getContext(),
                        getString(R.string.toast_network_not_enable));
                stopLoading();
                irvHeadLineList.refreshCompleteDelayed(100);
                return;
            }
            // The adapter is told a refresh is starting before the presenter reloads the profile
            // and first page.
            mAdapter.startRefresh();
            mPresenter.refresh();

        });

        irvHeadLineList.setOnLoadMoreListener(() -> {
            mPresenter.loadMoreHeadLine(mMaxTime);
        });

        irvHeadLineList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure data is uploaded each time scrolling settles; the final argument false
                // separates these uploads from the single first-load upload.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StatisticsUtils.uploadMediaExposedData(recyclerView, mAdapter, TAG, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement, up or down, notifies the adapter through starScroll.
                if (dy != 0) {
                    mAdapter.starScroll();
                }
                int position = mLayoutManager.findFirstVisibleItemPosition();

                // Show the follow button in the action bar once the header's follow button scrolls out of view
                if (position > 1) {
                    tvBarUserName.setVisibility(View.VISIBLE);
                    if (!isHome) {
                        ivShare.setVisibility(View.GONE);
                        watchViewH.setVisibility(View.VISIBLE);
                    }
                } else if (position == 1 && !isHome) {
                    // At position 1 the header is partly visible. Its negative top plus
                    // watchView's bottom inside the header gives the button's bottom on screen.
                    // For example, a top of -200 with a bottom of 180 gives -20, so the bar button
                    // shows; a top of -100 gives 80, so the share icon shows.
                    View firstVisibleChildView = mLayoutManager.findViewByPosition(position);

                    int itemHeight = firstVisibleChildView.getTop();
                    int itemWatchViewH = itemHeight + watchView.getBottom();
                    if (itemWatchViewH <= 0) {
                        ivShare.setVisibility(View.GONE);
                        watchViewH.setVisibility(View.VISIBLE);
                    } else {
                        ivShare.setVisibility(View.VISIBLE);
                        watchViewH.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Both follow buttons use the same handler, each passing its own view so the decision uses
        // that view's current state.
        watchView.setOnClickListener((view) -> {
            watchviewClickListener(watchView);
        });

        watchViewH.setOnClickListener((view) -> {
            watchviewClickListener(watchViewH);
        });

        // The presenter builds the share content and returns it through shareUserHeadLine, which
        // opens the dialog.
        ivShare.setOnClickListener((view) -> {

            mPresenter.shareUserHeadLine();

        });

        // Tapping the bar title jumps the list back to the top.
        tvBarUserName.setOnClickListener((view) -> {
            irvHeadLineList.scrollToPosition(0);
        });
    }


    @Override
    public void updateUser(Media media) {

        stopLoading();

        tvBarUserName.setText(media.mediaName);

        // The counts are joined to "" so setText gets a CharSequence; an int would be read as a
        // string resource id.
        tvPublishCount.setText("" + media.mblogCount);
        tvCommentCount.setText("" + media.mblogReplyCount);
        tvZanCount.setText("" + media.mblogAgreeCount);

        ImageLoadUtils.loadCircle(getActivity(), R.drawable.v_default_avatar, media.mediaAvatar, ivAvatar);
        if (TextUtils.isEmpty(media.description)) {
            tvAccountDescribe.setVisibility(View.GONE);
        } else {
            tvAccountDescribe.setVisibility(View.VISIBLE);
            tvAccountDescribe.setText(media.description);
        }
        // Evaluates to false when nobody is logged in, so the follow button is shown to anonymous
        // viewers.
        isHome = Session.getInstance().getUser() != null && mUserId == Session.getInstance().getUser().mediaId;
        if (!isHome) {
            // The follow state comes back asynchronously through checkFollowing, which sets and
            // enables both buttons.
            mPresenter.checkFollowing(-1, String.valueOf(mUserId));
            watchView.setVisibility(View.VISIBLE);
        } else {
            watchView.setVisibility(View.GONE);
        }
    }

    @Override
    public long getUserID() {
        return mUserId;
    }

    @Override
    public void refreshHeadLine(List<HomeFeedModelV4> list) {
        // A null or empty result does nothing here, not even ending the refresh animation.
        if (list != null && list.size() > 0) {
            mMaxTime = list.get(list.size() - 1).getPublishedAt();
            mAdapter.setData(list);
            irvHeadLineList.refreshComplete();
            // A new first page clears any earlier no-more flag and re-enables load-more, which
            // noData turns off.
            irvHeadLineList.setNoMore(false);
            irvHeadLineList.setLoadMoreEnabled(true);

            if (mFirstExpose) {
                mFirstExpose = false;
                StatisticsUtils.uploadMediaExposedData(irvHeadLineList, mAdapter, TAG, true);
            }
        }
    }

    @Override
    public void noData() {
        // Ends the pull and disables load-more, but keeps whatever rows are already shown.
        irvHeadLineList.refreshComplete();
        irvHeadLineList.setLoadMoreEnabled(false);
    }

    @Override
    public void loadMoreHeadLine(List<HomeFeedModelV4> list) {
        // The list must hold at least one item, since its last element is read to advance the
        // paging cursor before the rows are appended.
        mMaxTime = list.get(list.size() - 1).getPublishedAt();
        mAdapter.addData(list);
        irvHeadLineList.loadMoreComplete();
    }

    @Override
    public void noMore() {
        irvHeadLineList.setNoMore(true);
    }

    @Override
    public void deleteHeadline(int position, MBlog mblog) {
        // Removes the row at the adapter position the presenter reports.
        mAdapter.removeData(position);
    }

    @Override
    public void updateZan(int pos, int diff, MBlog mblog, boolean fromNet) {

        // Refreshes the row with the MBlog's raw model, using the "LIKE" tag so the adapter can
        // update just the like part.
        mAdapter.updateItem(pos, mblog.rawModel, "LIKE");

        // Only local changes with a non-zero difference are broadcast. The HeadLineAdapter class
        // name as tag makes onHeadLineChange in this fragment ignore its own event, and the
        // comment difference is 0.
        if (diff != 0 && !fromNet) {
            EventBus.getDefault().post(new HeadLineEvent(HeadLineAdapter.class.getName(), pos, mblog.id, diff, 0));
        }
    }

    @Override
    public void failZan() {
        ToastUtils.show(mActivity, getString(R.string.toast_fail_zan));
    }

    @Override
    public void updateComment(int pos, MBlog mblog) {
        mAdapter.updateItem(pos, mblog.rawModel, "COMMENT");
    }

    @Override
    public void shareFail(String msg) {
        Toast.makeText(getHoldingActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void shareUserHeadLine(ShareContent shareContent) {

        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
            return;
        }

        // Profile shares use the "Home" tag, the author id as share id and a fixed type, unlike
        // onShareClick, which takes these from the row.
        ShareDialog.getInstance(getHoldingActivity(), "Home",
                mUserId, 20506)
                .withShareContent(shareContent)
                .show();
    }

    @Override
    public void loadHeadLineFail() {

        // A toast appears only when offline, but loading always stops and the list footer always
        // switches to its load-more error state.
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        }

        stopLoading();
        irvHeadLineList.loadMoreError();
    }

    @Override
    public void onLikeClicked(int clientID, int position, HomeFeedModelV4 headlineItem) {
        // Routes by client id: 10002 converts the row to an MBlog for zan, 10004 and 10005 go to
        // likeNews with the id kept, and any other id is ignored.
        switch (clientID) {
            case 10002:
                mPresenter.zan(position, headlineItem.convertToMBlog());
                break;
            case 10004:
            case 10005:
                mPresenter.likeNews(position, headlineItem, clientID);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWatchViewClicked(boolean isFollow, int id, long referId) {

    }

    @Override
    public void onShareClick(String fromTag, ShareContent shareContent, Long shareID, Integer fromType) {
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(com.sohu.auto.base.R.string.toast_network_not_enable));
            return;
        }
        ShareDialog.getInstance(getHoldingActivity(), fromTag, shareID, fromType).withShareContent(shareContent).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending share success stored under "quiz_share_result" is checked on every resume. The
        // mission is requested only for logged-in users, but the flag is cleared either way so it
        // runs once.
        isShareSuccess = ShareUtils.getShareResult(getActivity().getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            if (Session.getInstance().isLogin()) {
                mPresenter.requestShareMission();
            }
            ShareUtils.setShareResult(getActivity().getApplicationContext(), "quiz_share_result", false);
        }
    }

    @Override
    public void onPause() {
        // Video playback is paused before the base class handles the pause.
        mAdapter.pauseVideo();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The adapter's video view is released before the fragment is torn down.
        mAdapter.releaseVideoView();
        super.onDestroy();
    }

    @Override
    public void onDialogShow(Dialog dialog) {
        // Any dialog shown over the list pauses the playing video.
        mAdapter.simplePauseVideo();
    }

    @Override
    public void completeMissionSuccess(MissionResponse missionResponse) {
        // Plays the coin animation with the coin amount from the share-mission response.
        CoinAnimUtil.showCoinAnim(missionResponse.coin);
    }

    @Override
    public void completeMissionFailed(NetError error) {

    }

    @Override
    public void updateLikeNews(int adapterPosition, HomeFeedModelV4 headlineItem, int clientID, boolean isOperaLike) {
        mAdapter.updateItem(adapterPosition, headlineItem, "LIKE");
        // Only broadcast when the like came from a user action here; the event carries the item's
        // current upvoted flag and count.
        if (isOperaLike) {
            EventBus.getDefault().post(new NewsItemChangeEvent(HeadLineAdapter.class.getName()
                    , adapterPosition
                    , clientID
                    , headlineItem.getItemId()
                    , true
                    , headlineItem.getCommentInfo().upvoted
                    , false
                    , headlineItem.getCommentInfo().count));
        }
    }

    @Override
    public void setPresenter(UserHeadLineContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadLineChange(HeadLineEvent headLineEvent) {
        // Skips events this fragment posted. Otherwise it scans every adapter position, passes the
        // first row with a matching id to the presenter and stops; null rows are skipped.
        if (!HeadLineAdapter.class.getName().equals(headLineEvent.tag)) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                HomeFeedModelV4 item = mAdapter.getItem(i);
                if (item != null && item.getItemId() == headLineEvent.headlineId) {

                    mPresenter.onHeadLineChangeByEvent(i, headLineEvent.diffAgreeCount, headLineEvent.diffCommentCount, item.convertToMBlog());

                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsItemChangeEvent(NewsItemChangeEvent newsItemChangeEvent) {
        if (!HeadLineAdapter.class.getName().equals(newsItemChangeEvent.fromTag)) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                HomeFeedModelV4 item = mAdapter.getItem(i);
                if (newsItemChangeEvent.newsID == item.getItemId()) {
                    // The incoming like state is written into the row before the presenter
                    // refreshes it.
                    item.getCommentInfo().upvoted = newsItemChangeEvent.likeState;

                    mPresenter.changeNewsItemByEvent(i, item, newsItemChangeEvent.clientID);

                    return;
                }
            }
        }
    }

    private void watchviewClickListener(WatchView watchView) {
        // The button's current state decides the call: following leads to unfollow, otherwise
        // follow; the tag is always -1.
        boolean isFollow = watchView.getState();
        if (isFollow) {
            mPresenter.disFollowing(-1, String.valueOf(mUserId));

        } else {
            mPresenter.following(-1, String.valueOf(mUserId));
        }
    }

    @Override
    public void following(int nTag, boolean state, boolean byEvent) {
        // Both buttons take the new state and are re-enabled. Only a successful follow that was
        // not triggered by an event is broadcast, so event-driven updates are not posted again.
        watchView.changeState(state);
        watchViewH.changeState(state);
        watchView.setEnabled(true);
        watchViewH.setEnabled(true);

        if (state && !byEvent) {
            EventBus.getDefault().post(new AuthorFollowEvent(-1, mUserId, true, true));
        }
    }

    @Override
    public void disFollowing(int nTag, boolean state, boolean byEvent) {
        // Here state true means the unfollow succeeded, so both buttons get !state; a broadcast,
        // again only when not triggered by an event, carries followState false.
        watchView.changeState(!state);
        watchViewH.changeState(!state);
        watchView.setEnabled(true);
        watchViewH.setEnabled(true);

        if (state && !byEvent) {
            EventBus.getDefault().post(new AuthorFollowEvent(-1, mUserId, true, false));
        }
    }

    @Override
    public void checkFollowing(int nTag, boolean isFollow) {
        watchView.changeState(isFollow);
        watchView.setEnabled(true);
        watchViewH.changeState(isFollow);
        watchViewH.setEnabled(true);
    }

    @Override
    public boolean onBackPressed() {
        // If the top child of the activity's content view is an AutoNewsVideoView, the video is
        // full screen; back returns it to normal size and consumes the press.
        ViewGroup content = (ViewGroup) getHoldingActivity().findViewById(android.R.id.content);
        View bottomView = content.getChildAt(content.getChildCount() - 1);
        if (bottomView instanceof AutoNewsVideoView) {
            mAdapter.setDefaultScreen();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(AuthorFollowEvent result) {
        // Applies follow changes for this author from any screen, including ones this fragment
        // posted, which just set the same state again.
        if (result.isChangeFollowState && result.authorId == mUserId) {
            watchView.changeState(result.followState);
            watchViewH.changeState(result.followState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSession(UpdateSessionEvent result) {
        // If the logged-in user now owns this page, both follow buttons are hidden and isHome is
        // set; the change is not reversed here when the owner differs.
        if (Session.getInstance().getUser() != null && Session.getInstance().getUser().mediaId == mUserId) {
            watchView.setVisibility(View.GONE);
            watchViewH.setVisibility(View.GONE);
            isHome = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStopEvent(VideoStopEvent videoStopEvent) {
        // Stops the adapter's video whenever a VideoStopEvent arrives on the main thread.
        mAdapter.stopVideoEvent();
    }

}
