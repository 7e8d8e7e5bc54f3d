package com.sohu.auto.violation.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * Every field is a string, including fees and status codes, so parse values before comparing them
 * numerically.
 */
public class SupplementInfoResp extends BaseEntity {

    public String status;//	补充缴费状态

    public String handlInfoCode;//	已经上传的处理信息json结构

    public String orderCode;//	订单ID

    public String orderCodeAgent;//	订单ID

    public String reTotalfee;//	合计应该缴纳的费用

    public String revenuestatus;//	代办状态0	未收款,1	已收款（已付款用户），3	关闭订单，4	已收款（已退款用户


    public String handlInfoImgCode;//	照片SEQ编码对照数组

}
