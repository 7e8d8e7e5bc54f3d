/*
 * Represents a full news article as Gson reads it from JSON, with nested types for its images,
 * videos and author media. Every type is marked for Parceler, so the whole tree can be passed
 * through a Parcel. Fields are filled by deserialization. The only setter replaces the article
 * body after loading. ImageBean can turn itself into a PicDetailItem, copying its size and address
 * but not its alt text.
 */
package com.sohu.auto.news.entity.news;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.news.entity.PicDetailItem;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class NewsDetailModel extends BaseEntity {

    @SerializedName("id")
    private long id;

    @SerializedName("media_name")
    private String mediaName;

    @SerializedName("media_id")
    private long mediaId;

    @SerializedName("category_id")
    private long categoryId;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("content")
    private String content;

    @SerializedName("title")
    private String title;

    /**
     * Raw number from the JSON with no conversion here; format it as a time only where it is
     * shown.
     */
    @SerializedName("published_at")
    private long publishTime;

    @SerializedName("url")
    private String url;

    @SerializedName("cover")
    private String cover;

    /**
     * Both lists are null when their keys are missing. Their getters hand back the same list
     * instances, so edits through them change this model.
     */
    @SerializedName("img")
    private List<ImageBean> img;

    @SerializedName("video")
    private List<VideoBean> video;

    @SerializedName("media")
    private MediaBean media;


    /**
     * Static nested classes: instances are not tied to an enclosing NewsDetailModel.
     */
    @Parcel
    public static class MediaBean {

        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        @SerializedName("avatar")
        private String avatar;
        /**
         * False when the JSON omits it, since Gson leaves a missing primitive at its Java default.
         */
        @SerializedName("followed")
        private boolean followed;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isFollowed() {
            return followed;
        }
    }

    @Parcel
    public static class ImageBean {
        @SerializedName("width")
        private int width;
        @SerializedName("height")
        private int height;
        @SerializedName("src")
        private String src;
        @SerializedName("alt")
        private String alt;

        public String getSrc() {
            return src;
        }

        /**
         * Builds a fresh PicDetailItem on each call, copying width, height and src as the URL; alt
         * is dropped. A null src gives a null URL, and missing sizes give 0.
         */
        public PicDetailItem convert2PicDetailItem() {
            PicDetailItem item = new PicDetailItem();
            item.setWidth(width);
            item.setHeight(height);
            item.setUrl(src);
            return item;
        }
    }

    /**
     * Has no getters, so its three fields are reachable only through Gson, Parceler or reflection.
     */
    @Parcel
    public static class VideoBean {
        @SerializedName("video_id")
        private long videoId;
        @SerializedName("video_site")
        private int videoSite;
        @SerializedName("source")
        private String source;
    }

    public long getId() {
        return id;
    }

    public String getMediaName() {
        return mediaName;
    }

    public long getMediaId() {
        return mediaId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    /**
     * The one mutator in the model, so a caller can swap the article body without rebuilding the
     * object or its nested beans.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public List<ImageBean> getImg() {
        return img;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public MediaBean getMedia() {
        return media;
    }

}
