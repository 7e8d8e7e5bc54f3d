/*
 * Holds one image of a feed item as width, height and source string, and can copy itself into a
 * PicDetailItem.
 */
package com.sohu.auto.news.entity.home;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.news.entity.PicDetailItem;

/**
 * An image of a feed item.
 */
public class HomeFeedImageModel extends BaseEntity {

    public int width;
    public int height;
    public String src;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Builds a new PicDetailItem on each call, copying width and height and putting src into its
     * url; this model is not changed, and later edits to either object do not reach the other.
     */
    public PicDetailItem convertToPicDetailItem() {
        PicDetailItem item = new PicDetailItem();
        item.setWidth(width);
        item.setHeight(height);
        item.setUrl(src);
        return item;
    }
}
