/*
 * Home feed item as Gson maps it from snake_case JSON, with one shape covering news, video, album,
 * car and topic cells; cellLayout is compared with the Layout codes. Most fields sit behind
 * getters and setters, while car and album fields are public. convertToMBlog copies an item into
 * an MBlog for post-style display, and genTopicModel reduces it to a HotTopicModel. Both read
 * whatever deserialization or the setters stored, so call them only after the item is filled.
 */
package com.sohu.auto.news.entity.home;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.PicDetailItem;
import com.sohu.auto.news.entity.WatchItemModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedModelV4 extends BaseEntity {

    /**
     * Public and without accessors, unlike the private fields below.
     */
    @SerializedName("feed_id")
    public long feedId;

    @SerializedName("cell_layout")
    private int cellLayout;

    @SerializedName("item_id")
    private long itemId;

    /**
     * String form of the item id, kept beside the numeric itemId.
     */
    @SerializedName("item_id_str")
    public String itemIdStr;

    @SerializedName("item_type")
    private String itemType;

    @SerializedName("published_at")
    private long publishedAt;

    @SerializedName("content")
    private String content;

    @SerializedName("mobile_share_url")
    public String mobileShareUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("comment_info")
    private CommentInfo commentInfo;

    @SerializedName("media_info")
    private MediaInfo mediaInfo;

    @SerializedName("cover")
    private String cover;

    /**
     * No SerializedName is needed because the JSON key images matches the field name, as with
     * label, uri and score.
     */
    private List<HomeFeedImageModel> images;

    @SerializedName("video_info")
    private VideoInfo videoInfo;

    @SerializedName("user_info")
    private UserInfo userInfo;

    @SerializedName("link_info")
    private LinkInfo linkInfo;

    @SerializedName("share_info")
    private ShareInfo shareInfo;

    private Label label;

    private String uri;

    private int score;

    /**
     * Gson fills this only from a key spelled isFromSearchPage; otherwise setIsFromSearchPage sets
     * it.
     */
    private boolean isFromSearchPage;

    @SerializedName("album_type")
    public int albumType;

    @SerializedName("pic_count")
    public int picCount;

    /**
     * attention_rank arrives as a string rather than a number, and so does sales_rank.
     */
    @SerializedName("attention_rank")
    public String focusRank;

    @SerializedName("name")
    public String name;

    @SerializedName("nation")
    public String nation;

    @SerializedName("brand_name")
    public String brand;

    @SerializedName("car_structure")
    public String category;

    /**
     * Price fields are primitive doubles and read 0 when their key is absent.
     */
    @SerializedName("price_reduction")
    public double priceReduction;

    @SerializedName("max_price_guide")
    public double maxPrice;

    @SerializedName("min_price_guide")
    public double minPrice;

    @SerializedName("sales_rank")
    public String salesRank;

    @SerializedName("pic_focus")
    public String imageUrl;

    /**
     * Neither list has a SerializedName, so each matches a JSON key of the same name or stays
     * null.
     */
    public List<WatchItemModel> recommendAuthorList;

    public List<HotTopicModel> hotTopicList;

    /**
     * Copied unchanged into MBlog.videoCurrentTime by convertToMBlog.
     */
    public long videoCurrentTime;




    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean getIsFromSearchPage() {
        return isFromSearchPage;
    }

    public void setIsFromSearchPage(boolean isFromSearchPage) {
        this.isFromSearchPage = isFromSearchPage;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemIdStr() {
        return itemIdStr;
    }

    public void setItemIdStr(String itemIdStr) {
        this.itemIdStr = itemIdStr;
    }

    public int getCellLayout() {
        return cellLayout;
    }

    public void setCellLayout(int cellLayout) {
        this.cellLayout = cellLayout;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HomeFeedImageModel> getImages() {
        return images;
    }

    public void setImages(List<HomeFeedImageModel> images) {
        this.images = images;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    /**
     * No setter exists for shareInfo, so it holds whatever deserialization stored, or null.
     */
    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<WatchItemModel> getRecommendAuthorList() {
        return recommendAuthorList;
    }

    public void setRecommendAuthorList(List<WatchItemModel> recommendAuthorList) {
        this.recommendAuthorList = recommendAuthorList;
    }

    public List<HotTopicModel> getHotTopicList() {
        return hotTopicList;
    }

    public void setHotTopicList(List<HotTopicModel> hotTopicList) {
        this.hotTopicList = hotTopicList;
    }

    public long getVideoCurrentTime() {
        return videoCurrentTime;
    }

    public void setVideoCurrentTime(long videoCurrentTime) {
        this.videoCurrentTime = videoCurrentTime;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public String getMobileShareUrl() {
        return mobileShareUrl;
    }

    public void setMobileShareUrl(String mobileShareUrl) {
        this.mobileShareUrl = mobileShareUrl;
    }

    /**
     * Cell layout codes to compare with cellLayout; each name carries only its number.
     */
    public interface Layout {
        int LAYOUT_1000 = 1000;
        int LAYOUT_3000 = 3000;
        int LAYOUT_1001 = 1001;
        int LAYOUT_1002 = 1002;
        int LAYOUT_1003 = 1003;
        int LAYOUT_1031 = 1031;
        int LAYOUT_5000 = 5000;
        int LAYOUT_5001 = 5001;
        int LAYOUT_0 = 0;
        int LAYOUT_5002 = 5002;
    }

    /**
     * Builds a new MBlog from this item. It maps id, time and content directly, comment counts and
     * upvote state when comment info exists, and the author from media info into a fresh User.
     * Images are converted one by one, and the video, link and cover references are shared rather
     * than copied. The share URL comes from shareInfo and then from mobileShareUrl. The returned
     * post points back to this item through rawModel.
     */
    public MBlog convertToMBlog() {
        MBlog mBlog = new MBlog();
        mBlog.id = getItemId();
        mBlog.layout = cellLayout;
        mBlog.createTime = getPublishedAt();
        // Without comment info, replyCount and agreeCount stay null in the MBlog.
        if (this.getCommentInfo() != null) {
            mBlog.replyCount = getCommentInfo().count;
            mBlog.agreeCount = getCommentInfo().getUpvote();
        }
        mBlog.content = getContent();
        User user = new User();
        // Media info must be present: the author fields are read from it without a null check, and
        // followed reads it again.
        MediaInfo mediaInfo = getMediaInfo();
        user.nickName = mediaInfo.getMediaName();
        user.userId = mediaInfo.getMediaId();
        user.figureUrl = mediaInfo.getMediaAvatar();
        user.auditDescription = mediaInfo.getMediaIntro();
        mBlog.user = user;
        if (this.getCommentInfo() != null) {
            // For example, an upvoted comment info gives isAgreed 1, and a non-upvoted one gives
            // 0.
            mBlog.isAgreed = getCommentInfo().isUpvoted()?1:0;
        }
        // A null list leaves mBlog.images null; an empty list gives an empty list, and order is
        // kept.
        if (getImages() != null) {
            List<HomeFeedImageModel> images = getImages();
            List<PicDetailItem> targetImage = new ArrayList<>();
            for (HomeFeedImageModel image : images) {
                targetImage.add(image.convertToPicDetailItem());
            }
            mBlog.images = targetImage;
        }
        mBlog.followed = this.getMediaInfo().isFollowed();
        mBlog.videoInfo = this.videoInfo;
        mBlog.videoCurrentTime = this.videoCurrentTime;
        mBlog.linkInfo = this.linkInfo;
        mBlog.cover = this.cover;
        // Two sources for the share URL: with share_info url A and mobile_share_url B the post
        // gets B; when B is null it keeps A.
        if (this.getShareInfo()!=null){
            mBlog.mobileShareUrl = getShareInfo().url;
        }
        // A reference to this item, not a copy, so later changes here show through the post.
        mBlog.rawModel = this;
        if (getMobileShareUrl() != null) {
            mBlog.mobileShareUrl = getMobileShareUrl();
        }
        mBlog.layout = getCellLayout();

        return mBlog;
    }

    /**
     * Copies title, id, score and cover; rank is not set and stays null, and the int score is
     * boxed.
     */
    public HotTopicModel genTopicModel() {
        HotTopicModel hotTopicModel = new HotTopicModel();
        hotTopicModel.title = getTitle();
        hotTopicModel.id = getItemId();
        hotTopicModel.score = getScore();
        hotTopicModel.coverImageUrl = getCover();
        return hotTopicModel;
    }

}
