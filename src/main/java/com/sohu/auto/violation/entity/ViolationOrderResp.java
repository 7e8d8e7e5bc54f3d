/*
 * Response to a submitted order: a pay URL plus a list of CheCheOrder. Each CheCheOrder pairs a
 * BaseInfo holding an agent order code with a WzOrder holding fees and statuses. The three nested
 * types are package-private inner classes, so code outside this package cannot name them.
 */
package com.sohu.auto.violation.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

public class ViolationOrderResp extends BaseEntity {

    class WzOrder extends BaseEntity {
        public Double agentServiceFee;   //	实际支付代办费

        public Double rakeBackFee; // 	遗留款，返还给用户

        public String orderCode;   // 	返回的订单号

        public Integer orderStatus;   // 	代办状态，用于和壹方案进行后续的代办流程//

        /**
         * Boxed, so it is null when absent, like the other fields of WzOrder.
         */
        public Integer revenueStatus;

        public Double dealWithFee;   //	合计应该缴纳的费用

    }

    class CheCheOrder extends BaseEntity {
        /**
         * The Java field is named baseinfo with a lower-case i.
         */
        public BaseInfo baseinfo;

        public WzOrder wzOrder;
    }

    class BaseInfo extends BaseEntity {
        public String orderCodeAgent;//	订单编号
    }

    public String payUrl;

    /**
     * Null when the JSON has no orderList.
     */
    public List<CheCheOrder> orderList;
}
