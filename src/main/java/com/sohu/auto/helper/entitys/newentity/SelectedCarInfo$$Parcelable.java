/*
 * Wraps a SelectedCarInfo in a Parcelable so it can pass through an Android Parcel.
 * writeSelectedCarInfo writes three strings and five nullable numbers in a fixed order, each
 * number preceded by its own flag. readSelectedCarInfo, called from the Parcel constructor that
 * CREATOR invokes, reads the same sequence back into a new object that getParcel returns. The two
 * methods share nothing but the Parcel's read position, so their order must match exactly.
 */
package com.sohu.auto.helper.entitys.newentity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

// CHECKSTYLE:OFF
public class SelectedCarInfo$$Parcelable
        implements Parcelable, ParcelWrapper<com.sohu.auto.helper.entitys.newentity.SelectedCarInfo> {

    private com.sohu.auto.helper.entitys.newentity.SelectedCarInfo selectedCarInfo;

    public static final Creator$$14 CREATOR = new Creator$$14();

    public SelectedCarInfo$$Parcelable(Parcel parcel$$0) {
        // Top-level flag: -1 means the wrapped object was null, and any other value means its
        // fields follow.
        selectedCarInfo = parcel$$0.readInt() == -1 ? null : readSelectedCarInfo(parcel$$0);
    }

    public SelectedCarInfo$$Parcelable(com.sohu.auto.helper.entitys.newentity.SelectedCarInfo selectedCarInfo$$2) {
        selectedCarInfo = selectedCarInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags$$0) {
        if (selectedCarInfo == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeSelectedCarInfo(selectedCarInfo, parcel$$1, flags$$0);
        }
    }

    private com.sohu.auto.helper.entitys.newentity.SelectedCarInfo readSelectedCarInfo(Parcel parcel$$2) {
        com.sohu.auto.helper.entitys.newentity.SelectedCarInfo
                selectedCarInfo$$1 =
                new com.sohu.auto.helper.entitys.newentity.SelectedCarInfo();
        // The flag is read first and the value only when the flag is not negative, so a null
        // specsYear takes up one int and a set one takes two.
        selectedCarInfo$$1.specsYear = parcel$$2.readInt() < 0 ? null : parcel$$2.readInt();
        selectedCarInfo$$1.modelName = parcel$$2.readString();
        selectedCarInfo$$1.brandName = parcel$$2.readString();
        selectedCarInfo$$1.specsName = parcel$$2.readString();
        selectedCarInfo$$1.modelId = parcel$$2.readInt() < 0 ? null : parcel$$2.readInt();
        // createTime is a Long: after a non-negative flag it is read with readLong, matching
        // writeLong on the write side, and reading it as an int would shift every later field.
        selectedCarInfo$$1.createTime = parcel$$2.readInt() < 0 ? null : parcel$$2.readLong();
        selectedCarInfo$$1.brandId = parcel$$2.readInt() < 0 ? null : parcel$$2.readInt();
        selectedCarInfo$$1.specsId = parcel$$2.readInt() < 0 ? null : parcel$$2.readInt();
        return selectedCarInfo$$1;
    }

    /**
     * Example: with specsYear 12 and modelId null, the stream begins 1, 12, then the three name
     * strings, then -1 for modelId, then createTime's flag.
     */
    private void writeSelectedCarInfo(com.sohu.auto.helper.entitys.newentity.SelectedCarInfo selectedCarInfo$$3, Parcel parcel$$3, int flags$$1) {
        if (selectedCarInfo$$3.specsYear == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(selectedCarInfo$$3.specsYear.intValue());
        }
        parcel$$3.writeString(selectedCarInfo$$3.modelName);
        parcel$$3.writeString(selectedCarInfo$$3.brandName);
        parcel$$3.writeString(selectedCarInfo$$3.specsName);
        if (selectedCarInfo$$3.modelId == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(selectedCarInfo$$3.modelId.intValue());
        }
        if (selectedCarInfo$$3.createTime == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            parcel$$3.writeLong(selectedCarInfo$$3.createTime.longValue());
        }
        if (selectedCarInfo$$3.brandId == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(selectedCarInfo$$3.brandId.intValue());
        }
        if (selectedCarInfo$$3.specsId == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(selectedCarInfo$$3.specsId.intValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.sohu.auto.helper.entitys.newentity.SelectedCarInfo getParcel() {
        return selectedCarInfo;
    }

    public static final class Creator$$14 implements Parcelable.Creator<SelectedCarInfo$$Parcelable> {
        @Override
        public SelectedCarInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new SelectedCarInfo$$Parcelable(parcel);
        }

        @Override
        public SelectedCarInfo$$Parcelable[] newArray(int size) {
            return new SelectedCarInfo$$Parcelable[size];
        }
    }

}
