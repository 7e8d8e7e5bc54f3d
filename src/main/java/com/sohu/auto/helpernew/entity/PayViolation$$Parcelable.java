/*
 * Converts a single PayViolation to and from an Android Parcel, using the same body layout that
 * PayOrder$$Parcelable uses for each violation. writeToParcel writes 1 or -1 for the wrapped
 * object, then the body through writePayViolation. The Parcel constructor reads that marker and,
 * unless it is -1, reads the body through readPayViolation.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class PayViolation$$Parcelable implements Parcelable, ParcelWrapper<PayViolation> {
    private PayViolation payViolation;

    public PayViolation$$Parcelable(Parcel in) {
        PayViolation value = null;
        // -1 means the wrapped violation was null, so the wrapper holds null after reading.
        int isNotNull = in.readInt();
        if (isNotNull != -1) {
            value = readPayViolation(in);
        }

        this.payViolation = value;
    }

    public PayViolation$$Parcelable(PayViolation payViolation) {
        super();
        this.payViolation = payViolation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (payViolation == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writePayViolation(payViolation, dest, flags);
        }
    }

    /**
     * Reads violationQueryId as a marker plus value, then the id list as a count followed by its
     * elements.
     */
    private PayViolation readPayViolation(Parcel in) {
        PayViolation obj = new PayViolation();

        Integer violationQueryId;
        Integer violationId;
        if (in.readInt() < 0) {
            violationQueryId = null;
        } else {
            violationQueryId = Integer.valueOf(in.readInt());
        }
        obj.violationQueryId = violationQueryId;
        // -1 gives a null list and 0 gives an empty one. For example, query id 7 with ids [3,
        // null] arrives as 1, 7, 2, 1, 3, -1.
        int size = in.readInt();
        ArrayList<Integer> violationIds;
        if (size < 0) {
            violationIds = null;
        } else {
            violationIds = new ArrayList<>();
            for (int remaining = size; remaining > 0; --remaining) {
                if (in.readInt() < 0) {
                    violationId = null;
                } else {
                    violationId = Integer.valueOf(in.readInt());
                }
                violationIds.add(violationId);
            }

        }

        obj.violationIds = violationIds;
        return obj;
    }

    /**
     * Writes exactly the sequence readPayViolation consumes. Reordering only one side misaligns
     * every later read.
     */
    private void writePayViolation(PayViolation obj, Parcel dest, int flags) {
        if (obj.violationQueryId != null) {
            dest.writeInt(1);
            dest.writeInt(obj.violationQueryId.intValue());
        } else {
            dest.writeInt(-1);
        }
        if (obj.violationIds != null) {
            dest.writeInt(obj.violationIds.size());
            for (Integer violationId : obj.violationIds) {
                if (violationId == null) {
                    dest.writeInt(-1);
                } else {
                    dest.writeInt(1);
                    dest.writeInt(violationId.intValue());
                }
            }
        } else {
            dest.writeInt(-1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PayViolation getParcel() {
        return this.payViolation;
    }

    /**
     * Android looks up this static field named CREATOR to rebuild the wrapper.
     */
    public static final Creator$$34 CREATOR = new Creator$$34();

    public static final class Creator$$34 implements Parcelable.Creator<PayViolation$$Parcelable> {
        @Override
        public PayViolation$$Parcelable createFromParcel(Parcel in) {
            return new PayViolation$$Parcelable(in);
        }

        @Override
        public PayViolation$$Parcelable[] newArray(int size) {
            return new PayViolation$$Parcelable[size];
        }
    }

}
