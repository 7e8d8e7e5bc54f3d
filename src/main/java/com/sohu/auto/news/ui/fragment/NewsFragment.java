/*
 * Runs the detail screen for one news article, whose body is an HTML page loaded into a WebView
 * built in code and placed inside a NestedScrollView together with native sections for author
 * info, likes, comments, related car types, ads and recommended articles. As the presenter's view,
 * it turns user clicks into presenter calls, and the presenter answers through the
 * NewsContract.View callbacks that fill those sections. When the page finishes loading, the
 * comment, car type, ad and recommendation requests start, so those sections appear only after the
 * article body. The page's script talks back through the ArticleInterface bridge, and EventBus
 * events keep like, follow and comment state in step with other screens. Scroll position, like
 * count and comment count live in fields shared by the listeners, callbacks and the statistics
 * upload made in onPause.
 */
package com.sohu.auto.news.ui.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.splashadvert.RoundProgressBar;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.TimerUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.CommonItemDecoration;
import com.sohu.auto.base.widget.GradientActionBar;
import com.sohu.auto.base.widget.NewsDetailWatchView;
import com.sohu.auto.base.widget.NewsWebView;
import com.sohu.auto.base.widget.dialog.CommentDialog;
import com.sohu.auto.base.widget.dialog.ReportDialog;
import com.sohu.auto.news.R;
import com.sohu.auto.news.comment.CommentListResponse;
import com.sohu.auto.news.contract.NewsContract;
import com.sohu.auto.news.entity.PicDetailItem;
import com.sohu.auto.news.entity.PicList;
import com.sohu.auto.news.entity.news.NewsDetailAdModel;
import com.sohu.auto.news.entity.news.NewsDetailModel;
import com.sohu.auto.news.entity.news.RecommendArticleModel;
import com.sohu.auto.news.entity.news.RelativeCarTypeModel;
import com.sohu.auto.news.event.AuthorFollowEvent;
import com.sohu.auto.news.event.ConfirmEnableEvent;
import com.sohu.auto.news.event.NewsItemChangeEvent;
import com.sohu.auto.news.event.ReplyDetailEvent;
import com.sohu.auto.news.ui.adapter.CommentAdapter;
import com.sohu.auto.news.ui.adapter.RecommendArticleAdapter;
import com.sohu.auto.news.ui.adapter.RelativeCarTypeAdapter;
import com.sohu.auto.news.ui.widget.OperatePopupWindow;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;
import com.sohu.auto.social.SocialType;
import com.sohu.auto.social.ThirdParty;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 资讯详情
 */
public class NewsFragment extends BaseFragment implements NewsContract.View {
    /**
     * action bar
     */
    GradientActionBar actionbar;
    /**
     * 收藏view
     */
    ImageView ivFavorite;

    /**
     * 网络错误view
     */
    RelativeLayout rlNetError;

    /**
     * 顶部发布者信息布局
     */
    RelativeLayout rlInfo;

    /**
     * 相关车型标题
     */
    TextView tvRelativeCarTypeTitle;

    /**
     * 相关车型列表
     */
    RecyclerView rvRelativeCarTypes;

    /**
     * 无评论根布局
     */
    RelativeLayout rlNoComment;

    /**
     * 有评论-评论分割线
     */
    private View vCommentDivider;

    /**
     * 有评论-评论数textview
     */
    TextView tvCommentNum;

    /**
     * 有评论-评论列表
     */
    RecyclerView rvComment;

    /**
     * 有评论-评论加载view
     */
    RelativeLayout rlCommentLoad;
    /**
     * 有评论-加载tip
     */
    TextView tvCommentTip;

    /**
     * 底部comment
     */
    TextView tvComment;

    /**
     * 底部评论图标
     */
    ImageView ivComment;

    /**
     * 底部分享图标
     */
    ImageView ivShare;

    /**
     * webview从网络加载数据后，会回调此处设置的webview监听事件
     */
    NewsWebView wvNews;

    /**
     * 根布局
     */
    NestedScrollView svNews;

    /**
     * Row under the article that holds the like and share buttons; it stays hidden until
     * onPageFinished makes it visible.
     */
    LinearLayout shareView;

    /**
     * 资讯信息--昵称，时间，标题
     */
    TextView tvNickname;
    TextView tvTime;
    TextView tvTitle;

    /**
     * 资讯-作者头像
     */
    private ImageView ivAvatar;

    /**
     * 计时器布局
     */
    RelativeLayout rvCoinTimer;
    /**
     * 计时器进度条
     */
    RoundProgressBar pbTimer;

    /**
     * Like button in that row; like the toolbar like icon, it calls likeNews with the current
     * liked state.
     */
    private FrameLayout flLike;
    /**
     * Shows mLikeCount, or the "like" label when the count is zero.
     */
    private TextView tvLikeCount;
    /**
     * Like icon in the row under the article; updateLikeView keeps it in step with ivToolBarLike.
     */
    private ImageView ivShareLike;
    /**
     * Share buttons that send getShareContent() straight to SocialType.MOMENT and
     * SocialType.WECHAT, skipping the share dialog.
     */
    private FrameLayout flShareMoment;
    private FrameLayout flShareWeChat;
    /**
     * 推荐文章列表
     */
    private RecyclerView rvRecommendArticle;
    /**
     * 推荐文章分割线
     */
    private View vDividerRecommendArticle;
    /**
     * 推荐文章标语
     */
    private TextView tvSloganRecommendArticle;
    /**
     * 相关车型分割线
     */
    private View vDividerRelativeCarType;
    /**
     * 相关车型标语
     */
    private TextView tvSloganRelativeCarType;
    /**
     * 底部栏喜欢按钮
     */
    private ImageView ivToolBarLike;

    /**
     * 广告分割线
     */
    private View vDividerAd;

    /**
     * 广告栏根布局
     */
    private LinearLayout llAd;

    /**
     * 底部关注
     */
    private NewsDetailWatchView cvWatchView;

    /**
     * 广告栏标题
     */
    private TextView tvAdTitle;

    /**
     * 广告栏图片
     */
    private ImageView ivAdPicture;

    /**
     * actionbar关注view
     */
    private NewsDetailWatchView actionBarWatchView;

    /**
     * actionbar-头像，昵称根布局
     */
    private LinearLayout actionBarTitle;

    /**
     * 封面布局
     */
    private View rootCover;

    /**
     * 更多操作弹出框
     */
    OperatePopupWindow mMoreOperateWindow;
    /**
     * 举报对话框
     */
    ReportDialog mReportDialog;
    /**
     * 评论输入对话框
     */
    CommentDialog mCommentDialog;
    /**
     * mPresenter
     */
    NewsContract.Presenter mPresenter;

    /**
     * 评论列表adapter
     */
    CommentAdapter mAdapter;
    /**
     * Layout manager of the comment list, created once in initCommentView.
     */
    LinearLayoutManager mLayoutManager;
    /**
     * 推荐文章adapter
     */
    RecommendArticleAdapter mRecommendArticleAdapter;
    /**
     * 相关车型adapter
     */
    RelativeCarTypeAdapter mRelativeCarTypeAdapter;

    /**
     * 新闻ID
     */
    Long newsId;
    /**
     * 新闻评论数量，底部显示
     */
    int commentCount = 0;

    /**
     * 当前用户点赞状态
     */
    private boolean mCancelLike = true;
    /**
     * 作者id
     */
    private long mMediaId;
    /**
     * 点赞数
     */
    int mLikeCount = 0;
    /**
     * 是否有评论
     */
    boolean hasComments = false;
    /**
     * 是否为资讯的所有者
     */
    boolean isOwner = true;
    /**
     * 由push点入时，显示回传
     */
    boolean isFromNotification;
    /**
     * 最后底部按钮位置
     */
    int lastLocation = 0;
    /**
     * scrollview 最后位置
     */
    int lastScrollY = 0;
    /**
     * 是否外部分享成功
     */
    boolean isShareSuccess;
    /**
     * 点击评论按钮时是否跳到评论区
     */
    boolean goComment = true;

    /**
     * 作者关注状态
     */
    private boolean mIsFollowed;
    /**
     * 是否加载完成评论
     */
    private boolean isLoadCommentsFinish;
    /**
     * 资讯图片列表json，用于打开图片详情
     */
    private String mPicListJsonStr;
    /**
     * 主线程handler
     */
    private Handler mHandler;

    /**
     * 计时器
     */
    private TimerUtils.Timer myTimer;

    /**
     * Layout inflated by BaseFragment, whose views initView looks up by id.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_news;
    }

    @Override
    protected void onInitView() {
        // Arguments must be present; a missing "newsId" reads as 0 and a missing "pushMsgId" as
        // the empty string.
        newsId = getArguments().getLong("newsId");
        isFromNotification = getArguments().getBoolean("isFromNotification");
        pushMsgId = getArguments().getString("pushMsgId", "");
        mArticleSource = getArguments().getInt("source", 0);
        // Main-looper handler used by the JavaScript bridge for the delayed cover hide; onDestroy
        // clears and nulls it.
        mHandler = new Handler(Looper.getMainLooper());
        // initView must run first, because the listener, comment and WebView setup all use the
        // views it finds, and initWebView must run before wvNews is used just below.
        initView();
        initListener();
        initCommentView();
        initWebView();
        initTimer();
        svNews.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //不拦截事件
        ViewCompat.setNestedScrollingEnabled(rvComment, false);
        ViewCompat.setNestedScrollingEnabled(rvRelativeCarTypes, false);
        ViewCompat.setNestedScrollingEnabled(wvNews, false);
        // The article page is requested here, while the native sections wait for its
        // onPageFinished callback.
        wvNews.loadUrl(String.format(DebugConfig.NEWS_DETAIL_URL, newsId));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading indicator stays up until the page's script sends the hide-cover message
        // handled in ArticleInterface.
        startLoading();
        mPresenter.start();
        // Start time for the reading duration that uploadLeaveStatData reports.
        mEnterTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A share made from an outside app sets this stored flag; it is read when the user comes
        // back to the screen.
        isShareSuccess = ShareUtils.getShareResult(getActivity().getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {//分享回来，还是要判断是否登录
            // The share mission is only requested for a logged-in user, but the flag is reset in
            // every case so one share is counted once.
            if (Session.getInstance().isLogin())
                mPresenter.requestShareMisson();
            ShareUtils.setShareResult(getActivity()
                    .getApplicationContext(), "quiz_share_result", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
       // The leave statistics go up at most once per fragment instance, because
       // uploadLeaveStatData sets the flag and nothing shown resets it.
       if (!mIsUploadLeaveStatData) {
            uploadLeaveStatData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wvNews != null) {
            // Runs the page's clearStorage function before the WebView is torn down.
            wvNews.loadUrl("javascript:window.clearStorage()");
            wvNews.clearHistory();

            // The WebView is detached from its FrameLayout before destroy() is called, and the
            // field is nulled so later callbacks see no WebView.
            wvNews.removeAllViews();
            ((ViewGroup) wvNews.getParent()).removeView(wvNews);
            wvNews.setTag(null);
            wvNews.destroy();
            wvNews = null;
        }
        if (mHandler != null) {
            // Drops pending delayed cover-hide runnables so they cannot touch views after the
            // fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Fills the header and action bar from the article detail; a null model changes nothing. The
     * model comes from onJsCallback, after the page's script asks for it.
     */
    public void showInfo(NewsDetailModel newsDetail) {
        if (newsDetail != null) {
            String nickname;
            // A null or empty media name both become "", so the title views never show "null".
            if (TextUtils.isEmpty(newsDetail.getMediaName())) {
                nickname = "";
            } else {
                nickname = newsDetail.getMediaName();
            }
            actionbar.setTitle(nickname);
            tvTitle.setText(newsDetail.getTitle());
            tvNickname.setText(nickname);
            tvTime.setText(TimeUtils.getNewsShowTime(newsDetail.getPublishTime()));
            if (newsDetail.getMedia() != null) {
                if (newsDetail.getMedia().getAvatar() != null) {
                    ImageLoadUtils.loadCircle(getContext(), R.mipmap.ic_default_avatar_tiny,
                            newsDetail.getMedia().getAvatar(), ivAvatar);
                    actionbar.loadAvatar(newsDetail.getMedia().getAvatar());
                }
                // The avatar click routes to the author page with the media's own id, while the
                // action bar title uses mMediaId.
                ivAvatar.setOnClickListener(v ->
                                RouterManager.getInstance().createUri("/news/mBlogAuthor")
                                        .addParams("authorId", String.valueOf(newsDetail.getMedia().getId()))
                                        .buildByUri()
                );
            }
            // The bottom follow view is hidden for a logged-in user until updateFollowView makes
            // it visible again with a follow state.
            cvWatchView.setVisibility(Session.getInstance().isLogin() ? View.GONE : View.VISIBLE);
            mMediaId = newsDetail.getMediaId();
            // Builds the picture list that openWebViewImage hands to the picture viewer when the
            // page taps an image.
            createPicListJson(newsDetail.getImg());
        }
    }


    @Override
    public void onRelativeCarTypeSuccess(List<RelativeCarTypeModel> carTypes) {
        // With no network the list is left alone and the retry view is shown instead.
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
            rlNetError.setVisibility(View.VISIBLE);
            return;
        }
        if (carTypes != null && !carTypes.isEmpty()) {
            rvRelativeCarTypes.setVisibility(View.VISIBLE);
            vDividerRelativeCarType.setVisibility(View.VISIBLE);
            tvSloganRelativeCarType.setVisibility(View.VISIBLE);
            rvRelativeCarTypes.setLayoutManager(new LinearLayoutManager(getContext()));
            // A new adapter is built on each success, so a retry replaces the old list rather than
            // adding to it.
            mRelativeCarTypeAdapter = new RelativeCarTypeAdapter(newsId);
            rvRelativeCarTypes.setAdapter(mRelativeCarTypeAdapter);
            // The divider decoration is added only once; without this check each retry would stack
            // another divider under every row.
            if (rvRelativeCarTypes.getItemDecorationCount() == 0)
                rvRelativeCarTypes.addItemDecoration(new CommonItemDecoration(1, getResources().getColor(R.color.cG5), true));
            // An empty or null list leaves these views as they were.
            mRelativeCarTypeAdapter.refreshList(carTypes);
            rlNetError.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRelativeCarTypeFailure() {
        vDividerRelativeCarType.setVisibility(View.GONE);
        tvSloganRelativeCarType.setVisibility(View.GONE);
        rvRelativeCarTypes.setVisibility(View.GONE);
    }

    /**
     * Same pattern as the car type list: a fresh adapter on every success, a single divider
     * decoration, and no change for an empty list.
     */
    @Override
    public void onRecommendArticleSuccess(List<RecommendArticleModel> articles) {
        if (articles != null && !articles.isEmpty()) {
            vDividerRecommendArticle.setVisibility(View.VISIBLE);
            tvSloganRecommendArticle.setVisibility(View.VISIBLE);
            rvRecommendArticle.setVisibility(View.VISIBLE);
            rvRecommendArticle.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecommendArticleAdapter = new RecommendArticleAdapter(newsId);
            rvRecommendArticle.setAdapter(mRecommendArticleAdapter);
            if (rvRecommendArticle.getItemDecorationCount() == 0)
                rvRecommendArticle.addItemDecoration(new CommonItemDecoration(1,
                        getResources().getColor(R.color.cG5), true));
            mRecommendArticleAdapter.refreshList(articles);
        }
    }

    @Override
    public void onRecommendArticleFailure() {
        vDividerRecommendArticle.setVisibility(View.GONE);
        tvSloganRecommendArticle.setVisibility(View.GONE);
        rvRecommendArticle.setVisibility(View.GONE);
    }


    @Override
    public void onAdvertiseSuccess(List<NewsDetailAdModel> ads) {
        // Only the first ad is shown, with its first image loaded at a corner radius of 8.
        llAd.setVisibility(View.VISIBLE);
        vDividerAd.setVisibility(View.VISIBLE);
        NewsDetailAdModel ad = ads.get(0);
        if (ad != null) {
            tvAdTitle.setText(ad.getTitle());
            ImageLoadUtils.loadCornerImage(getContext(),
                    ad.getImages()[0],
                    ivAdPicture,
                    R.drawable.news_detail_ad_place_holder,
                    8);
            // Tapping the ad opens the ad's uri in the simple web page route, using the ad title
            // as the page title.
            llAd.setOnClickListener(v -> {
                RouterManager.getInstance().createUri("/web/simple")
                        .addParams("url", ad.getUri())
                        .addParams("title", ad.getTitle())
                        .buildByUri();

            });
        }
    }

    @Override
    public void onAdvertiseFailure() {
        llAd.setVisibility(View.GONE);
        vDividerAd.setVisibility(View.GONE);
    }


    @Override
    public void showCollectStatus(boolean isFavorite) {
        // The icon reflects the stored favorite state when the screen loads; the success callbacks
        // below switch it after a user action.
        ivFavorite.setImageResource(isFavorite ? R.drawable.v_system_collected : R.mipmap.ic_news_detail_favourite);
    }

    @Override
    public void collectSuccess() {
        ivFavorite.setImageResource(R.drawable.v_system_collected);
        ToastUtils.show(getContext(), "收藏成功");
        umengEvent("Collection");
    }

    @Override
    public void collectFail() {
        ToastUtils.show(getContext(), "收藏失败");
    }

    @Override
    public void cancelCollectSuccess() {
        ivFavorite.setImageResource(R.mipmap.ic_news_detail_favourite);
        ToastUtils.show(getContext(), "已取消收藏");
        umengEvent("Cancel_collection");
    }

    @Override
    public void cancelCollectFail() {
        ToastUtils.show(getContext(), "取消收藏失败");
    }

    @Override
    public void showShareView(ShareContent shareContent) {
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        } else {
            // The share dialog is only opened when a network is present; 20501 is passed through
            // as given.
            ShareDialog.getInstance(getHoldingActivity(), "Article", newsId, 20501)
                    .withShareContent(shareContent)
                    .show();
        }
    }



    @Override
    public void showCommentBar(String hint, Comment comment) {
        // The dialog and its send listener are created once and reused; each show sets the hint
        // and the target comment again, null for a new top-level comment and the replied-to
        // comment for a reply.
        if (mCommentDialog == null) {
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
        // The comment response also carries the article's like data: agreed == 0 means the user
        // has not liked it, so mCancelLike becomes true.
        mLikeCount = commentListResponse.agreeCount;
        mCancelLike = (commentListResponse.agreed == 0);
        updateLikeView(mCancelLike);
        // isLoadCommentsFinish opens the bottom comment box, which ignores clicks until either
        // this method or showNoComments has run.
        hasComments = true;
        commentCount = commentListResponse.totalSize;
        showCommentView();
        mAdapter.showMoreComments(commentListResponse.list);
        isLoadCommentsFinish = true;
    }

    @Override
    public void showNoComments(int agreed, int likeCount) {
        mLikeCount = likeCount;
        mCancelLike = (agreed == 0);
        updateLikeView(mCancelLike);
        rlNoComment.setVisibility(View.VISIBLE);
        rlCommentLoad.setVisibility(View.GONE);
        rvComment.setVisibility(View.GONE);
        tvCommentNum.setVisibility(View.GONE);
        hasComments = false;
        isLoadCommentsFinish = true;
    }

    @Override
    public void updateLike(boolean cancel, boolean isSendBroadcast) {
        // mCancelLike true means "not liked". Example: liking at count 3 gives 4; unliking at
        // count 0 stays at 0 instead of going negative.
        mCancelLike = cancel;
        if (!mCancelLike) {
            mLikeCount += 1;
        } else {
            mLikeCount = mLikeCount > 0 ? mLikeCount - 1 : 0;
        }
        updateLikeView(mCancelLike);//更新点赞view
        // Events coming from other screens call this with isSendBroadcast false, so the change is
        // not posted back again in a loop.
        if (isSendBroadcast)
            EventBus.getDefault().post(new NewsItemChangeEvent(NewsFragment.class.getName(), -1, 10005, newsId, true, !mCancelLike, false, commentCount));
    }

    @Override
    public void updateLikeView(boolean cancel) {
        mCancelLike = cancel;
        // The icons follow mCancelLike, and the text shows the count or the "like" label when the
        // count is 0.
        tvLikeCount.setText(mLikeCount > 0 ? mLikeCount + "" : getString(R.string.like));
        ivShareLike.setImageResource(mCancelLike ? R.mipmap.headline_unzan : R.mipmap.headline_zan);
        ivToolBarLike.setImageResource(mCancelLike ? R.mipmap.ic_comment_unlike : R.mipmap.ic_comment_like);

    }

    @Override
    public void loadNextPageCommentError(NetError error) {
        // Replaces the "loading" tip that the scroll listener set before it asked for the next
        // page.
        tvCommentTip.setText(BaseApplication.getBaseApplication().getResources().getText(R.string.tips_view_net_error_connection));
    }

    @Override
    public void showMoreComments(List<Comment> comments) {
        mAdapter.showMoreComments(comments);
    }

    @Override
    public void noMoreComments() {
        // The null check covers a callback arriving when the tip view was never found.
        if (tvCommentTip != null) {
            tvCommentTip.setText(getString(R.string.comment_no_more));
        }
    }

    @Override
    public void commentSuccess(Comment comment) {
        // Does nothing when svNews is null; otherwise the count goes up before showCommentView so
        // the header shows the new total.
        if (svNews != null) {
            commentCount++;
            showCommentView();
            // Scrolls to the top of the comment list so the newly added comment is on screen.
            svNews.scrollTo(0, vCommentDivider.getBottom());
            mAdapter.addNewComment(comment);
            ToastUtils.show(getContext().getApplicationContext(), getContext().getString(R.string.press_success));
            // Tells other screens about the new comment count for this article; the fromTag lets
            // this fragment skip its own event in onNewsItemChangeEvent.
            EventBus.getDefault().post(new NewsItemChangeEvent(NewsFragment.class.getName(), -1, 10005, newsId, false, !mCancelLike, true, commentCount));
        }
    }

    @Override
    public void topicZanFail() {

    }

    @Override
    public void topicZanSuccess(boolean isZan) {

    }

    @Override
    public void commentZanSuccess(Comment comment, ImageView ivReplyAgree, TextView tvReplyAgreeNum) {
        mAdapter.updateZan(comment, ivReplyAgree, tvReplyAgreeNum);
    }

    @Override
    public void commentZanFail() {
    }

    @Override
    public void commentFail(String error) {
        Toast.makeText(getHoldingActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLogin() {
        // The login page is opened only when SecureUtils.isBlackIndustry() returns false.
        if (!SecureUtils.isBlackIndustry()) {
            RouterManager.getInstance().startActivity("/account/login");
        }
    }

    @Override
    public void updateFollowView(boolean isFollowed, boolean isSendBroadcast) {
        // Both follow views are updated together, and the bottom one is made visible even if
        // showInfo hid it for a logged-in user.
        mIsFollowed = isFollowed;

        cvWatchView.setVisibility(View.VISIBLE);
        cvWatchView.updateView(mIsFollowed);
        actionBarWatchView.updateView(mIsFollowed);

        // Only follow changes made here are posted; changes received through onAuthorFollowEvent
        // pass false so they are not posted again.
        if (isSendBroadcast) {
            //确认是否可点击
            EventBus.getDefault().post(new ConfirmEnableEvent(mIsFollowed ? 0 : 1));
            //同步关注状态通知
            EventBus.getDefault().post(new AuthorFollowEvent(-1, mMediaId, true, mIsFollowed));
        }
    }

    @Override
    public void setPresenter(NewsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 显示评论区
     */
    private void showCommentView() {
    /* 有评论，显示 */
        rlNoComment.setVisibility(View.GONE);
        // Called for the first page, for a new comment and for a new reply, so it always switches
        // from the empty layout to the list.
        rlCommentLoad.setVisibility(View.VISIBLE);
        rvComment.setVisibility(View.VISIBLE);
        tvCommentNum.setVisibility(View.VISIBLE);
        tvCommentNum.setText(commentCount + "");
        // With fewer than 5 comments the tip shows "no more" at once; for example 3 comments gives
        // "no more", while 7 keeps the tip for paging.
        if (commentCount < 5) {
            tvCommentTip.setText(getString(R.string.comment_no_more));
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        actionbar = (GradientActionBar) findViewById(R.id.news_action_bar);
        ivFavorite = (ImageView) findViewById(R.id.iv_news_fragment_favorite);
        rlNetError = (RelativeLayout) findViewById(R.id.rl_news_net_error);
        rlInfo = (RelativeLayout) findViewById(R.id.rl_info);
        tvRelativeCarTypeTitle = (TextView) findViewById(R.id.tv_news_detail_relative_car_type_title);
        rvRelativeCarTypes = (RecyclerView) findViewById(R.id.rv_news_detail_relative_car_type);
        rlNoComment = (RelativeLayout) findViewById(R.id.rl_news_fragment_no_comment);
        vCommentDivider = findViewById(R.id.news_detail_comment_divider);
        tvCommentNum = (TextView) findViewById(R.id.tv_news_fragment_comments_num);
        rvComment = (RecyclerView) findViewById(R.id.rv_news_fragment_comment);
        rlCommentLoad = (RelativeLayout) findViewById(R.id.rl_news_fragment_comment_load);
        tvCommentTip = (TextView) findViewById(R.id.tv_news_fragment_comment_tip);
        tvComment = (TextView) findViewById(R.id.tv_news_fragment_comment);
        ivComment = (ImageView) findViewById(R.id.iv_news_fragment_comment);
        ivShare = (ImageView) findViewById(R.id.iv_news_fragment_share);
        svNews = (NestedScrollView) findViewById(R.id.sv_news_fragment);
        shareView = (LinearLayout) findViewById(R.id.sv_news_fragment_share_view);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivAvatar = (ImageView) findViewById(R.id.iv_news_detail_avatar);
        rvCoinTimer = (RelativeLayout) findViewById(R.id.rv_coin_timer);
        pbTimer = (RoundProgressBar) findViewById(R.id.pb_timer);

        flLike = (FrameLayout) findViewById(R.id.fl_news_detail_like);
        tvLikeCount = (TextView) findViewById(R.id.tv_news_detail_like_count);
        ivShareLike = (ImageView) findViewById(R.id.iv_news_detail_like);
        flShareMoment = (FrameLayout) findViewById(R.id.fl_news_detail_share_moment);
        flShareWeChat = (FrameLayout) findViewById(R.id.fl_news_detail_share_wechat);
        rvRecommendArticle = (RecyclerView) findViewById(R.id.rv_news_detail_recommend_article);
        vDividerRecommendArticle = findViewById(R.id.news_detail_recommend_article_divider);
        tvSloganRecommendArticle = (TextView) findViewById(R.id.tv_news_detail_recommend_article_slogan);
        vDividerRelativeCarType = findViewById(R.id.news_detail_relative_car_type_divider);
        tvSloganRelativeCarType = (TextView) findViewById(R.id.tv_news_detail_relative_car_type_title);
        ivToolBarLike = (ImageView) findViewById(R.id.iv_news_fragment_like);
        vDividerAd = findViewById(R.id.v_news_detail_ad_divider);
        llAd = (LinearLayout) findViewById(R.id.ll_news_detail_ad);
        cvWatchView = (NewsDetailWatchView) findViewById(R.id.news_detail_watch_view);
        tvAdTitle = (TextView) findViewById(R.id.tv_news_detail_ad_title);
        ivAdPicture = (ImageView) findViewById(R.id.iv_news_detail_ad_image);
        actionBarWatchView = (NewsDetailWatchView) actionbar.findViewById(R.id.cv_watch_view);
        actionBarTitle = (LinearLayout) actionbar.findViewById(R.id.ll_avatar_title);
        rootCover = findViewById(R.id.v_news_detail_cover);
        // Heights and tops are only known after layout, so they are read in a posted runnable;
        // until it runs both values are 0 and the action bar shows its top info for any scroll
        // above 0.
        rlInfo.post(() -> {
            mInfoHeight = rlInfo.getHeight();
            mInfoTop = rlInfo.getTop();
        });
    }

    /**
     * 顶部发布者信息布局的高度和位置，布局完成后获取
     */
    float mInfoHeight;
    float mInfoTop;

    private void initListener() {
        // One listener drives the comment-button target, comment paging, the action bar's top
        // info, the read depth and the exposure statistics for recommended articles.
        svNews.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Above the comment list the comment button jumps down to the comments; at or below
            // it, the button jumps back.
            if (scrollY < vCommentDivider.getBottom()) {
                goComment = true;
            } else {
                goComment = false;
            }
            lastScrollY = scrollY;
            // bottomY is the largest scroll offset: content height minus viewport height. Example:
            // content 5000 and viewport 1000 give 4000.
            int bottomY = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();
            // Reaching the exact bottom while comments exist asks for the next page and sets the
            // tip to "loading"; each bottom scroll event asks again.
            if (scrollY == bottomY && hasComments) {
                tvCommentTip.setText(BaseApplication.getBaseApplication().getResources().getString(R.string.irecyclerview_loading));
                mPresenter.loadNextPageComments();
                goComment = false;
            }
            if (scrollY > mInfoTop + mInfoHeight) {
                actionbar.showTopInfo();
            } else {
                actionbar.hideTopInfo();
            }

            // mReadHeight only grows on downward steps smaller than half of bottomY, so a long
            // jump such as scrollTo to the comments is not counted as reading. Example: with
            // bottomY 4000, a step of 2500 is ignored.
            if (scrollY > oldScrollY ) {
                if (scrollY - oldScrollY < bottomY / 2){
                        if (scrollY > mReadHeight) {
                            mReadHeight = scrollY;
                        }
                }
            }

            //推荐文章曝光统计：根据滚动位置对不同item进行统计
            int exposeStartY = 0;
            // Without comments, the recommended list ends just above the empty-comment layout, so
            // its start is bottomY minus the heights of both. Example: list height 600 and start
            // 2000 give the first half between 2000 and 2200, all items between 2400 and 2750, and
            // the second half above 2750.
            if (rlNoComment.getVisibility() == View.VISIBLE) {
                 exposeStartY = bottomY - rlNoComment.getMeasuredHeight() - rvRecommendArticle.getMeasuredHeight();
                if (scrollY > exposeStartY && scrollY <  exposeStartY + rvRecommendArticle.getMeasuredHeight() / 3) {
                    // Each range is reported at most once per fragment through its mIsExposed
                    // flag, and only after an adapter exists.
                    if (!mIsExposedHalf && mRecommendArticleAdapter != null) {
                        StatisticsUtils.uploadRecommendArticleExposeData(mRecommendArticleAdapter, 0, mRecommendArticleAdapter.getItemCount() / 2, newsId);
                        mIsExposedHalf = true;
                    }
                } else if (scrollY > exposeStartY  + rvRecommendArticle.getMeasuredHeight() * 2 / 3 && scrollY <  exposeStartY + rvRecommendArticle.getMeasuredHeight() * 5 / 4) {
                    if (!mIsExposedAll && mRecommendArticleAdapter != null) {
                        StatisticsUtils.uploadRecommendArticleExposeData(mRecommendArticleAdapter, 0, mRecommendArticleAdapter.getItemCount(), newsId);
                        mIsExposedAll = true;
                    }
                } else if (scrollY > exposeStartY  + rvRecommendArticle.getMeasuredHeight() * 5 / 4) {
                    if (!mIsExposedOthers && mRecommendArticleAdapter != null) {
                        StatisticsUtils.uploadRecommendArticleExposeData(mRecommendArticleAdapter, mRecommendArticleAdapter.getItemCount() / 2, mRecommendArticleAdapter.getItemCount(), newsId);
                        mIsExposedOthers = true;
                    }
                }
            } else {
                // With comments, the comment list's height is taken off instead. With a list
                // height of 600 and a start of 2000, the first half is counted between 2000 and
                // 2300, all items between 2400 and 2480, and the second half between 2720 and
                // 3080.
                exposeStartY = bottomY - rvComment.getMeasuredHeight() - rvRecommendArticle.getMeasuredHeight();
                if (scrollY > exposeStartY && scrollY <  exposeStartY + rvRecommendArticle.getMeasuredHeight() / 2) {
                    if (!mIsExposedHalf && mRecommendArticleAdapter != null) {
                        StatisticsUtils.uploadRecommendArticleExposeData(mRecommendArticleAdapter, 0, mRecommendArticleAdapter.getItemCount() / 2, newsId);
                        mIsExposedHalf = true;
                    }
                } else if (scrollY > exposeStartY  + rvRecommendArticle.getMeasuredHeight() * 2 / 3 && scrollY <  exposeStartY + rvRecommendArticle.getMeasuredHeight() * 4 / 5) {
                    if (!mIsExposedAll && mRecommendArticleAdapter != null) {
                        StatisticsUtils.uploadRecommendArticleExposeData(mRecommendArticleAdapter, 0, mRecommendArticleAdapter.getItemCount(), newsId);
                        mIsExposedAll = true;
                    }
                } else if (scrollY > exposeStartY  + rvRecommendArticle.getMeasuredHeight() * 6 / 5 &&  scrollY <  exposeStartY + rvRecommendArticle.getMeasuredHeight() * 9 / 5) {
                    if (!mIsExposedOthers && mRecommendArticleAdapter != null) {
                        StatisticsUtils.uploadRecommendArticleExposeData(mRecommendArticleAdapter, mRecommendArticleAdapter.getItemCount() / 2, mRecommendArticleAdapter.getItemCount(), newsId);
                        mIsExposedOthers = true;
                    }
                }
            }
        });

        tvComment.setOnClickListener(v -> {
            // Clicks before the first comment load finishes are ignored; null asks the presenter
            // for a new top-level comment rather than a reply.
            if (isLoadCommentsFinish) {
                umengEvent("Comment_box");
                mPresenter.publishComment(null);
            }
        });

        ivComment.setOnClickListener(v -> {
            umengEvent("Comment");
            // The button toggles between the comment list and the last reading position saved from
            // the scroll listener.
            if (goComment) {
                lastLocation = lastScrollY;
                // If the view is already scrolled to the end there is nowhere to jump, so the
                // saved position becomes 0 and the next press goes back to the top.
                if (svNews.getScrollY() + svNews.getHeight()
                        >= svNews.getChildAt(0).getMeasuredHeight()) {
                    lastLocation = 0;
                } else {
                    svNews.scrollTo(0, vCommentDivider.getBottom());
                }
                goComment = false;
            } else {
                svNews.scrollTo(0, lastLocation);
                goComment = true;
            }
        });

        //收藏
        ivFavorite.setOnClickListener(v -> {
            mPresenter.collectNews();
        });

        ivShare.setOnClickListener(v -> {
            mPresenter.shareNews();
            umengEvent("Share");

        });

        // Retry reloads the article page and restarts the presenter, which again sends every
        // section through its callbacks.
        rlNetError.setOnClickListener(v -> {
            wvNews.loadUrl(String.format(DebugConfig.NEWS_DETAIL_URL, newsId));
            mPresenter.start();
        });
        //关注
        cvWatchView.setOnClickListener(v -> {
            // Both follow views share the same toggle, based on the last state set by
            // updateFollowView.
            if (mIsFollowed) {
                mPresenter.cancelFollowing();
            } else {
                mPresenter.following();
            }
        });
        actionBarWatchView.setOnClickListener(v -> {
            if (mIsFollowed) {
                mPresenter.cancelFollowing();
            } else {
                mPresenter.following();
            }
        });

        // 跳到作者页面
        actionBarTitle.setOnClickListener(v -> {
            RouterManager.getInstance().createUri("/news/mBlogAuthor")
                    .addParams("authorId", String.valueOf(mMediaId))
                    .buildByUri();
        });
        //喜欢
        ivToolBarLike.setOnClickListener(v -> {
            // The current liked state (!mCancelLike) is passed, and the resulting state comes back
            // through updateLike; the event name is chosen from mCancelLike at click time.
            mPresenter.likeNews(newsId, !mCancelLike);

            if (mCancelLike) {
                umengEvent("Unlike");
            } else {
                umengEvent("Like");
            }
        });
        flLike.setOnClickListener(v -> {
            mPresenter.likeNews(newsId, !mCancelLike);
        });
        flShareMoment.setOnClickListener(v -> {
            // These buttons share straight to one target without opening the share dialog, each
            // logging its own statistics region.
            ThirdParty.with(getHoldingActivity(), SocialType.MOMENT)
                    .share(mPresenter.getShareContent());
            umengStatShare("Share_friends");
        });
        flShareWeChat.setOnClickListener(v -> {
            ThirdParty.with(getHoldingActivity(), SocialType.WECHAT)
                    .share(mPresenter.getShareContent());
            umengStatShare("Share_wechat");
        });
    }

    /**
     * 初始化评论相关的view
     */
    private void initCommentView() {
        // The adapter gets the presenter for its own comment actions, and 10005 is passed through
        // as given; the adapter's reply click opens the comment dialog for that comment.
        mAdapter = new CommentAdapter(getContext(), new ArrayList<>(), mPresenter, newsId, 10005);
        //回复评论
        mAdapter.setOnReplyCommentListener(comment -> {
            mPresenter.publishComment(comment);
        });
        mLayoutManager = new LinearLayoutManager(getContext());
        rvComment.setLayoutManager(mLayoutManager);
        rvComment.setAdapter(mAdapter);
    }

    private void showMoreOperate(String content) {
        // The popup and the report dialog are each created once on first use and reused
        // afterwards.
        if (mMoreOperateWindow == null) {
            mMoreOperateWindow = new OperatePopupWindow(getHoldingActivity());
            mMoreOperateWindow.setOnReportClickListener(() -> {
                if (mReportDialog == null) {
                    mReportDialog = new ReportDialog(getHoldingActivity());
                }
                mReportDialog.show();
            });
        }
        mMoreOperateWindow.setContent(content);
        mMoreOperateWindow.show();
    }

    /**
     * 计时器开始
     */
    @Override
    public void startMissionTimer() {
        // The timer view is shown only while the mission timer runs; the time-up listener in
        // initTimer hides it again.
        rvCoinTimer.setVisibility(View.VISIBLE);
        myTimer.start();
    }

    @Override
    public void completeMissionSuccess(MissionResponse missionResponse) {
        //飞币动画
        CoinAnimUtil.showCoinAnim(missionResponse.coin);
    }

    @Override
    public void completeMissionFail(NetError error) {

    }


    /**
     * 初始计时器
     */
    private void initTimer() {
        // One timer is created with a total of 30000L and reused; startMissionTimer starts it when
        // the presenter asks.
        myTimer = TimerUtils.getTimer(30000L, getHoldingActivity());
        myTimer.setOnTimeUpListener(() -> {
            //请求完成任务
            mPresenter.requestArticleMission(newsId, 1);
            rvCoinTimer.setVisibility(View.GONE);
        });
        myTimer.setOnTimeChangeListener((currentTime, totalTime) -> {
            // 更新进度条的进度,可以在任何线程中调用
            pbTimer.post(() -> {
                // Progress is the elapsed fraction scaled to the bar's maximum. Example: 15000 of
                // 30000 with a max of 100 gives 50.
                pbTimer.setProgress((int) (((float) currentTime / (float) totalTime) * pbTimer.getMax()));
            });
        });
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // Below Lollipop the WebView is built on the application context instead of the fragment's
        // context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            wvNews = new NewsWebView(BaseApplication.getBaseApplication());
        } else {
            wvNews = new NewsWebView(getContext());
        }
        ((FrameLayout) findViewById(R.id.fl_webview)).addView(wvNews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //初始化webview
        WebSettings settings = wvNews.getSettings();

        // Webview debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getHoldingActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // 可调试的包开启webview调试
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 禁用File协议
        settings.setAllowFileAccess(false);
        // 禁用File协议加载JavaScript
        settings.setAllowFileAccessFromFileURLs(false);
        // 禁用File协议加载所有资源
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 缓存模式设为LOAD_CACHE_ELSE_NETWORK
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Page resources go into the app-private "cache" directory; together with
        // LOAD_CACHE_ELSE_NETWORK, a cached copy is used even when it has expired.
        settings.setAppCacheEnabled(true);
        String cacheDirPath = getHoldingActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(cacheDirPath);

        wvNews.setCallBack(new NewsWebView.WebCallBack() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // If the scroll view is missing the retry view is shown; otherwise the native
                // sections are loaded only now, after the article body has loaded.
                if (svNews == null) {
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    // Resets the scroll to the top once the page has finished loading.
                    svNews.scrollTo(0, 0);

                    if (!isFromNotification) {
                        //新闻详情计时器任务-新闻
                        mPresenter.requestArticleMission(newsId, 0);
                    }
                    shareView.setVisibility(View.VISIBLE);
                    // Shows the like count, or the "喜欢" label when it is zero, now that the row is
                    // visible.
                    tvLikeCount.setText(mLikeCount > 0 ? mLikeCount + "" : "喜欢");
                    mPresenter.loadComments();//加载相关评论
                    //加载其他订阅栏内容
                    mPresenter.loadRelativeCarType(newsId);
                    mPresenter.loadAdvertise();
                    mPresenter.loadRecommendArticle(newsId);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onError(int errorCode) {
                // A load error hides the WebView and shows the retry view, whose click reloads the
                // page.
                wvNews.setVisibility(View.GONE);
                rlNetError.setVisibility(View.VISIBLE);
            }
        });
        // The page's script calls this bridge as window.android.postMessage with a JSON string.
        wvNews.addJavascriptInterface(new ArticleInterface(), "android");
    }


    //推荐文章是否已曝光,默认未曝光
    private  boolean mIsExposedHalf, mIsExposedAll, mIsExposedOthers;
    //用户进入的时间
    private long mEnterTime;
    //已阅读到的滚动高度，用于统计
    private int mReadHeight;
    //统计数据是否已上传
    private boolean mIsUploadLeaveStatData;
    /**
     * Source code for the leave statistics, read from the "source" argument; uploadLeaveStatData
     * replaces it with 20303 for notification opens.
     */
    private int mArticleSource;
    /**
     * Push message id read from the "pushMsgId" argument, or the empty string when it is missing.
     */
    String pushMsgId;

    /**
     * 上传离开页面的数据
     */
    private void uploadLeaveStatData() {
        // 第一次屏幕下落部分
        int firstHeight = svNews.getMeasuredHeight() - tvTitle.getMeasuredHeight() - rlInfo.getMeasuredHeight();

        // Milliseconds since onActivityCreated recorded mEnterTime.
        long duration = System.currentTimeMillis() - mEnterTime;

        //阅读百分比
        Integer percent = 5;
        // Percent read is the deepest scroll plus the part visible at first, over the WebView
        // height, capped at 100. Example: 1200 + 600 over 3000 gives 60.
        if (wvNews.getMeasuredHeight() > 0) {
             percent = (mReadHeight + firstHeight) * 100 
                     /wvNews.getMeasuredHeight();
        }

        // 不能多于100
        percent = (percent < 100) ? percent : 100;
        Integer screen = 1;
        if (svNews.getMeasuredHeight() > 0) {
            // Screen count is the WebView height over the viewport height, rounded. Example: 3000
            // / 1000 gives 3.
            screen = Math.round((float) wvNews.getMeasuredHeight() / svNews.getMeasuredHeight());
        }

        // Without a measured WebView height both values are sent as null rather than estimated.
        if (wvNews.getMeasuredHeight() <= 0) {
            percent = null;
            screen = null;
        }
        if (isFromNotification) {
            mArticleSource = 20303;
        }
        StatisticsUtils.uploadNewsDetailLeaveData(newsId, duration, percent, screen, mArticleSource);
        mIsUploadLeaveStatData = true;
    }

    /**
     * UMeng 事件统计
     */
    private void umengEvent(String value) {
        // The shared map is cleared first so keys from an earlier event are not sent again.
        mUMengMap.clear();
        mUMengMap.put("Type", value);
        mUMengMap.put("Page", "Article");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "ContentDetails_bottom", mUMengMap);
    }

    /**
     * Share clicks are logged under a "Region" key in a separate event.
     */
    private void umengStatShare(String value) {
        mUMengMap.clear();
        mUMengMap.put("Region", value);
        MobclickAgent.onEvent(getContext().getApplicationContext(), "Article_details", mUMengMap);
    }


    /**
     * 与Js交互，供h5调用
     */
    class ArticleInterface {

        /**
         * WebView calls this off the main thread, so any view work below goes through
         * runOnUiThread; a malformed message or a missing key is caught and only printed.
         */
        @JavascriptInterface
        public void postMessage(String data) {
            try {
                JSONObject dataObj = new JSONObject(data);
                int action = dataObj.getInt("action");
                switch (action) {
                    //通常的get请求
                    case 1:
                        JSONObject param = dataObj.getJSONObject("param");
                        String url = param.getString("url");
                        // The callback name is kept in one field, and onJsCallback uses it when
                        // the presenter returns the data.
                        mCallback = param.getString("callback");

                        // Only method 0 starts a request; method 1 and other values do nothing.
                        int method = param.getInt("method");
                        switch (method) {
                            // 0表示是get请求
                            case 0:
                                mPresenter.doGetRequest4Js(url);
                                break;

                            case 1:
                                break;
                            default:
                        }
                        break;
                    case 2:
                        int param1 = dataObj.getInt("param");
                        switch (param1) {
                            // Param 3 opens the picture viewer at the image index given in
                            // "extra"; param 4 hides the cover and the loading indicator.
                            case 3:
                                //打开一张图片
                                int index = dataObj.getInt("extra");
                                openWebViewImage(index);
                                break;
                            case 4:
                                int extra = dataObj.getInt("extra");
                                // With extra 0 the cover is hidden after a delay on mHandler,
                                // which is skipped once onDestroy has nulled it; other values hide
                                // it at once.
                                if (extra == 0 && mHandler != null) {
                                    //延迟350ms后隐藏封面
                                    getHoldingActivity().runOnUiThread(
                                            ()-> mHandler.postDelayed(()
                                                    -> {
                                                stopLoading();
                                                rootCover.setVisibility(View.GONE);
                                            }, 350)
                                    );
                                } else {
                                    //立即显示，需在主线程更新view
                                    getHoldingActivity().runOnUiThread(() -> {
                                        stopLoading();
                                        rootCover.setVisibility(View.GONE);
                                    });
                                }
                                break;
                            default:
                        }
                    default:
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取到js的回调函数名
     */
    private String mCallback;

    /**
     * 获取到js请求后的数据回调
     */
    @Override
    public void onJsCallback(String json) {
        // The same JSON is used twice: parsed into the article model for the native header, and
        // passed unchanged to the page's callback.
        Gson gson = new Gson();
        NewsDetailModel detail = gson.fromJson(json, NewsDetailModel.class);
        showInfo(detail);
        String loadJsUrl = "javascript:" + mCallback + "(" + json + ")";
        // loadUrl decodes percent escapes in a javascript: URL, so each "%" becomes "%25" to reach
        // the script as a literal percent sign.
        wvNews.loadUrl(loadJsUrl.replace("%", "%25"));
    }

    /**
     * 创建资讯图片列表
     */
    private void createPicListJson(List<NewsDetailModel.ImageBean> images) {
        // A null or empty list leaves any earlier picture-list JSON in place.
        if (images != null && !images.isEmpty()) {
            List<PicDetailItem> picDetailItems = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                NewsDetailModel.ImageBean image = images.get(i);
                PicDetailItem item = image.convert2PicDetailItem();
                picDetailItems.add(item);
            }
            PicList picList = new PicList();
            picList.outPicItems = picDetailItems;
            mPicListJsonStr = new Gson().toJson(picList);
        }
    }

    /**
     * @param index 图片位置
     */
    private void openWebViewImage(int index) {
        // Nothing opens until showInfo has built the picture list; the viewer gets empty group and
        // category ids and the tapped position.
        if (mPicListJsonStr != null && !mPicListJsonStr.isEmpty()) {
            RouterManager.getInstance().createUri("/home/homePicDetail")
                    .addParams("groupId", "")
                    .addParams("categoryId", "")
                    .addParams("picList", mPicListJsonStr)
                    .addParams("position", index + "")
                    .buildByUri();
        }
    }

    /**
     * POSTING runs this on the thread that posted the event; after a login change it reloads the
     * follow status and the article info.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpdateSessionEvent(UpdateSessionEvent event) {
        //登录状态变化后，查询作者是否关注，更新文章信息
        mPresenter.loadFollowingStatus(mMediaId);
        mPresenter.loadArticleTopicInfo(newsId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthorFollowEvent(AuthorFollowEvent event) {
        // Only events for this article's author that change the follow state are applied, and they
        // are not posted again.
        if (event.authorId == mMediaId && event.isChangeFollowState) {
            updateFollowView(event.followState, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsItemChangeEvent(NewsItemChangeEvent event) {
        // Events this fragment posted are skipped by their fromTag; for other screens' events,
        // likeState is inverted into this fragment's "cancel" form and not posted again.
        if (!NewsFragment.class.getName().equals(event.fromTag) && event.newsID == newsId) {
            updateLike(!event.likeState, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishReplyEvent(ReplyDetailEvent event) {
        // Action 1 adds a reply posted from the reply screen and raises the count; action 2
        // updates a comment's agree state; other values are ignored.
        if (event.action == 1) {
            commentCount++;
            showCommentView();
            mAdapter.addNewComment(event.reply);
        } else if (event.action == 2) {
            mAdapter.updateCommentAgree(event.reply);
        }
    }
}
