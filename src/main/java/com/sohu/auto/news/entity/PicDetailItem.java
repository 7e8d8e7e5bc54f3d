/*
 * Holds one picture's id, name, size and address. The address is either a full url or a prefix and
 * postfix with the width placed between them. getPicUrl and getSmallUrl choose between the two
 * forms.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * One picture of a picture group or of a post.
 */
public class PicDetailItem extends BaseEntity {

    public long id;
    public String picName;
    public String url;
    public String picPrefix;
    public String picPostfix;
    /**
     * Width and height are boxed, so they may be null; unboxing them without a check throws.
     */
    public Integer width;
    public Integer height;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicPrefix() {
        return picPrefix;
    }

    public void setPicPrefix(String picPrefix) {
        this.picPrefix = picPrefix;
    }

    public String getPicPostfix() {
        return picPostfix;
    }

    public void setPicPostfix(String picPostfix) {
        this.picPostfix = picPostfix;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * The picture at the given width: a given url as it is, else the server's prefix and postfix
     * around the width.
     */
    public String getPicUrl(boolean isHasUrl, int size) {
        // A given url wins. With no prefix the url is returned too, even if it is null.
        if (isHasUrl || picPrefix == null) {
            return url;
        }
        // A missing postfix is dropped: prefix "p_" and size 240 give "p_240".
        return picPrefix + size + (picPostfix == null ? "" : picPostfix);
    }

    public String getSmallUrl() {
        // Asks for width 240, but whenever url is set it is returned as it is, so the width only
        // applies to addresses built from the prefix.
        return getPicUrl(url != null, 240);
    }
}
