/*
 * Response of AccountAPI.getOrderDetail: the order list, three fee totals under renamed keys, and
 * a payment URL. The totals are boxed and are not computed from orderList here.
 */
package com.sohu.auto.me.entity.order;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

public class OrderDetailResp extends BaseEntity {
    @SerializedName("orderList")
    public List<OrderDetailEntity> orderList;
    @SerializedName("fkjeSum")
    public Double totalFine;
    @SerializedName("serviceFeeSum")
    public Double totalService;
    @SerializedName("dealWithFeeSum")
    public Double totalFee;
    @SerializedName("payUrl")
    public String payUrl;
}
