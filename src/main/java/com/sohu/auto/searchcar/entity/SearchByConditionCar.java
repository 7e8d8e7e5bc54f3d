/*
 * Maps the model id, names, price bounds, picture url and creation time to the columns named in
 * @Column. The name getters are null-safe, and getMinMaxPrice formats the price range. Prices are
 * kept as strings and are never parsed as numbers.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.helpernew.database.annotation.Column;

/**
 * 车型: a row of the collection and view-history tables, and an item of the condition search.
 */
public class SearchByConditionCar extends BaseEntity {
    @Column("model_id")
    public String modelId;
    @Column("model_name")
    public String modelName;
    @Column("brand_id")
    public String brandId;
    @Column("brand_name")
    public String brandName;
    @Column("min_price")
    public String minPrice;
    @Column("max_price")
    public String maxPrice;
    @Column("model_url")
    public String modelUrl;
    @Column("create_time")
    public Long createTime;

    /**
     * Returns an empty string for a null name, so callers can display it without a check; the
     * brand name getter below does the same.
     */
    public String getModelName() {
        return modelName == null ? "" : modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /** "min-max万", or the one price when both are the same. */
    public String getMinMaxPrice() {
        // Null, empty and the literal text "null" all count as a missing price. If min is missing,
        // max is shown alone: min null with max "15" gives "15万", and both missing give "".
        if (minPrice == null || minPrice.isEmpty() || "null".equals(minPrice)) {
            return maxPrice == null || maxPrice.isEmpty() || "null".equals(maxPrice) ? "" : maxPrice + "万";
        }
        // The comparison is on the text, not the number: min "10" with max "10" gives "10万", and
        // so does min "10" with max missing. Min "10" with max "10.0" would not match here.
        if (maxPrice == null || maxPrice.isEmpty() || "null".equals(maxPrice) || maxPrice.equals(minPrice)) {
            return minPrice + "万";
        }
        // Min "10" with max "15" gives "10-15万".
        return minPrice + "-" + maxPrice + "万";
    }
}
