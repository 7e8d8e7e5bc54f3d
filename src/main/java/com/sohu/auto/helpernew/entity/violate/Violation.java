package com.sohu.auto.helpernew.entity.violate;

import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

/**
 * 一条违章
 */
@Parcel
public class Violation extends BaseEntity {
    public Integer id;
    public String code;
    /** 违章时间, 毫秒 */
    public Long time;
    public String address;
    public String behavior;
    /** 扣分 */
    public Integer deductPoints;
    /** 罚款 */
    public Integer fineNumber;
    /** 滞纳金 */
    public Integer overdueFine;
    /** 实际应缴 */
    public Integer actualFine;
    public String fineStatue;
    public String processState;
    /** 处理机关 */
    public String collectionAgency;
}
