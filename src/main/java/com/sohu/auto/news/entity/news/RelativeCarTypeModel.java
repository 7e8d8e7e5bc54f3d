/*
 * Holds a related car model's name, guide price range, picture URL and id, filled by Gson into
 * public fields with no getters.
 */
package com.sohu.auto.news.entity.news;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class RelativeCarTypeModel extends BaseEntity {
    @SerializedName("name")
    public String name;

    /**
     * Both prices are doubles straight from the JSON and read 0 when their keys are missing.
     */
    @SerializedName("max_price_guide")
    public double maxPrice;

    @SerializedName("min_price_guide")
    public double minPrice;

    @SerializedName("pic_url")
    public String imageUrl;

    @SerializedName("id")
    public long id;
}
