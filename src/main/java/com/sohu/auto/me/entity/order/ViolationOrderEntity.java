/*
 * One row of AccountAPI.getMyOrderObservable's list; every field is boxed, so an absent key leaves
 * null.
 */
package com.sohu.auto.me.entity.order;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class ViolationOrderEntity extends BaseEntity {
    @SerializedName("id")
    public Long id;
    @SerializedName("userId")
    public Long userId;
    @SerializedName("lpn")
    public String lpn;
    @SerializedName("money")
    public Double money;
    /**
     * The field name differs from its key reTotalfee, so match server data by the key.
     */
    @SerializedName("reTotalfee")
    public Double restFee;
    @SerializedName("minStatus")
    public Integer minStatus;
    @SerializedName("minRevenueStatus")
    public Integer minRevenueStatus;
    @SerializedName("orderCount")
    public Integer orderCount;
    @SerializedName("createdAt")
    public Long createdAt;
    @SerializedName("modifiedAt")
    public Long modifiedAt;
}
