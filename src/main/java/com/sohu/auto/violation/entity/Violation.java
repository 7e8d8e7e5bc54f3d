package com.sohu.auto.violation.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * Summary of violations for one lpn: counts plus a list of ViolationDetail. Each detail carries
 * fees, flags, a WzInfo and two lists of HandInfo items. HandInfo equality uses only name, so
 * lookups treat items with the same name as the same item even when their other fields differ.
 */
public class Violation extends BaseEntity {

    public List<ViolationDetail> details;

    public Integer itemCount;

    public Integer localItemCount;

    public Integer fineCount;

    public Integer pointCount;

    public String lpn;

    /**
     * desc, title and editResult start as empty strings and isHint starts true, while localPath
     * and url start null.
     */
    public static class HandInfo extends BaseEntity{
        public String desc = "";
        public String name;
        public String title = "";
        public String localPath;
        public String url;
        public boolean isHint = true;
        public String editResult = "";

        /**
         * Hashes name alone and throws NullPointerException when name is null, so each HandInfo
         * needs a name before it goes into a HashSet or a HashMap key.
         */
        @Override
        public int hashCode() {
            return name.hashCode();
        }

        /**
         * True only when both names are non-null and equal. desc, url, editResult and the other
         * fields are ignored, so an edited copy still matches the original.
         */
        @Override
        public boolean equals(Object object) {
            return object instanceof HandInfo &&
                    (((HandInfo) object).name != null && name != null) &&
                    ((HandInfo) object).name.equals(name);
        }
    }

    public static class ViolationDetail extends BaseEntity {

        public String address;
        public String behavior;
        /**
         * cityCode, deductPoints and fineNumber are primitives and read 0 when missing, unlike the
         * boxed itemCount.
         */
        public int cityCode;
        public String code;
        public String collectionAgency;
        public int deductPoints;
        public int fineNumber;
        public Integer itemCount;
        public String lpn;
        /**
         * Also a primitive, so a missing time reads 0, unlike the nullable Long wfsj in WzInfo.
         */
        public long violationTime;

        //核心数据字段
        public WzInfo wzInfo;

        //缺失项信息
        public List<HandInfo> handlInfoCodeList;

        //照片信息
        public List<HandInfo> handlInfoImgCodeList;

        public String handlInfoCode;

        public String handlInfoImgCode;

        //滞纳金
        public Double lateFine;    //	单笔滞纳金

        public Double rebaitFee;   //	补壹方案，返还给用户的代办费

        public Double serviceFee;  //	单笔服务费

        public Double fastFee;     //	直接用处理

        public Double blfkje;      //	原始罚款数额

        public Boolean canFast;    //	true为支持快速处理,false不支持本地处理

        public Integer offerStatus;

        public String uuid;

        /**
         * New details start chosen.
         */
        public boolean isChosen = true;

        /**
         * Starts at 0 until it is set.
         */
        public int processState;

        public Integer orderStatus;//	订单状态 0是在线代办，3是在线代办成功，4是失败

    }

    /**
     * 违章信息
     */
    public class WzInfo extends BaseEntity {

        /**
         * WzInfo is an inner class, so each instance belongs to an enclosing Violation. Its fields
         * mix boxed Integer codes with strings.
         */
        public String cjjg;
        public String cjjgmc;

        public Integer clbj;
        public String cljgmc;
        public String clsj;


        public Integer fkje;

        public String xh;
        public String jdsbh;
        public String dealPro;
        public String jbr;
        public String wfcs;

        public String wfcscm;
        public String wfdz;
        public String wfxw;
        public String wfxwzt;
        public String wzfl;
        public Integer wfjfs; //	扣车记分数

        /**
         * Boxed Long, so it is null when absent, while clsj stays a string.
         */
        public Long wfsj;

        public Integer jkbj; //	0 停车熄火，1不停车熄火

    }
}
