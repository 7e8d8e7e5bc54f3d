/*
 * Violation-order detail parsed from JSON. wzOrder holds the order code, statuses and fee amounts,
 * and baseInfo holds the violation and vehicle record. Both nested types are non-static inner
 * classes, so their source names are OrderDetailEntity.WzOrder and OrderDetailEntity.BaseInfo.
 */
package com.sohu.auto.me.entity.order;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.violation.entity.Violation;

import java.util.List;

public class OrderDetailEntity extends BaseEntity {
    @SerializedName("wzOrder")
    public WzOrder wzOrder;
    /**
     * The JSON key is lowercase baseinfo, unlike the camelCase field name.
     */
    @SerializedName("baseinfo")
    public BaseInfo baseInfo;
    public class WzOrder extends BaseEntity {
        @SerializedName("orderCode")
        public String orderCode; //String 订单编号
        @SerializedName("orderStatus")
        public Integer orderStatus; //订单状态
        @SerializedName("revenueStatus")
        public Integer revenueStatus; //收益状态
        /**
         * Fee amounts are boxed Doubles that stay null when their key is absent, so any sum needs
         * a null check.
         */
        @SerializedName("fkje")
        public Double fkje; //罚款金额
        @SerializedName("lateFee")
        public Double lateFee; //滞纳金费用
        @SerializedName("serviceFee")
        public Double serviceFee; //附加服务费
        @SerializedName("dealWithFee")
        public Double dealWithFee; //代办费用
        @SerializedName("rakeBackFee")
        public Double rakeBackFee; //返佣费用
        @SerializedName("agentServiceFee")
        public Double agentServiceFee; //代理商商务费用
        /**
         * Unlike the other fees this one is text, so it must be parsed before any arithmetic.
         */
        @SerializedName("urgentFee")
        public String urgentFee; // 加急费用
    }

    public class BaseInfo extends BaseEntity {
        public Integer wzfl; // 违章分类
        public Integer isUrgent; // 是否加急
        public String yyjzs; // 预约截止时间
        public String wfsj; //违章时间
        public String wfdz; //违章地址
        public String wfxw; //违章行为
        public String wfxwzt; //违章
        public String hphm; //号牌号码
        /**
         * List fields stay null, not empty, when the JSON omits them.
         */
        public List<String> voucherList; //操作凭证列表
        public Integer wfjfs; //违法记分
        public String hpzl; //号牌种类
        public String wfcs; //违法次数
        /**
         * Both handling lists hold Violation.HandInfo, and each sits beside a String field of the
         * same prefix that is filled from its own key.
         */
        public List<Violation.HandInfo> handlInfoImgCodeList; //办理说明
        public String handlInfoImgCode;
        public String cjh; //车架号
        public String fdjh; //发动机号
        public Integer clbj; //处理标记
        public String jdsbh; //决定书
        public String xh; //序号
        public String xxly; //信息来源
        public List<Violation.HandInfo> handlInfoCodeList;
        public String handlInfoCode;
        public String cljgmc; //处理机关名称
        public Integer jkbj; //接口标记
        public String contactTelphone; //紧急联系电话
        public String contacts;//联系人
    }
}
