/*
 * Request body taken by submitOrder in SupplyInfoContract. It carries the car and plate, an
 * amount, two callback addresses, contact details, the uuids of the tickets to handle, and merged
 * info and image maps, all public and nullable.
 */
package com.sohu.auto.violation.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.HashMap;

public class ViolationOrderBody extends BaseEntity {

    /**
     * 车牌号
     */
    public String lpn;

    /**
     * 车辆ID
     */
    public Long carId;

    /**
     * 订单费用
     */
    public Double money;

    /**
     * 在线支付成功后，跳转地址
     */
    public String backUrl;

    /**
     * 交易信息异步通知地址
     */
    public String notifyUrl;

    /**
     * 账户
     */
    public String contacts;

    /**
     * 联系电话
     */
    public String contactTelphone;

    /**
     * 需要处理的罚单ID数组
     */
    public String[] uuids;

    /**
     * 总处理ImgMap
     */
    public HashMap<String, String> totalHandlInfoImgMap;

    /**
     * 总处理Map
     */
    public HashMap<String, String> totalHandlInfoMap;
}
