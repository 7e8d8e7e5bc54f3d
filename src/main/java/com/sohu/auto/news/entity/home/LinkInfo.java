package com.sohu.auto.news.entity.home;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

/**
 * 显示网址信息
 */
public class LinkInfo extends BaseEntity {

    public String title;
    public String source;
    /**
     * Only linkUrl is renamed; the other keys match their field names.
     */
    @SerializedName("link_url")
    public String linkUrl;
    public String pic;

}
