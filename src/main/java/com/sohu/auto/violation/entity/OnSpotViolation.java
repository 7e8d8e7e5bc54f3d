package com.sohu.auto.violation.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * Holds a jdsbh string and one LocalPriceRecordListItem. The item nests fee figures, flags, a
 * uuid, two lists of HandInfoListDto and one WzInfo.
 */
public class OnSpotViolation extends BaseEntity {

    public String jdsbh;

    public LocalPriceRecordListItem record;

    /**
     * A static nested class, unlike the inner WzInfo in Violation, and it declares only a subset
     * of that class's field names.
     */
    public static class WzInfo extends BaseEntity {
        public String clsj;
        public String dsr;
        public Integer fkje;
        public String hphm;
        public String jdsbh;
        public String wfcs;
        public String wfdz;
        public Long wfsj;
        public String wzfl;
    }

    public static class HandInfoListDto extends BaseEntity {
        public String desc;
        public String name;
        public String title;
    }

    /**
     * Fee fields mix Double and Integer, as levelRebaitFee shows. All of them are boxed, so values
     * missing from the JSON stay null.
     */
    public static class LocalPriceRecordListItem extends BaseEntity {
        public Double blfkje;
        public Boolean canFast;
        public Double fastFee;
        public String handlInfoCode;
        public List<HandInfoListDto> handlInfoCodeList;
        public String handlInfoImgCode;
        public Integer levelRebaitFee;
        public List<HandInfoListDto> handlInfoImgCodeList;
        public Integer offerStatus;
        public Double lateFine;
        public Double rebaitFee;
        public Double serviceFee;
        public Double urgentMinCost;
        public String uuid;
        public WzInfo wzInfo;
    }


}
