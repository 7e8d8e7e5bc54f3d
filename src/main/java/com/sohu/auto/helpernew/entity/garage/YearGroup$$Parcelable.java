/*
 * Wraps a YearGroup, with its nested list of Specs, so it can pass through an Android Parcel.
 * writeToParcel and the Parcel constructor mirror each other: a leading int marks the object as
 * present (1) or null (-1), then writeYearGroup/readYearGroup and writeSpecs/readSpecs handle the
 * fields in one fixed order. Each nullable number and each list element gets its own marker int,
 * so reads must match writes exactly in sequence.
 */
package com.sohu.auto.helpernew.entity.garage;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class YearGroup$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.garage.YearGroup> {

    private com.sohu.auto.helpernew.entity.garage.YearGroup yearGroup$$2;

    /**
     * Android looks up this public static CREATOR to rebuild wrappers from a Parcel and to make
     * arrays of them.
     */
    public static final com.sohu.auto.helpernew.entity.garage.YearGroup$$Parcelable.Creator$$22 CREATOR = new com.sohu.auto.helpernew.entity.garage.YearGroup$$Parcelable.Creator$$22();

    public static final class Creator$$22 implements android.os.Parcelable.Creator<com.sohu.auto.helpernew.entity.garage.YearGroup$$Parcelable> {

        @Override
        public com.sohu.auto.helpernew.entity.garage.YearGroup$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.sohu.auto.helpernew.entity.garage.YearGroup$$Parcelable(parcel);
        }

        @Override
        public com.sohu.auto.helpernew.entity.garage.YearGroup$$Parcelable[] newArray(int size) {
            return new com.sohu.auto.helpernew.entity.garage.YearGroup$$Parcelable[size];
        }

    }


    /**
     * Only a leading marker other than -1 is followed by YearGroup fields.
     */
    public YearGroup$$Parcelable(android.os.Parcel parcel$$1) {
        com.sohu.auto.helpernew.entity.garage.YearGroup yearGroup$$1;
        if (parcel$$1.readInt() == -1) {
            yearGroup$$1 = null;
        } else {
            yearGroup$$1 = readYearGroup(parcel$$1);
        }
        yearGroup$$2 = yearGroup$$1;
    }

    public YearGroup$$Parcelable(com.sohu.auto.helpernew.entity.garage.YearGroup yearGroup$$3) {
        yearGroup$$2 = yearGroup$$3;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$2, int flags) {
        if (yearGroup$$2 == null) {
            parcel$$2.writeInt(-1);
        } else {
            parcel$$2.writeInt(1);
            writeYearGroup(yearGroup$$2, parcel$$2, flags);
        }
    }

    /**
     * Rebuilds the object in write order: year marker and value, then list length, then a marker
     * and fields for each element. Example: year 7 with specs [A, null] arrives as 1, 7, 2, 1, A's
     * fields, -1, giving a two-element list whose second entry is null.
     */
    private com.sohu.auto.helpernew.entity.garage.YearGroup readYearGroup(android.os.Parcel parcel$$3) {
        com.sohu.auto.helpernew.entity.garage.YearGroup yearGroup$$0 = new com.sohu.auto.helpernew.entity.garage.YearGroup();
        // The first readInt is the marker; only a non-negative marker triggers the second readInt
        // for the value.
        yearGroup$$0.year = ((java.lang.Integer) (parcel$$3.readInt() < 0 ? null : parcel$$3.readInt()));
        int int$$0 = parcel$$3.readInt();
        java.util.ArrayList<com.sohu.auto.helpernew.entity.garage.Specs> list$$0;
        // A negative length means the list was null; zero gives an empty list, which stays
        // distinct from null.
        if (int$$0 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new java.util.ArrayList<com.sohu.auto.helpernew.entity.garage.Specs>();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                com.sohu.auto.helpernew.entity.garage.Specs specs$$1;
                if (parcel$$3.readInt() == -1) {
                    specs$$1 = null;
                } else {
                    specs$$1 = readSpecs(parcel$$3);
                }
                list$$0.add(specs$$1);
            }
        }
        yearGroup$$0.specses = list$$0;
        return yearGroup$$0;
    }

    /**
     * The order year, name, id must match writeSpecs; name needs no marker because readString
     * carries null itself.
     */
    private com.sohu.auto.helpernew.entity.garage.Specs readSpecs(android.os.Parcel parcel$$4) {
        com.sohu.auto.helpernew.entity.garage.Specs specs$$0 = new com.sohu.auto.helpernew.entity.garage.Specs();
        specs$$0.year = ((java.lang.Integer) (parcel$$4.readInt() < 0 ? null : parcel$$4.readInt()));
        specs$$0.name = ((java.lang.String) (parcel$$4.readString()));
        specs$$0.id = ((java.lang.Integer) (parcel$$4.readInt() < 0 ? null : parcel$$4.readInt()));
        return specs$$0;
    }

    /**
     * The list is written as its size, or -1 when null, followed by a marker and the fields for
     * each element in iteration order.
     */
    private void writeYearGroup(com.sohu.auto.helpernew.entity.garage.YearGroup yearGroup$$4, android.os.Parcel parcel$$5, int flags$$1) {
        if (yearGroup$$4.year == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(1);
            parcel$$5.writeInt(yearGroup$$4.year);
        }
        if (yearGroup$$4.specses == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(yearGroup$$4.specses.size());
            for (com.sohu.auto.helpernew.entity.garage.Specs specs$$3 : yearGroup$$4.specses) {
                if (specs$$3 == null) {
                    parcel$$5.writeInt(-1);
                } else {
                    parcel$$5.writeInt(1);
                    writeSpecs(specs$$3, parcel$$5, flags$$1);
                }
            }
        }
    }

    /**
     * writeInt cannot encode null, so year and id each get a -1 or 1 marker first.
     */
    private void writeSpecs(com.sohu.auto.helpernew.entity.garage.Specs specs$$4, android.os.Parcel parcel$$6, int flags$$2) {
        if (specs$$4.year == null) {
            parcel$$6.writeInt(-1);
        } else {
            parcel$$6.writeInt(1);
            parcel$$6.writeInt(specs$$4.year);
        }
        parcel$$6.writeString(specs$$4.name);
        if (specs$$4.id == null) {
            parcel$$6.writeInt(-1);
        } else {
            parcel$$6.writeInt(1);
            parcel$$6.writeInt(specs$$4.id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped YearGroup, or null if null was wrapped or read.
     */
    @Override
    public com.sohu.auto.helpernew.entity.garage.YearGroup getParcel() {
        return yearGroup$$2;
    }

}
