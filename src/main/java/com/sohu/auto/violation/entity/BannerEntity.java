package com.sohu.auto.violation.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

/**
 * Banner model whose JSON keys are partly renamed, for example "score" fills people and
 * "cover_image_url" fills cover.
 */
public class BannerEntity extends BaseEntity implements Cloneable {

    @SerializedName("cover_image_url")
    public String cover;

    public Long id;

    /**
     * 广告显示跳转链接
     */
    @SerializedName("uri")
    public String adUri;

    public String title;

    @SerializedName("score")
    public Integer people;

    public Integer rank;

    public Integer type;

    /**
     * Makes a shallow copy through Object.clone. Every field is a String or a boxed number, so the
     * copy and the original share only immutable values. Because the class implements Cloneable,
     * the catch does not run and null is not returned.
     */
    @Override
    public BannerEntity clone() {
        BannerEntity banner = null;
        try {
            banner = (BannerEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return banner;
    }
}
