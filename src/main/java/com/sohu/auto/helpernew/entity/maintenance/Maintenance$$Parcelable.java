/*
 * Wraps a Maintenance so it can pass through an Android Parcel. A leading int marks the whole
 * object as present (1) or null (-1); writeMaintenance then emits the six fields in a fixed order,
 * and readMaintenance reads them back in that same order. Strings go straight through
 * writeString/readString, which carry null themselves, while each Double and Integer is preceded
 * by a marker int so that null survives the trip.
 */
package com.sohu.auto.helpernew.entity.maintenance;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Maintenance$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.maintenance.Maintenance> {

    private com.sohu.auto.helpernew.entity.maintenance.Maintenance maintenance$$2;

    /**
     * Android requires this public static CREATOR to rebuild wrappers from a Parcel and to size
     * arrays of them.
     */
    public static final com.sohu.auto.helpernew.entity.maintenance.Maintenance$$Parcelable.Creator$$23 CREATOR = new com.sohu.auto.helpernew.entity.maintenance.Maintenance$$Parcelable.Creator$$23();

    public static final class Creator$$23 implements android.os.Parcelable.Creator<com.sohu.auto.helpernew.entity.maintenance.Maintenance$$Parcelable> {

        @Override
        public com.sohu.auto.helpernew.entity.maintenance.Maintenance$$Parcelable createFromParcel(android.os.Parcel parcel$$1) {
            return new com.sohu.auto.helpernew.entity.maintenance.Maintenance$$Parcelable(parcel$$1);
        }

        @Override
        public com.sohu.auto.helpernew.entity.maintenance.Maintenance$$Parcelable[] newArray(int size) {
            return new com.sohu.auto.helpernew.entity.maintenance.Maintenance$$Parcelable[size];
        }

    }


    /**
     * Only when the leading marker is not -1 does the Parcel hold Maintenance fields to read.
     */
    public Maintenance$$Parcelable(android.os.Parcel parcel$$2) {
        com.sohu.auto.helpernew.entity.maintenance.Maintenance maintenance$$3;
        if (parcel$$2.readInt() == -1) {
            maintenance$$3 = null;
        } else {
            maintenance$$3 = readMaintenance(parcel$$2);
        }
        maintenance$$2 = maintenance$$3;
    }

    public Maintenance$$Parcelable(com.sohu.auto.helpernew.entity.maintenance.Maintenance maintenance$$4) {
        maintenance$$2 = maintenance$$4;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$3, int flags) {
        if (maintenance$$2 == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            writeMaintenance(maintenance$$2, parcel$$3, flags);
        }
    }

    /**
     * The read order dealerName, originalPrice, discountedPrice, name, dealerType, id must match
     * writeMaintenance; any reorder shifts every later read onto the wrong data. Example:
     * originalPrice null then discountedPrice 80.0 arrives as -1, 1, 80.0, so the first marker
     * yields null and the second triggers readDouble.
     */
    private com.sohu.auto.helpernew.entity.maintenance.Maintenance readMaintenance(android.os.Parcel parcel$$4) {
        com.sohu.auto.helpernew.entity.maintenance.Maintenance maintenance$$0 = new com.sohu.auto.helpernew.entity.maintenance.Maintenance();
        maintenance$$0.dealerName = ((java.lang.String) (parcel$$4.readString()));
        // The marker is read before the double; only a non-negative marker makes the second read
        // happen.
        maintenance$$0.originalPrice = ((java.lang.Double) (parcel$$4.readInt() < 0 ? null : parcel$$4.readDouble()));
        maintenance$$0.discountedPrice = ((java.lang.Double) (parcel$$4.readInt() < 0 ? null : parcel$$4.readDouble()));
        maintenance$$0.name = ((java.lang.String) (parcel$$4.readString()));
        maintenance$$0.dealerType = ((java.lang.Integer) (parcel$$4.readInt() < 0 ? null : parcel$$4.readInt()));
        maintenance$$0.id = ((java.lang.Integer) (parcel$$4.readInt() < 0 ? null : parcel$$4.readInt()));
        return maintenance$$0;
    }

    /**
     * Writes a null Double or Integer as the lone int -1, and a present one as 1 followed by the
     * value.
     */
    private void writeMaintenance(com.sohu.auto.helpernew.entity.maintenance.Maintenance maintenance$$5, android.os.Parcel parcel$$6, int flags$$1) {
        parcel$$6.writeString(maintenance$$5.dealerName);
        if (maintenance$$5.originalPrice == null) {
            parcel$$6.writeInt(-1);
        } else {
            parcel$$6.writeInt(1);
            parcel$$6.writeDouble(maintenance$$5.originalPrice);
        }
        if (maintenance$$5.discountedPrice == null) {
            parcel$$6.writeInt(-1);
        } else {
            parcel$$6.writeInt(1);
            parcel$$6.writeDouble(maintenance$$5.discountedPrice);
        }
        parcel$$6.writeString(maintenance$$5.name);
        if (maintenance$$5.dealerType == null) {
            parcel$$6.writeInt(-1);
        } else {
            parcel$$6.writeInt(1);
            parcel$$6.writeInt(maintenance$$5.dealerType);
        }
        if (maintenance$$5.id == null) {
            parcel$$6.writeInt(-1);
        } else {
            parcel$$6.writeInt(1);
            parcel$$6.writeInt(maintenance$$5.id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped object, or null when null was wrapped or read.
     */
    @Override
    public com.sohu.auto.helpernew.entity.maintenance.Maintenance getParcel() {
        return maintenance$$2;
    }

}
