/*
 * Share details; JSON mobile_share_url lands in url, which convertToMBlog copies to
 * MBlog.mobileShareUrl.
 */
package com.sohu.auto.news.entity.home;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class ShareInfo extends BaseEntity {

    @SerializedName("mobile_share_url")
    public String url;

}
