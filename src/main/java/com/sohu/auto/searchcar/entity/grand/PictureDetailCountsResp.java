/*
 * Gson mapping of picture counts per category: exterior, seats, center console, chassis and
 * engine, and others. All are primitive ints, so a missing key reads as 0.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class PictureDetailCountsResp extends BaseEntity {
    /**
     * 车身外观
     */
    @SerializedName("outside")
    public int outside;

    /**
     * 车厢座椅
     */
    @SerializedName("inside")
    public int inside;

    /**
     * 中控方向
     */
    @SerializedName("space")
    public int space;

    /**
     * 底盘引擎
     */
    @SerializedName("chassis")
    public int chassis;

    /**
     * 其他
     */
    @SerializedName("others")
    public int others;
}
