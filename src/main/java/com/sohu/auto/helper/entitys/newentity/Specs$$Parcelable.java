/*
 * Passes a Specs object through an Android Parcel by wrapping it. writeToParcel writes a presence
 * flag, then writeSpecs writes year, name and id. The Parcel constructor that CREATOR calls reads
 * the flag and, through readSpecs, the same three fields in the same order, and getParcel returns
 * the rebuilt object.
 */
package com.sohu.auto.helper.entitys.newentity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

// CHECKSTYLE:OFF
public class Specs$$Parcelable
        implements Parcelable, ParcelWrapper<com.sohu.auto.helper.entitys.newentity.Specs> {

    private com.sohu.auto.helper.entitys.newentity.Specs specs;

    public static final Creator$$15 CREATOR = new Creator$$15();

    public Specs$$Parcelable(Parcel parcel$$0) {
        specs = parcel$$0.readInt() == -1 ? null : readSpecs(parcel$$0);
    }

    public Specs$$Parcelable(com.sohu.auto.helper.entitys.newentity.Specs specs$$2) {
        specs = specs$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags$$0) {
        if (specs == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeSpecs(specs, parcel$$1, flags$$0);
        }
    }

    private com.sohu.auto.helper.entitys.newentity.Specs readSpecs(Parcel parcel$$2) {
        com.sohu.auto.helper.entitys.newentity.Specs specs$$1 = new com.sohu.auto.helper.entitys.newentity.Specs();
        // year and id each take one flag int and, only when the flag is not negative, a value int,
        // so a null year occupies one int and a set year two.
        specs$$1.year = parcel$$2.readInt() < 0 ? null : parcel$$2.readInt();
        specs$$1.name = parcel$$2.readString();
        specs$$1.id = parcel$$2.readInt() < 0 ? null : parcel$$2.readInt();
        return specs$$1;
    }

    private void writeSpecs(com.sohu.auto.helper.entitys.newentity.Specs specs$$3, Parcel parcel$$3, int flags$$1) {
        // Example: year 3, name "X" and id null give 1, 3, the string "X" and -1 after the outer
        // flag 1.
        if (specs$$3.year == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(specs$$3.year.intValue());
        }
        parcel$$3.writeString(specs$$3.name);
        if (specs$$3.id == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(specs$$3.id.intValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.sohu.auto.helper.entitys.newentity.Specs getParcel() {
        return specs;
    }

    public static final class Creator$$15 implements Parcelable.Creator<Specs$$Parcelable> {
        @Override
        public Specs$$Parcelable createFromParcel(Parcel parcel) {
            return new Specs$$Parcelable(parcel);
        }

        @Override
        public Specs$$Parcelable[] newArray(int size) {
            return new Specs$$Parcelable[size];
        }
    }

}
