/*
 * Request body taken by supplyExtraInfo in SupplyInfoContract, carrying two string maps and an
 * order code.
 */
package com.sohu.auto.violation.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.HashMap;

public class ExtraInfoSupplementBody extends BaseEntity {

    //需要补充的键值对
    public HashMap<String, String> handlInfoMap;

    //已有图片对
    public HashMap<String, String> handlInfoImgMap;

    //订单号
    public String orderCode;

}
