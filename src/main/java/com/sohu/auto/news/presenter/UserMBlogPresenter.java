/*
 * Drives a user's home page. On start it fetches the user's profile and the first page of their
 * feed, builds share content from the profile, and pages further feed items by a max-time cursor.
 * The loaded profile is kept in mUser, and its post, like and reply totals are adjusted locally as
 * posts are deleted, liked or changed by events, so the header stays current without a reload. Two
 * like models are handled: MBlog posts with isAgreed and agreeCount, and feed items whose
 * CommentInfo holds upvoted and upvote. Every unlike path floors its counts at zero.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.news.contract.UserHeadLineContract;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.Media;
import com.sohu.auto.news.entity.home.CommentInfo;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.HomeRecommendModel;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.MBlogRepository;
import com.sohu.auto.social.ShareContent;

import java.util.List;

import timber.log.Timber;

public class UserMBlogPresenter extends MBlogPresenter<MBlog> implements UserHeadLineContract.Presenter
{

    private MBlogRepository mRepository;
    private MissionRepository mMissionRepository;
    private UserHeadLineContract.View mView;
    /**
     * Profile from the latest successful start; it is null until then, so every counter update
     * checks for null first.
     */
    private Media mUser;
    private ShareContent mShareContent;

    public UserMBlogPresenter(UserHeadLineContract.View view, MBlogRepository mRepository, MissionRepository missionRepository, FollowingRepository followingRepository)
    {
        super(view, followingRepository);
        this.mRepository = mRepository;
        mMissionRepository = missionRepository;
        mView = view;
        mView.setPresenter(this);
    }

    /**
     * Sharing is allowed only when the latest profile load succeeded. A failed refresh resets it,
     * which blocks sharing even after an earlier success.
     */
    private boolean loadSuccess  = false;
    @Override
    public void start()
    {
        mRepository.getMediaUserInfo(mView.getUserID()).subscribe(new NetSubscriber<Media>()
        {
            @Override
            public void onSuccess(Media media)
            {
                String webAppend = "";
                // The flavor picks the suffix appended to the Sina description, and the
                // driveHelper flavor also adds an app parameter to the share url.
                if(DebugConfig.FLAVOR == "auto"){
                    webAppend = "【来自示例资讯APP@示例资讯】";
                }else{
                    webAppend = "【来自违章查询APP@违章查询】";
                }

                String appParam = "";
                if(DebugConfig.FLAVOR == "driveHelper"){
                    appParam = "&app=2";
                }
                // mUser is assigned only here. The delete, like and event handlers below change
                // its counts once it has loaded.
                mUser = media;
                mView.updateUser(media);
                loadSuccess = true;
                // The share url is the profile's mobile share url, plus the app parameter, plus
                // userId set to the session's getSaid value.
                mShareContent = new ShareContent.Builder()
                        .setTitle(media.mediaName + "的主页")
                        .setCover(media.mediaAvatar)
                        .setSinaDescription(media.mediaName + "的主页" + media.mobileShareUrl + webAppend)
                        .setUrl(media.mobileShareUrl + appParam+"&userId=" + Session.getInstance().getSaid())
                        .build();
            }

            @Override
            public void onFailure(NetError error)
            {
                Timber.d("user===============:%s", error);
                loadSuccess = false;
            }
        });

        // The feed request runs alongside the profile request; a null cursor asks for the first
        // page.
        getMediaHomeFeed(null);
    }
    private void getMediaHomeFeed(final Long maxTime){
        // Each page requests 10 items.
        mRepository.getMediaHomeFeed(Session.getInstance().getAuthToken(), mView.getUserID(),maxTime, 10).subscribe(new NetSubscriber<HomeRecommendModel>() {
            @Override
            public void onSuccess(HomeRecommendModel data) {
                loadFeedSuccess(data.getData(),maxTime);
            }

            @Override
            public void onFailure(NetError error) {
                mView.loadHeadLineFail();
            }
        });
    }

    /**
     * A null maxTime means the first page: an empty list shows noData, otherwise the list is
     * replaced. With a cursor, an empty list shows noMore, otherwise the items are appended.
     */
    private void loadFeedSuccess(List<HomeFeedModelV4> list,Long maxTime){
        if(maxTime == null){
            if (list == null || list.size() == 0)
            {
                mView.noData();
            }
            else
            {
                mView.refreshHeadLine(list);
            }
        }else{

            if (list == null || list.size() == 0)
            {
                mView.noMore();
            }
            else
            {
                mView.loadMoreHeadLine(list);
            }
        }
    }

    @Override
    public void refresh()
    {
        // Refresh reruns both the profile and first-page requests.
        start();
    }

    @Override
    public void loadMoreHeadLine(Long maxTime)
    {
        getMediaHomeFeed(maxTime);
    }

    @Override
    public void deleteHeadline(final int position, final MBlog headLine)
    {
        // Nothing is sent when checkLogin returns false.
        if (CommonUtils.checkLogin())
        {
            mRepository.deleteHeadLine(Session.getInstance().getAuthToken(), headLine.id).subscribe(new NetSubscriber<Void>()
            {
                @Override
                public void onSuccess(Void result)
                {
                    mView.deleteHeadline(position, headLine);
                    if (mUser == null) return;
                    // Profile totals drop by one post plus that post's agree and reply counts.
                    // E.g. removing a post with 3 agrees and 2 replies from 10 posts, 20 agrees
                    // and 8 replies leaves 9, 17 and 6.
                    mUser.mblogCount--;
                    mUser.mblogAgreeCount -= headLine.agreeCount;
                    mUser.mblogReplyCount -= headLine.replyCount;
                    mView.updateUser(mUser);
                }

                @Override
                public void onFailure(NetError error)
                {
                    // A mblog_not_found error means the server no longer has the post, so it is
                    // removed locally exactly as on success. Any other error changes nothing.
                    if (error.code.equals("mblog_not_found"))
                    {
                        mView.deleteHeadline(position, headLine);
                        if (mUser == null) return;
                        mUser.mblogCount--;
                        mUser.mblogAgreeCount -= headLine.agreeCount;
                        mUser.mblogReplyCount -= headLine.replyCount;
                        mView.updateUser(mUser);
                    }
                }
            });
        }
    }

    @Override
    public void zan(final int position, final MBlog headLine)
    {
        if (CommonUtils.checkLogin())
        {
            // Any nonzero isAgreed counts as liked, so the request becomes a cancel.
            boolean isCancel = headLine.isAgreed != 0;
            int client = 10002;
            mRepository.topicZan(Session.getInstance().getAuthToken(), client, headLine.id, isCancel).subscribe(new NetSubscriber<Void>()
            {
                @Override
                public void onSuccess(Void result)
                {
                    // Local like state flips only after the server succeeds; changeByEvent is
                    // false for this path.
                    updateZan(position, headLine, false);
                }

                @Override
                public void onFailure(NetError error)
                {
                    mView.failZan();
                }
            });
        }
    }

    @Override
    public void onHeadLineChangeByEvent(int position, int deltaZan, int deltaComment, MBlog feed)
    {
        // Any nonzero like delta just toggles the post through updateZan; the delta's size and
        // sign are not used. Only positive comment deltas are added, to both the post and the
        // profile.
        if(Math.abs(deltaZan)>0 && feed != null){
            updateZan(position,feed,true);
        }

        if(deltaComment>0 && feed != null){
            if (mUser != null) mUser.mblogReplyCount += deltaComment;
            feed.replyCount += deltaComment;
            mView.updateComment(position,feed);
        }

        // The profile is redrawn once more when anything changed; updateZan has already redrawn it
        // on the like path.
        if((Math.abs(deltaZan)>0 || deltaComment>0) && mUser != null){
            mView.updateUser(mUser);
        }
    }

    @Override
    public void shareUserHeadLine()
    {
        if(!loadSuccess){
            mView.shareFail("资源加载失败");
        }else{
            mView.shareUserHeadLine(mShareContent);
        }
    }

    @Override
    public void requestShareMission() {
        // The share mission is skipped until a profile load has built the share content.
        if(mShareContent != null) {
            mMissionRepository.requestShareMission(mShareContent.url, new MissionRepository.RequestMissionCallback() {
                @Override
                public void onMissionStartSuccess() {

                }

                @Override
                public void onMissionCompleteSuccess(MissionResponse data) {
                    mView.completeMissionSuccess(data);
                }

                @Override
                public void onMissionFail(NetError error) {
                    mView.completeMissionFailed(error);
                }
            });
        }
    }


    @Override
    public void likeNews(final int position, final HomeFeedModelV4 feed, final int clientID) {
        if (CommonUtils.checkLogin()){
            // A feed item without CommentInfo cannot be liked; the view gets failZan and no
            // request is sent.
            if (feed.getCommentInfo() == null) {
                mView.failZan();
                return;
            }
            // upvoted being true means this request cancels the like.
            boolean isCancel = feed.getCommentInfo().upvoted;
            mRepository.topicZan(Session.getInstance().getAuthToken(), clientID, feed.getItemId(), isCancel).subscribe(new NetSubscriber<Void>()
            {
                @Override
                public void onSuccess(Void aVoid) {
                    // Passes true for isSendBroadcast, whereas changeNewsItemByEvent passes false.
                    updateLike(position, feed, clientID, true);
                }

                @Override
                public void onFailure(NetError error) {
                    mView.failZan();
                }
            });
        }
    }

    @Override
    public void changeNewsItemByEvent(int position, HomeFeedModelV4 feed, int clientID)
    {
        CommentInfo info = feed.getCommentInfo();

        if (info == null) {
            mView.failZan();
            return;
        }

        // Unlike updateLike, the upvoted flag is read as the new state and left unchanged; only
        // the counts follow it.
        if(info.upvoted){
            info.upvote++;
            if (mUser != null) mUser.mblogAgreeCount++;
        }else{
            info.upvote = info.upvote > 0 ? (info.upvote - 1) : 0;
            if (mUser != null) {
                mUser.mblogAgreeCount--;
                mUser.mblogAgreeCount = mUser.mblogAgreeCount < 0 ? 0 : mUser.mblogAgreeCount;
            }
        }

        mView.updateLikeNews(position, feed, clientID, false);
        if (mUser != null) mView.updateUser(mUser);
    }

    /**
     * Toggles a feed item's upvoted flag and upvote count, and moves the profile's agree total the
     * same way.
     */
    public void updateLike(int position, HomeFeedModelV4 feed, int clientID, boolean isSendBroadcast) {
        CommentInfo info = feed.getCommentInfo();
        if (info == null) {
            mView.failZan();
            return;
        }

        // When unliking, the count is floored, e.g. upvote 0 stays 0 and a profile total of 0
        // stays 0.
        if (info.upvoted) {
            //点赞 --> 取消点赞
            info.upvoted = false;
            info.upvote = info.upvote > 0 ? (info.upvote - 1) : 0;
            if (mUser != null) {
                mUser.mblogAgreeCount--;
                mUser.mblogAgreeCount = mUser.mblogAgreeCount >= 0 ? mUser.mblogAgreeCount : 0;
            }
        } else {
            //取消点赞 --> 点赞
            info.upvoted = true;
            info.upvote++;
            if (mUser != null) mUser.mblogAgreeCount++;
        }

        mView.updateLikeNews(position, feed, clientID, isSendBroadcast);
        if (mUser != null) mView.updateUser(mUser);
    }

    /**
     * Toggles a post's like and mirrors the change into its rawModel's CommentInfo so both models
     * agree. rawModel must be non-null here; only its CommentInfo may be null.
     */
    void updateZan(int position, MBlog headLine, boolean changeByEvent){
        int deltaZan;
        // Only isAgreed equal to 1 takes the unlike branch; any other value is set to liked.
        if (1 == headLine.isAgreed)
        {
            //点赞 --> 取消点赞
            headLine.isAgreed = 0;
            // The delta is -1 only when there was a count to take away. E.g. agreeCount 0 with
            // isAgreed 1 gives a delta of 0 and a count that stays 0.
            deltaZan = 0 < headLine.agreeCount ? -1 : 0;
            headLine.agreeCount = 0 < headLine.agreeCount ? (headLine.agreeCount - 1) : 0;

            if (mUser != null) {
                mUser.mblogAgreeCount--;
                mUser.mblogAgreeCount = mUser.mblogAgreeCount < 0 ? 0 : mUser.mblogAgreeCount;
            }
            CommentInfo commentInfo = headLine.rawModel.getCommentInfo();
            if(commentInfo!=null){
                commentInfo.upvoted = false;
                commentInfo.upvote = commentInfo.upvote > 0 ? (commentInfo.upvote - 1) : 0;
            }
        }
        else
        {
            //取消点赞 --> 点赞
            headLine.isAgreed = 1;
            deltaZan = 1;
            headLine.agreeCount = headLine.agreeCount + 1;
            if (mUser != null) mUser.mblogAgreeCount++;
            CommentInfo commentInfo = headLine.rawModel.getCommentInfo();
            if(commentInfo!=null){
                commentInfo.upvoted = true;
                commentInfo.upvote = commentInfo.upvote  + 1;
            }
        }
        // The view gets the signed delta, and a flag telling it whether the change came from an
        // event.
        mView.updateZan(position, deltaZan, headLine,changeByEvent);
        if (mUser != null) mView.updateUser(mUser);
    }
}
