/*
 * Shows one topic's detail page inside a single nested scroll view: cover image, title, text that
 * can be expanded, an optional vote, related cars, hot topics and a paged comment list. onInitView
 * binds the views, wires the listeners and calls presenterStart, which asks the presenter for the
 * topic and for the first comment page. The presenter answers through the IView callbacks below,
 * so it must be injected through setPresenter before the view is initialised. The scroll position
 * drives the action bar style, the comment-jump toggle and the loading of later comment pages.
 * Session and reply events from EventBus reload the page or update the comment list, onResume
 * turns a recorded share into a mission request, and onDestroy reports how long the page was open.
 */
package com.sohu.auto.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.dialog.CommentDialog;
import com.sohu.auto.base.widget.dialog.ReportDialog;
import com.sohu.auto.news.R;
import com.sohu.auto.news.comment.CommentListResponse;
import com.sohu.auto.news.contract.TopicDetailContract;
import com.sohu.auto.news.entity.RelatedCarModel;
import com.sohu.auto.news.entity.TopicDetailModel;
import com.sohu.auto.news.entity.TopicOptionModel;
import com.sohu.auto.news.event.ReplyDetailEvent;
import com.sohu.auto.news.ui.adapter.CommentAdapter;
import com.sohu.auto.news.ui.adapter.HotTopicsAdapter;
import com.sohu.auto.news.ui.adapter.RelatedCarsAdapter;
import com.sohu.auto.news.ui.widget.OperatePopupWindow;
import com.sohu.auto.news.ui.widget.VoteRecycleView;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailFragment extends BaseFragment implements TopicDetailContract.IView {


    private NestedScrollView nsvTopicDetail;
    private ImageView ivActionBarBackWhite, ivActionBarBackBlack, ivTopicBg, ivComment, ivFavorite, ivShare;
    private TextView tvActionBarTitle, tvTopicTitle, tvTopicContent, tvReadMore, tvRelatedCars, tvHotTopics, tvMoreTopics, tvInputTopicComment, tvCommentCountBottom,
            tvCommentTip, tvVoteTitle;
    private RecyclerView rvRelatedCars, rvHotTopics, rvComment;
    private RelatedCarsAdapter mCarsAdapter;
    private HotTopicsAdapter mTopicsAdapter;
    private RelativeLayout rlActionBar, rlTopicDetailComment, rlNetError, rlNoComment, rlCommentLoad, rlVote;
    private CommentAdapter mCommentAdapter;
    /**
     * Uses a boxed Boolean so that null can mean the bar state has not been applied yet; the first
     * scroll callback relies on that null.
     */
    private Boolean mShowActionBar;
    private CommentDialog mCommentDialog;
    private ReportDialog mReportDialog;
    private TopicDetailContract.IPresenter mPresenter;
    private long mTopicId;
    private ShareContent mShareContent;
    private static final String SHARE_TOPIC_URL = "http://mobile.carsite.example/topic/#/topic?topicId=";
    /**
     * When true, the comment icon jumps down to the comment section; when false, it jumps back to
     * lastLocation. The scroll listener also updates it from the current position.
     */
    private boolean goComment = true;
    /**
     * This is the scroll offset the comment icon returns to. It is 0 when the jump to comments
     * started at the bottom of the page.
     */
    private int lastLocation = 0;
    private int lastScrollY = 0;
    private OperatePopupWindow mMoreOperateWindow;
    private int commentCount;
    private int agreeCount;
    private long mEnterTime;
    /**
     * Read from the share-result flag in onResume; it decides whether a share mission is
     * requested.
     */
    boolean isShareSuccess;
    /**
     * Set by showComments and cleared by showNoComments; reaching the bottom of the page only
     * loads another comment page while this is true.
     */
    private boolean hasComments;

    private VoteRecycleView voteRecycleView;
    /**
     * Guards against overlapping vote requests. It is set when a vote is sent and cleared on vote
     * success, vote failure, showLogin and each reload.
     */
    private boolean isVoting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the argument is absent the id is -1, and that value is still used for every request
        // and for the vote view.
        mTopicId = getArguments().getLong("topicId", -1);
        // The start time for the duration reported in onDestroy.
        mEnterTime = System.currentTimeMillis();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_topic_detail;
    }

    @Override
    protected void onInitView() {
        rlNetError = (RelativeLayout) rootView.findViewById(R.id.rl_news_net_error);
        nsvTopicDetail = (NestedScrollView) rootView.findViewById(R.id.nsv_topic_detail);
        rlActionBar = (RelativeLayout) rootView.findViewById(R.id.rl_topic_detail_action_bar);
        ivActionBarBackBlack = (ImageView) rootView.findViewById(R.id.iv_action_bar_back_btn_black);
        ivActionBarBackWhite = (ImageView) rootView.findViewById(R.id.iv_action_bar_back_btn_white);
        tvActionBarTitle = (TextView) rootView.findViewById(R.id.tv_action_bar_title);
        ivTopicBg = (ImageView) rootView.findViewById(R.id.iv_topic_detail_background);
        tvTopicTitle = (TextView) rootView.findViewById(R.id.tv_topic_detail_title);
        tvTopicContent = (TextView) rootView.findViewById(R.id.tv_topic_detail_content);
        tvReadMore = (TextView) rootView.findViewById(R.id.tv_topic_detail_read_more);
        tvRelatedCars = (TextView) rootView.findViewById(R.id.tv_related_cars);
        rvRelatedCars = (RecyclerView) rootView.findViewById(R.id.rv_related_car_list);
        tvHotTopics = (TextView) rootView.findViewById(R.id.tv_hot_topics);
        tvMoreTopics = (TextView) rootView.findViewById(R.id.tv_more_topics);
        rvHotTopics = (RecyclerView) rootView.findViewById(R.id.rv_hot_topic_list);
        tvInputTopicComment = (TextView) rootView.findViewById(R.id.tv_topic_detail_comment);
        rlTopicDetailComment = (RelativeLayout) rootView.findViewById(R.id.rl_topic_detail_comment);
        tvCommentCountBottom = (TextView) rootView.findViewById(R.id.tv_topic_detail_comments_num);
        ivComment = (ImageView) rootView.findViewById(R.id.iv_topic_detail_comment);
        ivFavorite = (ImageView) rootView.findViewById(R.id.iv_topic_detail_favorite);
        ivShare = (ImageView) rootView.findViewById(R.id.iv_topic_detail_share);
        rvComment = (RecyclerView) rootView.findViewById(R.id.rv_comments);
        rlNoComment = (RelativeLayout) findViewById(R.id.rl_headline_fragment_no_comment);
        rlCommentLoad = (RelativeLayout) findViewById(R.id.rl_headline_fragment_comment_load);
        tvCommentTip = (TextView) findViewById(R.id.tv_headline_fragment_comment_tip);
        rlVote = (RelativeLayout) rootView.findViewById(R.id.rl_vote);
        voteRecycleView = (VoteRecycleView) rootView.findViewById(R.id.rv_option);
        tvVoteTitle = (TextView) rootView.findViewById(R.id.tv_vote_title);

        // Both side lists have nested scrolling turned off, so the outer NestedScrollView does all
        // the scrolling. This also lets the scroll listener's bottom check see the full content
        // height.
        rvRelatedCars.setLayoutManager(new LinearLayoutManager(getContext()));
        mCarsAdapter = new RelatedCarsAdapter(getContext());
        rvRelatedCars.setAdapter(mCarsAdapter);
        rvRelatedCars.setNestedScrollingEnabled(false);

        rvHotTopics.setLayoutManager(new LinearLayoutManager(getContext()));
        mTopicsAdapter = new HotTopicsAdapter(getContext());
        rvHotTopics.setAdapter(mTopicsAdapter);
        rvHotTopics.setNestedScrollingEnabled(false);

        // Must run before presenterStart so that votes cast in the list are tied to this topic.
        voteRecycleView.setTopicId(mTopicId);

        initListener();
        // The comment adapter is built here with mPresenter, so setPresenter must already have
        // been called. It must exist before presenterStart, because presenterStart clears it.
        initCommentView();

        presenterStart();
    }

    /**
     * Reloads everything: the loading state, the topic detail and the first comment page. It is
     * reused for the first load, the retry tap on the error view and session changes.
     */
    private void presenterStart() {
        startLoading();
        isVoting = false;
        String cityCode = CityHelper.getInstance().getCurrentCityCode();
        // An auth token is sent only for a logged-in session; otherwise the presenter receives
        // null.
        String token = null;
        if (Session.getInstance().isLogin()) {
            token = Session.getInstance().getAuthToken();
        }
        mPresenter.loadTopicDetail(mTopicId, cityCode, token);
        // Existing comments are cleared before reloading because showMoreComments appends. Without
        // this, a reload would duplicate the list.
        if (mCommentAdapter != null)
            mCommentAdapter.clearComments();
        mPresenter.loadComments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The share result is stored under a key and read back here, after returning from the
        // share flow. The flag is reset to false afterwards, so one share yields at most one
        // mission request.
        isShareSuccess = ShareUtils.getShareResult(getActivity().getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            if (Session.getInstance().isLogin() && mShareContent != null) {
                mPresenter.requestShareMission(mShareContent.url);
            }
            ShareUtils.setShareResult(getActivity().getApplicationContext(), "quiz_share_result", false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Elapsed time is measured from the onCreate timestamp. The remaining two numbers are
        // passed through unchanged.
        StatisticsUtils.uploadDetailPageDurationData(mTopicId, System.currentTimeMillis() - mEnterTime, 20308, 10017L);
    }


    private void initListener() {
        rlNetError.setOnClickListener(v -> {
            presenterStart();
        });
        // 滑动改变标题栏颜色
        nsvTopicDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                boolean showActionBar;
                // The bar becomes opaque once the content has scrolled past one action-bar height.
                // For example, with a 48px bar, scrollY 30 keeps it transparent and scrollY 60
                // shows it.
                if (scrollY <= getResources().getDimension(R.dimen.action_bar_height)) {
                    showActionBar = false;
                } else {
                    showActionBar = true;
                }

                // On the first callback mShowActionBar is null. Setting it to the opposite of the
                // computed state forces the next block to apply that state. For example, at
                // scrollY 0 the computed state is false, mShowActionBar becomes true, and
                // hideActionBar then runs. The view is also scrolled back to the top.
                if (mShowActionBar == null) {
                    mShowActionBar = !showActionBar;
                    nsvTopicDetail.smoothScrollTo(0, 0);
                }

                if (mShowActionBar != showActionBar) {
                    mShowActionBar = showActionBar;
                    if (mShowActionBar) {
                        showActionBar();
                    } else {
                        hideActionBar();
                    }
                }

                // Above the comment section the comment icon points down; from the comment section
                // on, it points back up.
                if (scrollY < rlTopicDetailComment.getTop()) {
                    goComment = true;
                } else {
                    goComment = false;
                }
                lastScrollY = scrollY;

                // The view is at the very bottom when scrollY equals the child height minus the
                // viewport height. For example, with 3000 of content in a 1000 viewport, that
                // happens at 2000. That is the point where the next comment page is requested.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (hasComments) {
                        tvCommentTip.setText(BaseApplication.getBaseApplication().getResources().getString(R.string.irecyclerview_loading));
                        mPresenter.loadNextPageComments();
                        goComment = false;
                    }
                }
            }
        });
        ivActionBarBackWhite.setOnClickListener(v -> getHoldingActivity().finish());
        ivActionBarBackBlack.setOnClickListener(v -> getHoldingActivity().finish());

        // After every layout, checks whether the last visible line of the content is ellipsized,
        // and shows "read more" only in that case. A null layout, before the first measure, leaves
        // the visibility unchanged.
        tvReadMore.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Layout layout = tvTopicContent.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (layout.getEllipsisCount(lines - 1) > 0) {
                        tvReadMore.setVisibility(View.VISIBLE);
                    } else {
                        tvReadMore.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Expanding lifts the line limit and hides the button. The global layout check then keeps
        // it hidden, because nothing is ellipsized any more. onUpdateSessionEvent restores the
        // 5-line limit.
        tvReadMore.setOnClickListener(v -> {
            tvReadMore.setVisibility(View.GONE);
            tvTopicContent.setMaxLines(Integer.MAX_VALUE);
            tvTopicContent.invalidate();
            StatisticsUtils.uploadClickTopicReadAllData(mTopicId);
        });

        mCarsAdapter.setOnItemClickListener((itemView, position) -> {
                    RelatedCarModel car = mCarsAdapter.getItem(position);
                    if (car != null) {
                        RouterManager.getInstance().createUri("/searchCar/modelSummary").addParams("modelId", String.valueOf(car.id)).buildByUri();
                    }
                }
        );

        // Toggles between the comment section and the previous position. The scroll listener
        // resets goComment as the user scrolls, so the toggle follows where the user really is.
        ivComment.setOnClickListener(v -> {
            umengEvent("Comment");
            if (goComment) {
                // If the page is already scrolled to the bottom, the return position is stored as
                // the top (0) rather than the bottom.
                if ((nsvTopicDetail.getScrollY() + nsvTopicDetail.getHeight()) >= nsvTopicDetail.getChildAt(0).getMeasuredHeight()) {
                    lastLocation = 0;
                } else {
                    lastLocation = lastScrollY;
                }
                nsvTopicDetail.scrollTo(0, rlTopicDetailComment.getTop());
                goComment = false;
            } else {
                nsvTopicDetail.scrollTo(0, lastLocation);
                goComment = true;
            }
        });

        ivShare.setOnClickListener(v -> mPresenter.shareTopicDetail());


        tvInputTopicComment.setOnClickListener(v -> {
            umengEvent("Comment_box");
            // A null comment means a top-level comment on the topic. Replies from the adapter pass
            // the comment being answered instead.
            mPresenter.publishComment(null);
        });
    }

    /**
     * The opaque style shows the black back arrow and the page title on a white bar, for content
     * scrolled under it. hideActionBar reverses this over the cover image.
     */
    private void showActionBar() {
        ivActionBarBackBlack.setVisibility(View.VISIBLE);
        ivActionBarBackWhite.setVisibility(View.GONE);
        tvActionBarTitle.setText(getResources().getString(R.string.topic_detail));
        rlActionBar.setBackgroundColor(getResources().getColor(R.color.cW1));
    }

    private void hideActionBar() {
        ivActionBarBackBlack.setVisibility(View.GONE);
        ivActionBarBackWhite.setVisibility(View.VISIBLE);
        tvActionBarTitle.setText("");
        rlActionBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void setPresenter(TopicDetailContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showSpecialTopicsSuccess(TopicDetailModel topic) {
        // Network availability is checked again even though the load succeeded. When the device is
        // offline, the error view and an opaque bar are shown and the topic is not rendered.
        stopLoading();
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
            rlNetError.setVisibility(View.VISIBLE);
            ivActionBarBackBlack.setVisibility(View.VISIBLE);
            ivActionBarBackWhite.setVisibility(View.GONE);
            rlActionBar.setBackgroundColor(getResources().getColor(R.color.cW1));
        } else {
            rlNetError.setVisibility(View.GONE);
            // A missing cover URL falls back to a placeholder image instead of loading from the
            // network.
            if (topic.coverImageUrl == null) {
                ivTopicBg.setImageResource(R.mipmap.image_place_holder_black);
            } else {
                ImageLoadUtils.load(getContext(), topic.coverImageUrl, ivTopicBg);
            }
            tvTopicTitle.setText(topic.title);
            tvTopicContent.setText(topic.content);

            // The vote block is shown only when options exist. The agree listener sends at most
            // one vote at a time, through the isVoting guard.
            if (topic.options != null && !topic.options.isEmpty()) {
                rlVote.setVisibility(View.VISIBLE);
                tvVoteTitle.setText(topic.title);
                voteRecycleView.setData(topic.voteType, topic.options);
                voteRecycleView.setOnAgreeClickedListener(item -> {
                    if (!isVoting) {
                        isVoting = true;
                        mPresenter.vote(item.id, false, item);
                    }
                });
            }

            if (topic.relatedModels != null && topic.relatedModels.size() > 0) {
                tvRelatedCars.setVisibility(View.VISIBLE);
                rvRelatedCars.setVisibility(View.VISIBLE);
                mCarsAdapter.setData(topic.relatedModels);
            } else {
                tvRelatedCars.setVisibility(View.GONE);
                rvRelatedCars.setVisibility(View.GONE);
            }

            if (topic.topicModels != null && topic.topicModels.size() > 0) {
                tvHotTopics.setVisibility(View.VISIBLE);
                rvHotTopics.setVisibility(View.VISIBLE);
                mTopicsAdapter.setData(topic.topicModels);
            } else {
                tvHotTopics.setVisibility(View.GONE);
                rvHotTopics.setVisibility(View.GONE);
            }

            // The cover is now visible at the top, so the bar starts transparent. scrollTo(0, 0)
            // below keeps the view aligned with that state.
            hideActionBar();

            String url;
            // Picks an extra query suffix for the share link from the build flavor; for other
            // flavors the suffix is empty.
            if (DebugConfig.FLAVOR == "driveHelper") {
                url = "&app=2";
            } else {
                url = "";
            }
            // The share link is built from the base URL, the topic id, the session user id and the
            // flavor suffix. onResume and shareTopicDetailSuccess both need this object to exist,
            // and it does not exist until the topic has loaded.
            mShareContent = new ShareContent(topic.title, topic.coverImageUrl, SHARE_TOPIC_URL + String.valueOf(mTopicId) + "&userId=" + Session.getInstance().getSaid() + url);
            nsvTopicDetail.scrollTo(0, 0);
        }
    }

    private void initCommentView() {
        // The adapter starts empty and receives pages through showMoreComments. The trailing
        // number is passed through unchanged.
        mCommentAdapter = new CommentAdapter(getContext(), new ArrayList<>(), mPresenter, mTopicId, 10001);
        mCommentAdapter.setOnReplyCommentListener(comment -> mPresenter.publishComment(comment));
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvComment.setAdapter(mCommentAdapter);
    }

    @Override
    public void showSpecialTopicsFailed(String message) {
        // The toast appears only when offline, but the error view and an opaque action bar are
        // always shown. This keeps the black back arrow visible over the blank page.
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));

        }
        stopLoading();
        rlNetError.setVisibility(View.VISIBLE);
        showActionBar();
    }

    @Override
    public void shareTopicDetailSuccess() {
        // The share dialog opens only with a network connection. It shares the content built in
        // showSpecialTopicsSuccess.
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        } else {
            ShareDialog.getInstance(getHoldingActivity(), "Topic", mTopicId, 20505).withShareContent(mShareContent).show();
            umengEvent("Share");
        }
    }

    @Override
    public void shareTopicDetailFailed() {
        ToastUtils.show(getContext(), getContext().getString(R.string.share_topic_detail_failed));
    }

    @Override
    public void voteSuccess(TopicOptionModel option) {
        // The guard is cleared before the vote view updates, so another vote can be cast right
        // away.
        isVoting = false;
        voteRecycleView.voteSuccess(option);
    }

    @Override
    public void voteFailed(String errorMsg) {
        isVoting = false;
        ToastUtils.show(getContext(), errorMsg);
        voteRecycleView.voteFailed();
    }


    @Override
    public void completeMissionSuccess(MissionResponse missionResponse) {
        // The coin count comes from the mission response and is shown as an animation; failures
        // produce no feedback.
        CoinAnimUtil.showCoinAnim(missionResponse.coin);
    }

    @Override
    public void completeMissionFailed(NetError error) {

    }

    @Override
    public void showCommentBar(String hint, Comment comment) {
        // The dialog and its send listener are created once and reused. Each call replaces only
        // the hint and the target comment, where null means a top-level comment.
        if (this.mCommentDialog == null) {
            mCommentDialog = new CommentDialog(getHoldingActivity());
            mCommentDialog.setOnSendListener(realComment -> {
                mPresenter.submitComment(realComment);
            });
        }
        mCommentDialog.setHint(hint);
        mCommentDialog.setComment(comment);
        mCommentDialog.show();
    }

    @Override
    public void showComments(CommentListResponse commentListResponse) {
        // The totals are stored here so later increments in commentSuccess and onPublishReplyEvent
        // start from the server count.
        hasComments = true;
        commentCount = commentListResponse.totalSize;
        agreeCount = commentListResponse.agreeCount;

        showCommentView();
        mCommentAdapter.showMoreComments(commentListResponse.list);

    }

    @Override
    public void showNoComments(int agreed, int likeCount) {
        // Both counts passed in are ignored. Clearing hasComments stops the scroll listener from
        // requesting more pages.
        rlNoComment.setVisibility(View.VISIBLE);
        rlCommentLoad.setVisibility(View.GONE);
        hasComments = false;
    }

    @Override
    public void loadNextPageCommentError(NetError error) {
        // hasComments stays true, so scrolling to the bottom again retries the page load and
        // restores the loading text.
        tvCommentTip.setText(BaseApplication.getBaseApplication().getResources().getText(R.string.tips_view_net_error_connection));
    }

    @Override
    public void showMoreComments(List<Comment> comments) {
        mCommentAdapter.showMoreComments(comments);
    }

    @Override
    public void noMoreComments() {
        // The null check covers a call that arrives before onInitView has bound the tip view.
        if (tvCommentTip != null) {
            tvCommentTip.setText(getString(R.string.comment_no_more));
        }
    }

    @Override
    public void commentFail(String error) {
        Toast.makeText(getHoldingActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void commentSuccess(Comment comment) {
        // The count is raised before showCommentView so the bottom counter shows the new total. It
        // also hides the no-comment view, in case this was the first comment.
        commentCount++;
        showCommentView();
        mCommentAdapter.addNewComment(comment);
        Toast.makeText(getContext(), "发表成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLogin() {
        // A login prompt ends any pending vote attempt, so the user can vote again after logging
        // in.
        isVoting = false;
        // The login screen opens only when SecureUtils.isBlackIndustry returns false.
        if (!SecureUtils.isBlackIndustry()) {
            RouterManager.getInstance().startActivity("/account/login");
        }
    }

    @Override
    public void topicZanSuccess(boolean isZan) {

    }

    @Override
    public void topicZanFail() {
        ToastUtils.show(getContext(), "赞失败");
    }

    @Override
    public void commentZanSuccess(Comment comment, ImageView ivReplyAgree, TextView tvReplyAgreeNum) {
        // The presenter hands back the row's agree views, and the adapter updates them in place.
        mCommentAdapter.updateZan(comment, ivReplyAgree, tvReplyAgreeNum);
    }

    @Override
    public void commentZanFail() {
        ToastUtils.show(getContext(), "赞失败");
    }

    /**
     * Switches from the empty state to the list and refreshes the bottom counter. With fewer than
     * 5 comments, for example 3, the tip immediately reads "no more", since no further page is
     * expected.
     */
    private void showCommentView() {
        rlNoComment.setVisibility(View.GONE);
        rlCommentLoad.setVisibility(View.VISIBLE);
        tvCommentCountBottom.setVisibility(View.VISIBLE);
        tvCommentCountBottom.setText(String.valueOf(commentCount));
        rvComment.setVisibility(View.VISIBLE);
        if (commentCount < 5) {
            tvCommentTip.setText(getString(R.string.comment_no_more));
        }
    }


    /**
     * After a session change the text is collapsed back to 5 lines and everything is reloaded, so
     * the token-dependent data matches the new login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSessionEvent(UpdateSessionEvent event) {
        tvTopicContent.setMaxLines(5);
        presenterStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishReplyEvent(ReplyDetailEvent event) {
        // 1: a reply was published, 2: a reply was agreed
        if (event.action == 1) {
            // Mirrors commentSuccess for replies published elsewhere. The count and list are
            // updated locally, without a reload.
            commentCount++;
            showCommentView();
            mCommentAdapter.addNewComment(event.reply);
        } else if (event.action == 2) {
            mCommentAdapter.updateCommentAgree(event.reply);
        }
    }


    private void umengEvent(String value) {
        // The shared map is cleared first so that keys from an earlier event are not sent with
        // this one.
        mUMengMap.clear();
        mUMengMap.put("Type", value);
        mUMengMap.put("Page", "Topic");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "ContentDetails_bottom", mUMengMap);
    }

}
