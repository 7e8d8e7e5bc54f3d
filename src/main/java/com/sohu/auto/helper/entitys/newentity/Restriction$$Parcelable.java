/*
 * Moves a Restriction across an Android Parcel inside a Parcelable wrapper. writeRestriction
 * writes date, then the numbers array, then desc. readRestriction, reached from the Parcel
 * constructor that CREATOR calls, reads them back in that same order into a new Restriction that
 * getParcel exposes. A presence flag written first lets a null Restriction make the trip as well.
 */
package com.sohu.auto.helper.entitys.newentity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

// CHECKSTYLE:OFF
public class Restriction$$Parcelable
        implements Parcelable, ParcelWrapper<com.sohu.auto.helper.entitys.newentity.Restriction> {

    private com.sohu.auto.helper.entitys.newentity.Restriction restriction;

    public static final Creator$$13 CREATOR = new Creator$$13();

    public Restriction$$Parcelable(Parcel parcel$$0) {
        // -1 means the wrapped Restriction was null; any other value means its fields follow.
        restriction = parcel$$0.readInt() == -1 ? null : readRestriction(parcel$$0);
    }

    public Restriction$$Parcelable(com.sohu.auto.helper.entitys.newentity.Restriction restriction$$2) {
        restriction = restriction$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags$$0) {
        if (restriction == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeRestriction(restriction, parcel$$1, flags$$0);
        }
    }

    private com.sohu.auto.helper.entitys.newentity.Restriction readRestriction(Parcel parcel$$2) {
        com.sohu.auto.helper.entitys.newentity.Restriction
                restriction$$1 =
                new com.sohu.auto.helper.entitys.newentity.Restriction();
        restriction$$1.date = parcel$$2.readString();
        int int$$0 = parcel$$2.readInt();
        java.lang.Integer[] iarr$$1;
        // A negative length stands for a null array, and length 0 gives an empty array, so the two
        // stay distinct.
        if (int$$0 < 0) {
            iarr$$1 = null;
        } else {
            iarr$$1 = new java.lang.Integer[int$$0];
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                // Each slot carries a flag: a negative flag leaves the slot null, otherwise the
                // next int is the value.
                iarr$$1[int$$1] = parcel$$2.readInt() < 0 ? null : parcel$$2.readInt();
            }
        }
        restriction$$1.numbers = iarr$$1;
        restriction$$1.desc = parcel$$2.readString();
        return restriction$$1;
    }

    private void writeRestriction(com.sohu.auto.helper.entitys.newentity.Restriction restriction$$3, Parcel parcel$$3, int flags$$1) {
        parcel$$3.writeString(restriction$$3.date);
        if (restriction$$3.numbers == null) {
            parcel$$3.writeInt(-1);
        } else {
            // Example: numbers {3, null, 8} are written as 3, then 1 and 3, then -1, then 1 and 8,
            // after the date string and before desc.
            parcel$$3.writeInt(restriction$$3.numbers.length);
            for (Integer integer$$0 : restriction$$3.numbers) {
                if (integer$$0 == null) {
                    parcel$$3.writeInt(-1);
                } else {
                    parcel$$3.writeInt(1);
                    parcel$$3.writeInt(integer$$0.intValue());
                }
            }
        }
        parcel$$3.writeString(restriction$$3.desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.sohu.auto.helper.entitys.newentity.Restriction getParcel() {
        return restriction;
    }

    public static final class Creator$$13 implements Parcelable.Creator<Restriction$$Parcelable> {
        @Override
        public Restriction$$Parcelable createFromParcel(Parcel parcel) {
            return new Restriction$$Parcelable(parcel);
        }

        @Override
        public Restriction$$Parcelable[] newArray(int size) {
            return new Restriction$$Parcelable[size];
        }
    }

}
