/*
 * Records, for one task type, when the task was last completed and how many times remain. The
 * Parcel wrapper copies exactly these three fields.
 */
package com.sohu.auto.base.entity;

import org.parceler.Parcel;

/**
 * 任务领取记录实体
 *
 */
@Parcel
public class MissionRecord extends BaseEntity {

    /**
     * Values for type, one for each kind of task, numbered 1 to 5.
     */
    public final static long TYPE_ARTICLE = 1;
    public final static long TYPE_VIDEO = 2;
    public final static long TYPE_SHARE = 3;
    public final static long TYPE_PUSH = 4;
    public final static long TYPE_TOPIC = 5;

    public long type;
    public long lastCompleteTime;// 最后完成时间
    public int remainingTime; // 剩余次数

    public MissionRecord(long type, long lastCompleteTime, int remainingTime) {
        super();
        this.type = type;
        this.lastCompleteTime = lastCompleteTime;
        this.remainingTime = remainingTime;
    }

    /**
     * The Parcel reader needs this constructor: it creates an empty record and then assigns each
     * field directly.
     */
    public MissionRecord() {
        super();
    }

    public long getLastCompleteTime() {
        return lastCompleteTime;
    }

    public void setLastCompleteTime(long lastCompleteTime) {
        this.lastCompleteTime = lastCompleteTime;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

}
