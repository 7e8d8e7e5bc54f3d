/*
 * Holds one home feed banner: its image, title and url, and the target type and id, with public
 * fields and plain getters and setters.
 */
package com.sohu.auto.news.entity.home;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A banner of the home feed; target_type is NEWS or VIDEO.
 */
public class BannerModel extends BaseEntity {

    public String image;
    public String title;
    public String url;
    /**
     * target_type is text such as NEWS or VIDEO, not an enum, so a different value is not rejected
     * here.
     */
    public String target_type;
    /**
     * target_id is 0 when never set.
     */
    public long target_id;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public long getTarget_id() {
        return target_id;
    }

    public void setTarget_id(long target_id) {
        this.target_id = target_id;
    }
}
