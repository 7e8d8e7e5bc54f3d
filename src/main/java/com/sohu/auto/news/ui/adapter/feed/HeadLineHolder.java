/*
 * Binds one feed item, which arrives as an MBlog or a HomeFeedModelV4 and is converted to an
 * MBlog, into a list row that shows author info, counters and a follow button, and then one of
 * three bodies: an image grid, a link card or an inline video. setData converts the item, fills
 * the shared header, and then picks a body from the layout code, checking the video and link data
 * first. Every holder shares one AutoNewsVideoView, injected with withVideoView, which is moved
 * between rows and the Activity content view for playback and full screen. Clicks upload
 * statistics using the item's absolute feed index and route to other screens through
 * RouterManager.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.PicList;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;
import com.umeng.analytics.MobclickAgent;

/**
 * The generic E is the raw feed item type; convert maps it to an MBlog. The holder registers
 * itself as the video controller listener only when playVideo runs.
 */
public class HeadLineHolder<E> extends BaseHeadLineHolder<E> implements AutoNewsVideoView.OnVideoControllerListener{

    private static final String TAG = "HeadLineHolder";

    /**
     * Payload keys read by updateHolderByPayload for partial rebinds that skip a full setData.
     */
    public static final String PAYLOAD_LIKE = "LIKE";
    public static final String PAYLOAD_COMMENT = "COMMENT";
    public static final String PAYLOAD_FOLLOW = "FOLLOW";

    /**
     * Taken from the item view; used for dialogs, toasts, image loading and, when it is an
     * Activity, for full-screen handling.
     */
    private Context mContext;
    //watchView是否要显示(关注，取关)
    private boolean isWatchViewShow = true;
    private String mCategory;
    private String mTag;
    private String from;
    /**
     * Added to the adapter position to get the item's absolute index in the feed for statistics,
     * for example 3 rows above the feed plus position 2 gives index 5.
     */
    private int mItemCountAboveFeed;
    /**
     * The container that held the video before full screen, so onSetDefaultScreen can put it back
     * there.
     */
    private ViewGroup preVideoContainer;
    /**
     * Flipped on each clickListFullScreen call, so full-screen and default-screen callbacks must
     * alternate.
     */
    private boolean isFullScreen;

    @SuppressLint("WrongViewCast")
    public HeadLineHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * The with methods set configuration and return this so calls can be chained when the holder
     * is created; they should run before setData, whose click handlers read these fields.
     */
    public HeadLineHolder withOnHeadLineClickEventListener(HeadLineClickEvent listener){
        mEventListener = listener;
        return this;
    }

    public HeadLineHolder withVideoView(AutoNewsVideoView autoNewsVideoView){
        mAutoNewsVideoView = autoNewsVideoView;
        return this;
    }

    public HeadLineHolder withFromTag(String from) {
        this.from = from;
        return this;
    }

    public HeadLineHolder withTag(String tag) {
        this.mTag = tag;
        return this;
    }

    public HeadLineHolder withCategory(String category) {
        this.mCategory = category;
        return this;
    }

    public HeadLineHolder withItemCountAboveFeed(int count) {
        this.mItemCountAboveFeed = count;
        return this;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    /**
     * An MBlog is returned as is, a HomeFeedModelV4 is converted, and any other type, or null,
     * yields null.
     */
    protected MBlog convert(E source){
        if(source instanceof MBlog){
            return (MBlog)source;
        }else if(source instanceof HomeFeedModelV4){
            return ((HomeFeedModelV4) source).convertToMBlog();
        }
        return null;
    }


    @Override
    public void setData(E feed, int position) {
        // Conversion happens before the null check on the raw feed.
        final MBlog target = convert(feed);
        if(feed != null){
            setMBlogData(target,feed,position);
            // Layout 5001 uses the video body and 5002 the link body, but only when their data
            // passes validation; any other layout, or incomplete data, falls back to the image
            // body.
            if(target.layout == 5001 && validateVideoData(target)){
                setVideoTypeMBlog(target, position);
            }else if(target.layout == 5002 && validateLinkData(target)){
                setLinkTypeMBlog(target, position);
            }else {//图片类型或者link和video数据校验不通过的均走图片方式展示
                setImageTypeMBlog(target, position);
            }
        }
    }
    private void setMBlogData(final MBlog mBlog, final E holderFeed, final int position){
        vDivider.setVisibility(View.VISIBLE);
        // The first row has no divider above it; every other row shows one, and it is reset on
        // each bind because holders are recycled.
        if(position == 0){
            vDivider.setVisibility(View.GONE);
        }
        ImageLoadUtils.loadCircle(itemView.getContext(), R.mipmap.ic_default_avatar_tiny,mBlog.user.figureUrl,ivAvatar);
        tvNick.setText(mBlog.user.nickName);
        tvIntro.setText(mBlog.user.auditDescription);
        // A zero count shows the label text instead of the number; a count of 12 shows "12".
        tvCommentCount.setText(mBlog.replyCount==0?"评论":mBlog.replyCount+"");
        tvZanCount.setText(mBlog.agreeCount==0?"赞":mBlog.agreeCount+"");
        tvTime.setText(TimeUtils.getNewsShowTime(mBlog.createTime));
        tvContent.setExpandContent(mBlog.content);
        //内文空时不占位
        tvContent.setVisibility(TextUtils.isEmpty(mBlog.content)?View.GONE:View.VISIBLE);
        ivZan.setImageResource(mBlog.isAgreed==0?R.mipmap.headline_unzan:R.mipmap.headline_zan);
        ivAvatar.setOnClickListener(v-> {
            //个人介绍详情
            RouterManager.getInstance()
                    .createUri("/news/mBlogAuthor").addParams("authorId", String.valueOf(mBlog.user.userId)).buildByUri();
        });
        // Tapping the row opens the detail screen; video rows replace this listener later in
        // setVideoTypeMBlog.
        itemView.setOnClickListener(v -> {
            //===统计信息流点击量===
            StatisticsUtils.uploadMBlogClickData(mBlog, mItemCountAboveFeed + position, mTag, mCategory, 20801);
            toHeadLineActivity(mBlog,true);
        });
        itemView.findViewById(R.id.ll_headline_share).setOnClickListener(v -> {
            // The share callback has no null check on mEventListener, unlike the like button
            // below.
            mEventListener.onShareClick("Mblog", genShareContent(mBlog), mBlog.id, 20503);
            //===统计信息流点击量===
            StatisticsUtils.uploadMBlogClickData(mBlog, mItemCountAboveFeed + position, mTag, mCategory, 20803);
        });
        itemView.findViewById(R.id.ll_headline_to_comment).setOnClickListener(v -> {
            //===统计信息流点击量===
            StatisticsUtils.uploadMBlogClickData(mBlog, mItemCountAboveFeed + position, mTag, mCategory, 20806);
            toHeadLineActivity(mBlog,false);
        });
        itemView.findViewById(R.id.ll_headline_to_zan).setOnClickListener(v -> {
            if(mEventListener != null) {
                //===统计信息流点击量===
                StatisticsUtils.uploadMBlogClickData(mBlog, mItemCountAboveFeed + position, mTag, mCategory, 20804);
                // The holder only reports the like to the listener; the new state reaches the row
                // later, for example through updateHolderByPayload with PAYLOAD_LIKE.
                mEventListener.onLikeClicked(10002,position,holderFeed);
            }
        });
        if(isWatchViewShow){
            // The follow button is hidden when the logged-in user's mediaId equals the author's
            // userId; otherwise it shows the item's followed state.
            if((Session.getInstance().getUser()!=null)&&(Session.getInstance().getUser().mediaId == mBlog.user.userId)){
                watchView.setVisibility(View.GONE);
            }else{
                watchView.setVisibility(View.VISIBLE);
                watchView.changeState(mBlog.followed);
            }
            watchView.setOnClickListener(v -> {
                // Nothing happens unless CommonUtils.checkLogin passes.
                if(CommonUtils.checkLogin()) {
                    // The state is read before the listener runs, so it is the follow state at the
                    // moment of the tap: true leads to the cancel action and the 20808 code, false
                    // to subscribe and 20807.
                    boolean state = watchView.getState();
                    if(mEventListener!=null) {
                        mEventListener.onWatchViewClicked(state, mItemCountAboveFeed + position, mBlog.user.userId);
                    }
                    // mUMengMap is shared by every handler, so it is cleared before each event is
                    // built.
                    mUMengMap.clear();
                    mUMengMap.put("Action", state ? "Cancel_subscribe" : "Subscribe");
                    mUMengMap.put("Page", from);
                    MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Subscribe", mUMengMap);
                    //===统计相关================================================
                    StatisticsUtils.uploadMBlogClickData(mBlog, mItemCountAboveFeed + position, mTag, mCategory, state ? 20808 : 20807);
                }
            });
        }
        ivDelete.setVisibility(View.GONE);
        // The nick view is tagged with the bound position on every bind.
        tvNick.setTag(position);


    }

    private void setImageTypeMBlog(final MBlog mBlog, final int position) {
        // All three bodies share one row layout, so each body method sets the visibility of all
        // three views.
        ngivImages.setVisibility(View.VISIBLE);
        flvVideo.setVisibility(View.GONE);
        llLink.setVisibility(View.GONE);

        if(mBlog.images != null && mBlog.images.size()>0) {
            // A new adapter is created on every bind; a null or empty image list hides the grid.
            BaseHeadLineHolder.BaseHeadLineImageAdapter adapter = new BaseHeadLineImageAdapter<>();
            adapter.setList(mBlog.images);
            adapter.setOnImageClickListener((data, pos) -> {
                //===统计有图的信息流点击量===
                StatisticsUtils.uploadMBlogClickData(mBlog, mItemCountAboveFeed + position, mTag, mCategory, 20809);
                // pos is the tapped image's index inside the grid, not the row position.
                toHomePicDetailActivity(mBlog,pos);
            });
            ngivImages.setAdapter(adapter);
            ngivImages.setVisibility(View.VISIBLE);
        } else {
            ngivImages.setVisibility(View.GONE);
        }
    }

    private void setLinkTypeMBlog(final MBlog mBlog, final int position){
        ngivImages.setVisibility(View.GONE);
        flvVideo.setVisibility(View.GONE);
        llLink.setVisibility(View.VISIBLE);
        // The shape drawable is the placeholder shown while the cover loads.
        ImageLoadUtils.load(mContext, R.drawable.shape_rectangle_bg_g1, mBlog.linkInfo.pic, ivLinkCover);
        tvLinkTitle.setText(mBlog.linkInfo.title);
        llLink.setOnClickListener(v -> {
            mUMengMap.clear();
            mUMengMap.put("Page", from);
            mUMengMap.put("Type", "Blog_url");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_click", mUMengMap);
            //===统计信息流点击量===
            StatisticsUtils.uploadMBlogClickData(mBlog, mItemCountAboveFeed + position, mTag, mCategory, 20801);
            //跳转到外网
            RouterManager.getInstance()
                    .createUri("/web/simple")
                    .addParams("url", mBlog.linkInfo.linkUrl)
                    .buildByUri();
        });

    }

    private void setVideoTypeMBlog(final MBlog mBlog, final int position){
        ngivImages.setVisibility(View.GONE);
        flvVideo.setVisibility(View.VISIBLE);
        llLink.setVisibility(View.GONE);

        // The cover is drawn with corner radius 8 and a light color filter.
        ImageLoadUtils.loadCornerImageWithMask(mContext,mBlog.cover,ivVideoCover,8);
        ivVideoCover.setColorFilter(Color.parseColor("#05000000"));
        tvVideoDuration.setText(TimeUtils.formatVideoDuration(mBlog.videoInfo.duration));

        // The shared video view may still be playing another item. If its video id differs from
        // this item's, it is removed from this row's frame so a recycled row does not show someone
        // else's video; if it matches and the view is detached, it is reattached so a playing
        // video reappears when its row scrolls back into view.
        if (mBlog.videoInfo.playData.vid.intValue() != mAutoNewsVideoView.getVideoID()) {
            LogUtils.d("test", "removeView pos:" + mAutoNewsVideoView.getPositionInList());
            // Removal errors are logged and binding goes on.
            try{
               flvVideo.removeView(mAutoNewsVideoView);
            }catch (Exception e){
                LogUtils.e(TAG, e.getLocalizedMessage());
            }
        } else {
            if (mAutoNewsVideoView.getParent() == null) {
                LogUtils.d("test", "addView pos:" + mAutoNewsVideoView.getPositionInList());
                flvVideo.addView(mAutoNewsVideoView);
            }
        }
        rlVideoPlay.setOnClickListener(v -> {
            //判断网络是否可用
            if(!DeviceInfo.isNetworkAvailable(mContext)){
                ToastUtils.show(mContext, mContext.getString(R.string.toast_network_not_enable));
                return;
            }// 判断是否是wifi环境
            if(!DeviceInfo.isWifiEnabled(mContext)){
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setMessage(mContext.getString(R.string.dialog_play_video_on_mobile_network))
                        .setNegativeButton("取消",(dialogInterface,which) ->{dialogInterface.dismiss();})
                        .setPositiveButton("继续",(dialogInterface,which)->{
                            dialogInterface.dismiss();
                            playVideo(position,mBlog);
                        }).create();
                dialog.show();
            }else {
                //===统计信息流点击量==
                StatisticsUtils.uploadMBlogClickData(mBlog, mItemCountAboveFeed + position, mTag, mCategory, 20805);
                playVideo(position,mBlog);
            }
        });
        // Replaces the row listener set in setMBlogData, so a tap on a video row opens the detail
        // screen without the 20801 upload.
        itemView.setOnClickListener(v -> {
            toHeadLineActivity(mBlog, true);
        });
    }

    private ShareContent genShareContent(MBlog mblog){
        ShareContent.Builder builder = new ShareContent.Builder();
        // Null content is replaced with an empty string on the MBlog itself, so the concatenations
        // below never insert the text "null".
        if(mblog.content == null) mblog.content = "";
        String postFix;
        // The build flavor picks the suffix, title and app parameter; any flavor that does not
        // match gets the else branch.
        if(DebugConfig.FLAVOR == "auto"){
            postFix = "【来自搜狐汽车APP@搜狐汽车】";
        }else {
            postFix = "【来自违章查询APP@违章查询】";
        }
        String shareUrlApp;
        if(DebugConfig.FLAVOR == "driveHelper"){
            shareUrlApp = "&app=2";
        }else  {
            shareUrlApp = "";
        }
        String shareTitle;
        if(DebugConfig.FLAVOR == "auto"){
            shareTitle = "的动态-搜狐汽车";
        }else {
            shareTitle = "的动态-违章查询";
        }

        // The share URL is the raw model's share URL, then the app parameter, then "&userId=" and
        // the session id. For the driveHelper flavor, URL U becomes U + "&app=2&userId=" + said.
        builder.setTitle(mblog.user.nickName + shareTitle)
                .setSinaDescription(mblog.content + mblog.rawModel.getShareInfo().url + "&userId=" + Session.getInstance().getSaid() + postFix)
                .setUrl(mblog.rawModel.getShareInfo().url + shareUrlApp+ "&userId=" + Session.getInstance().getSaid());

        // The cover and description follow the layout: 5000 uses the first image if any, 5001 the
        // video cover, and 5002 the link picture with the link title as the description. Other
        // layouts set neither.
        switch (mblog.layout) {
            case 5000:
                if (mblog.images != null && mblog.images.size() > 0) {
                    builder.setCover(mblog.images.get(0).getUrl()).setDescription(mblog.content);
                } else {
                    builder.setDescription(mblog.content);
                }
                break;
            case 5001:
                builder.setCover(mblog.cover).setDescription(mblog.content);
                break;
            case 5002:
                builder.setCover(mblog.linkInfo.pic).setDescription(mblog.linkInfo.title);
                break;
            default:break;
        }
        return builder.build();
    }

    /**
     * 判断视频数据是否齐全
     */
    private boolean validateVideoData(MBlog mBlog){
        // Every level down to vid and videoSite must be non-null, since setVideoTypeMBlog and
        // playVideo read them without checks.
        if(mBlog.videoInfo == null
                || mBlog.videoInfo.playData == null
                || mBlog.videoInfo.playData.vid == null
                || mBlog.videoInfo.playData.videoSite == null){
            return false;
        }
        return true;
    }

    /**
     * 判断链接数据是否齐全
     */
    private boolean validateLinkData(MBlog mBlog){
        // Only linkInfo and linkUrl are checked; the title and picture may still be null.
        if(mBlog.linkInfo == null
                || mBlog.linkInfo.linkUrl == null){
            return false;
        }
        return true;
    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoStop() {
        // The list position is cleared to -1 only when neither an advert nor the main video is
        // still playing.
        if (!mAutoNewsVideoView.isAdvertInPlayback() && !mAutoNewsVideoView.isPlaying()) {
            mAutoNewsVideoView.setPositionInList(-1);
        } else {
            LogUtils.d("test", "nothing todo");
        }
    }

    @Override
    public void onSetFullScreen() {
        // 清除现在的container
        if(mAutoNewsVideoView != null && mAutoNewsVideoView.getParent() != null){
            // The current parent is kept so the view can return to it when full screen ends.
            preVideoContainer  = ((ViewGroup)mAutoNewsVideoView.getParent());
            try {
                preVideoContainer.removeView(mAutoNewsVideoView);
            } catch (Exception ex){
                LogUtils.e(HomeFeedAdapter.class.getSimpleName(),ex.getLocalizedMessage());
            }
        }

        // With isFullScreen false, this adds the view to the Activity content view and switches to
        // landscape.
        clickListFullScreen();
        if (!mAutoNewsVideoView.isPlaying()) {
            // Resumes playback if moving the view left it paused.
            mAutoNewsVideoView.resume();
        }
    }

    @Override
    public void onSetDefaultScreen() {
        ((ViewGroup)mAutoNewsVideoView.getParent()).removeView(mAutoNewsVideoView);
        if(preVideoContainer != null){
            preVideoContainer.addView(mAutoNewsVideoView);
        }
        // With isFullScreen true, this restores portrait and the status bar.
        clickListFullScreen();
    }

    private void clickListFullScreen(){
        // Full-screen changes apply only when the context is an Activity, but the flag flips
        // either way.
        if(!isFullScreen) {
            isFullScreen = true;
            if(mContext != null && mContext instanceof Activity) {
                Activity holdingActivity = (Activity) mContext;
                ((ViewGroup) holdingActivity.findViewById(android.R.id.content)).addView(mAutoNewsVideoView);
                // Raises the video above the other children of the content view from API level
                // 21 up.
                if(android.os.Build.VERSION.SDK_INT >= 21) {
                    // A z value of 12 keeps the video above the other children of the content
                    // view.
                    mAutoNewsVideoView.setZ(12.0f);
                }
                // after adding to android.R.content view, request landscape orientation and hide the status bar
                holdingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                StatusBarUtils.hideStatusBar(holdingActivity);
            }
        } else {
            isFullScreen = false;
            if(mContext != null && mContext instanceof Activity) {
                Activity holdingActivity = (Activity) mContext;
                holdingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                StatusBarUtils.showStatusBar(holdingActivity);
            }
        }
    }

    /**
     * 改变watchViewShowFlag
     */
    public void setWatchViewShowFlag(boolean isWatchViewShow) {
        this.isWatchViewShow = isWatchViewShow;
    }

    /**
     * 通过payload来更新item，节省资源开销
     */
    public void updateHolderByPayload(final MBlog feed,String payload){
        // Cases without a break fall through: LIKE also refreshes the follow state and comment
        // count, FOLLOW also refreshes the comment count, and COMMENT refreshes only the count.
        // Unknown payloads change nothing.
        switch (payload){
            case PAYLOAD_LIKE:
                ivZan.setImageResource(feed.isAgreed==0?R.mipmap.headline_unzan:R.mipmap.headline_zan);
                tvZanCount.setText(feed.agreeCount==0?"赞":feed.agreeCount+"");
            case PAYLOAD_FOLLOW:
                watchView.changeState(feed.followed);
            case PAYLOAD_COMMENT:
                tvCommentCount.setText(feed.replyCount==0?"评论":feed.replyCount+"");
                break;
               default:break;
        }

    }

    private void toHeadLineActivity(MBlog mBlog,boolean isToCommentList){
        mUMengMap.clear();
        mUMengMap.put("Page", from);
        mUMengMap.put("Type", "Blog_detail");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_click", mUMengMap);
        // The headline source is derived from the tag passed to withTag.
        int source = StatisticsUtils.getHeadlineSource(mTag);
        // The video play time is passed only when this item's video data is valid and the shared
        // view holds its video, so the detail screen can continue from there; otherwise 0 is sent.
        // The event listener is cast to Fragment for its simple class name, so it must be a
        // Fragment.
        RouterManager.getInstance()
                .createUri("/news/mBlogDetail")
                .addParams("mBlogId", String.valueOf(mBlog.id))
                .addParams("videoPlayTime", String.valueOf(validateVideoData(mBlog) && mBlog.videoInfo.playData.vid == mAutoNewsVideoView.getVideoID() ? mAutoNewsVideoView.getCurrentTime() : 0))
                .addParams("isToCommentList",String.valueOf(isToCommentList))
                .addParams("simplename",((Fragment) mEventListener).getClass().getSimpleName())
                .addParams("headline_source", String.valueOf(source))
                .buildByUri();
    }

    private void toHomePicDetailActivity(MBlog mBlog,int position) {
        // Null images leave the JSON empty; otherwise the list is wrapped in a PicList and
        // serialized with Gson.
        String picListJson = "";
        if (mBlog.images != null) {
            PicList picList = new PicList();
            picList.outPicItems = mBlog.images;
            picListJson = new Gson().toJson(picList);
        }
        mUMengMap.clear();
        mUMengMap.put("Type", "Blog_pic");
        mUMengMap.put("Page", from);
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_click", mUMengMap);
        // The group and category ids are sent empty; position is the tapped image's index.
        RouterManager.getInstance()
                .createUri("/home/homePicDetail")
                .addParams("groupId", "")
                .addParams("categoryId", "")
                .addParams("picList", picListJson)
                .addParams("position", position + "")
                .buildByUri();
    }

    private void playVideo(int position,MBlog mBlog){
        mUMengMap.clear();
        mUMengMap.put("Page", from);
        mUMengMap.put("Type", "Blog_play");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_click", mUMengMap);
        // The resume time is copied from the raw model when present, so playback continues where
        // it stopped.
        if(mBlog.rawModel!=null){
            mBlog.videoCurrentTime = mBlog.rawModel.videoCurrentTime;
        }
        // Any current playback is stopped and the shared view is detached from its old parent
        // before it is added here, since a view can have only one parent.
        mAutoNewsVideoView.stopPlay(false);
        mAutoNewsVideoView.removeFromParent();
        flvVideo.addView(mAutoNewsVideoView);
        mAutoNewsVideoView.setPlayPos(position);
        mAutoNewsVideoView.setCurrentTime(mBlog.videoCurrentTime);
        mAutoNewsVideoView.setVideoSource(mBlog.videoInfo.playData.vid, mBlog.videoInfo.playData.videoSite);
        // Registering this holder routes the stop and screen-mode callbacks to the row that
        // started playback.
        mAutoNewsVideoView.setOnVideoControllerListener(this);
        mAutoNewsVideoView.playVideoAuto(false);
    }

}
