/*
 * Wraps a MissionRecord so it can be passed in an Android Parcel. writeToParcel writes a presence
 * flag and then the three fields. The Parcel constructor, reached through CREATOR, reads them back
 * in the same order. getParcel returns the wrapped record.
 */
package com.sohu.auto.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * 任务领取记录实体序列化包装类
 *
 */
public class MissionRecord$$Parcelable implements Parcelable, ParcelWrapper<MissionRecord> {

    private MissionRecord missionRecord;

    public MissionRecord$$Parcelable(MissionRecord obj) {
        this.missionRecord = obj;
    }

    public MissionRecord$$Parcelable(Parcel in) {
        // A value of -1 marks a null record, as written by writeToParcel; any other value means
        // the field data follows.
        int isNull = in.readInt();
        if (isNull == -1)
            this.missionRecord = null;
        else
            this.missionRecord = readMissionRecord(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (missionRecord == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeMissionRecord(missionRecord, dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public MissionRecord getParcel() {
        return missionRecord;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$0 CREATOR = new Creator$$0();

    /**
     * Field order must match writeMissionRecord exactly: lastCompleteTime (long), type (long),
     * remainingTime (int). Swapping the two longs would silently exchange their values.
     */
    private MissionRecord readMissionRecord(Parcel in) {
        MissionRecord target = new MissionRecord();
        target.lastCompleteTime = in.readLong();
        target.type = in.readLong();
        target.remainingTime = in.readInt();
        return target;
    }

    private void writeMissionRecord(MissionRecord target, Parcel dest, int flags) {
        dest.writeLong(target.lastCompleteTime);
        dest.writeLong(target.type);
        dest.writeInt(target.remainingTime);
    }

    public static final class Creator$$0 implements Parcelable.Creator<MissionRecord$$Parcelable> {
        @Override
        public MissionRecord$$Parcelable createFromParcel(Parcel in) {
            return new MissionRecord$$Parcelable(in);
        }

        @Override
        public MissionRecord$$Parcelable[] newArray(int size) {
            return new MissionRecord$$Parcelable[size];
        }
    }
}
