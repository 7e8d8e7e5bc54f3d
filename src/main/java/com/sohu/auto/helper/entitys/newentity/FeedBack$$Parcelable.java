/*
 * Moves a FeedBack into and out of an Android Parcel in this order: the detail string, the
 * nullable int id, then the nullable long createAt. Each nullable field is preceded by an int
 * marker, -1 for null and 1 for present. readFeedBack consumes exactly what writeFeedBack emits,
 * in the same order.
 */
package com.sohu.auto.helper.entitys.newentity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * auto-generated code. do not modify.
 */
public class FeedBack$$Parcelable implements Parcelable, ParcelWrapper<FeedBack> {

    private FeedBack feedBack;

    public FeedBack$$Parcelable(FeedBack feedBack) {
        this.feedBack = feedBack;
    }



    /**
     * Must stay public, static and named CREATOR for Android to rebuild the wrapper from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Creator$$3 CREATOR = new Creator$$3();

    public static final class Creator$$3 implements Parcelable.Creator<FeedBack$$Parcelable> {

        @Override
        public FeedBack$$Parcelable createFromParcel(Parcel in) {
            return new FeedBack$$Parcelable(in);
        }

        @Override
        public FeedBack$$Parcelable[] newArray(int size) {
            return new FeedBack$$Parcelable[size];
        }
    }

    public FeedBack$$Parcelable(Parcel parcel) {
        // When the marker is -1, nothing beyond it is read and feedBack stays null.
        feedBack = parcel.readInt() == -1 ? null : readFeedBack(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (feedBack == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeFeedBack(feedBack, parcel, flags);
        }
    }

    private FeedBack readFeedBack(Parcel parcel) {
        FeedBack feedBack = new FeedBack();
        {
            String detail = parcel.readString();
            feedBack.detail = detail;
        }
        {
            int intValue = parcel.readInt();
            Integer value = intValue < 0 ? null : parcel.readInt();
            feedBack.id = value;
        }
        {
            // The marker is an int even though the value is a long. A present createAt costs one
            // int plus one long; a null one costs only the -1.
            int longValue = parcel.readInt();
            Long value = longValue < 0 ? null : parcel.readLong();
            feedBack.createAt = value;
        }
        return feedBack;
    }

    private void writeFeedBack(FeedBack feedBack, Parcel parcel, int flags) {
        {
            parcel.writeString(feedBack.detail);
        }
        {
            Integer intVal = feedBack.id;
            if (intVal == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(intVal);
            }
        }
        {
            Long longVal = feedBack.createAt;
            if (longVal == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(longVal);
            }
        }
    }

    /**
     * Returns 0 because the Parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public FeedBack getParcel() {
        return feedBack;
    }

}
