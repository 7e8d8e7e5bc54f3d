/*
 * One traffic violation. Gson fills the camel-case fields from snake-case JSON keys through
 * @SerializedName; the other fields use their own names.
 */
package com.sohu.auto.helpernew.entity.violate;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

/**
 * 一条违章 (JSON names as in ViolationQueryResult: snake case)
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
    @SerializedName("deduct_points")
    public Integer deductPoints;
    /** 罚款 */
    @SerializedName("fine_number")
    public Integer fineNumber;
    /** 滞纳金 */
    @SerializedName("overdue_fine")
    public Integer overdueFine;
    /** 实际应缴 */
    @SerializedName("actual_fine")
    public Integer actualFine;
    /**
     * Gson reads this only from the exact key fine_statue. Changing the annotation string changes
     * which key is read.
     */
    @SerializedName("fine_statue")
    public String fineStatue;
    @SerializedName("process_state")
    public String processState;
    /** 处理机关 */
    @SerializedName("collection_agency")
    public String collectionAgency;
}
