/*
 * Drives the detail screen of one post: start loads the post info and, through CommentPresenter,
 * its comments, then the info callback stores the post, decides whether a follow button is shown,
 * checks follow status and builds the share content. mBlog and mShareContent stay null until
 * loadInfo succeeds. following and disFollowing read mBlog.user without a check, so they must only
 * run after the post has loaded. shareNews and requestShareMission rely on mShareContent from that
 * same step.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.news.contract.HeadLineContract;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.HeadLineRepository;
import com.sohu.auto.social.ShareContent;

/**
 * 头条Presenter
 */
public class HeadLinePresenter extends CommentPresenter implements HeadLineContract.Presenter {

    private HeadLineContract.View mView;                 //头条view

    private HeadLineRepository mRepository;              //头条数据接口
    private FollowingRepository mFollowRepository;       //关注数据接口
    private MissionRepository mMissionRepository;        //分享加分接口

    private MBlog mBlog;                                 //头条bean
    private long mBlogId;                                //头条Id

    private ShareContent mShareContent;

    /**
     * 构造方法
     *
     * @param view                view
     * @param repo
     * @param followRepo
     * @param missionRepository 分享加分
     * @param topicId           头条Id
     */
    public HeadLinePresenter(HeadLineContract.View view, HeadLineRepository repo, FollowingRepository
            followRepo, MissionRepository missionRepository, long topicId) {
        // The base class receives the same post id plus the fixed type code 10002, which
        // HomeMBlogTabPresenter also sends when liking a post.
        super(view, repo, topicId, 10002);
        mBlogId = topicId;
        mView = view;
        mRepository = repo;
        mFollowRepository = followRepo;
        mMissionRepository = missionRepository;

        // The view is given its presenter inside the constructor, before start is ever called.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The two loads are fired back to back and are not chained, so comments do not wait for
        // the post info.
        loadInfo();
        loadComments();
    }

    @Override
    public void loadInfo() {
        mRepository.loadHeadLineInfo(mBlogId).subscribe(new NetSubscriber<MBlog>() {
            @Override
            public void onSuccess(MBlog blog) {
                // A successful response with no body is shown to the user the same way as a failed
                // request.
                if (blog == null) {
                    mView.loadInfoFailed();
                } else {
                    mBlog = blog;
                    mView.loadInfoSuccess(blog);

                    // 请求关注状态
                    checkShowFollow();
                    // checkShowFollow runs first because it only needs mBlog.user; genShareContent
                    // then replaces a null mBlog.content with an empty string on the stored post
                    // itself.
                    mShareContent = genShareContent(mBlog, mBlog.layout);
                }
            }

            @Override
            public void onFailure(NetError error) {
                String code = error.code;
                // The server error code "mblog_not_found" separates a deleted post from every
                // other failure.
                if ("mblog_not_found".equals(code)) {
                    mView.infoDeleted();
                } else {
                    mView.loadInfoFailed();
                }
            }
        });

    }

    @Override
    public void shareNews() {
        // Before loadInfo succeeds this hands the view a null share content.
        mView.showShareView(mShareContent);
    }

    @Override
    public void following() {
        if (Session.getInstance().isLogin()) {
            mFollowRepository.following(String.valueOf(mBlog.user.userId)).subscribe(new NetSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // Only an HTTP 204 response counts as a successful follow; any other status
                    // and any failure leave the view unchanged. This passes false to
                    // followSuccess, while the status check in loadFollowingStatus passes true.
                    if (getResponse().code() == 204) {
                        mView.followSuccess(false);
                    }
                }

                @Override
                public void onFailure(NetError error) {
                }
            });
        } else {
            // A logged-out user is sent to login instead of making the request.
            mView.showLogin();
        }
    }

    @Override
    public void disFollowing() {
        // This uses CommonUtils.checkLogin instead of the session check, and the method does
        // nothing itself when that returns false.
        if (CommonUtils.checkLogin()) {
            mFollowRepository.disFollowing(String.valueOf(mBlog.user.userId)).subscribe(new NetSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    if (getResponse().code() == 204) {
                        mView.disfollowSuccess();
                    }
                }

                @Override
                public void onFailure(NetError error) {

                }
            });
        }
    }

    // Desc:分享请求加分
    @Override
    public void requestShareMission() {
        // No reward request is made until share content exists, that is until loadInfo has
        // succeeded.
        if (mShareContent != null) {
            mMissionRepository.requestShareMission(mShareContent.url, new MissionRepository.RequestMissionCallback() {
                @Override
                public void onMissionStartSuccess() {

                }

                @Override
                public void onMissionCompleteSuccess(MissionResponse missionResponse) {
                    mView.completeMissionSuccess(missionResponse);
                }

                @Override
                public void onMissionFail(NetError error) {
                    mView.completeMissionFail(error);
                }
            });
        }

    }

    // Desc:检查是否关注
    public void loadFollowingStatus() {
        // Unlike following, this guards a missing post or author, so it can run before the info
        // has loaded and then simply does nothing.
        if (Session.getInstance().isLogin() && mBlog != null && mBlog.user != null) {
            mFollowRepository.checkWatch(String.valueOf(mBlog.user.userId)).subscribe(new NetSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // Any status other than 204 is treated as not followed and the view is not
                    // told anything.
                    if (getResponse().code() == 204) {//204为已关注
                        mView.followSuccess(true);
                    }
                }

                @Override
                public void onFailure(NetError error) {

                }
            });
        }
    }

    // Desc:是否显示关注按钮，如果头条是自己发布的则不显示
    private void checkShowFollow() {
        // When the logged-in user's mediaId equals the author's userId the button is hidden and no
        // status request is sent. When getUser is null the button is shown, and
        // loadFollowingStatus only sends a request if isLogin is true.
        if (Session.getInstance().getUser() != null && Session.getInstance().getUser().mediaId == mBlog.user
                .userId) {
            mView.showFollow(false);
        } else {
            mView.showFollow(true);
            loadFollowingStatus();
        }
    }

    private ShareContent genShareContent(MBlog mBlog, int layoutType) {
        ShareContent.Builder builder = new ShareContent.Builder();
        // Blanking null content here stops the text concatenations below from producing the word
        // "null".
        if (mBlog.content == null) mBlog.content = "";
        String postFix;
        if (DebugConfig.FLAVOR == "auto") {
            postFix = "【来自搜狐汽车APP@搜狐汽车】";
        } else {
            postFix = "【来自违章查询APP@违章查询】";
        }
        String shareUrlApp;
        if (DebugConfig.FLAVOR == "driveHelper") {
            shareUrlApp = "&app=2";
        } else {
            shareUrlApp = "";
        }
        // The same "&userId=" plus session said value is appended to both the Sina description and
        // the URL; only the URL gets the app suffix. For example with the driveHelper flavor the
        // URL is mobileShareUrl + "&userId=" + said + "&app=2".
        builder.setTitle(mBlog.user.nickName + "的动态-搜狐汽车")
                .setSinaDescription(mBlog.content + mBlog.mobileShareUrl + "&userId=" + Session.getInstance()
                        .getSaid() + postFix)
                .setUrl(mBlog.mobileShareUrl + "&userId=" + Session.getInstance().getSaid() + shareUrlApp);

        // Any layout other than the three handled here leaves cover and description unset, so the
        // share has only title, Sina description and URL.
        switch (layoutType) {
            case 5000:// 单图
                if (mBlog.images != null && mBlog.images.size() > 0) {
                    builder.setCover(mBlog.images.get(0).getUrl()).setDescription(mBlog.content);
                } else {
                    builder.setDescription(mBlog.content);
                }
                break;
            case 5001: // 视频
                builder.setCover(mBlog.cover).setDescription(mBlog.content);
                break;
            case 5002: // 链接
                // The link layout reads linkInfo without a null check, so link posts must carry
                // it.
                builder.setCover(mBlog.linkInfo.pic).setDescription(mBlog.linkInfo.title);
                break;
        }

        return builder.build();
    }


}
