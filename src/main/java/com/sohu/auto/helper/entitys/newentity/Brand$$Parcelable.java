/*
 * Moves a Brand into and out of an Android Parcel. writeToParcel emits -1 for a null Brand, or 1
 * followed by the name string and the id. The id is itself written as -1 when null, or as 1 and
 * then the value. The Parcel constructor reads the same ints in the same order, so both sides must
 * change together.
 */
package com.sohu.auto.helper.entitys.newentity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Brand$$Parcelable implements Parcelable, ParcelWrapper<Brand> {

    private Brand brand;

    public Brand$$Parcelable(Brand brand) {
        this.brand = brand;
    }



    /**
     * Must stay public, static and named CREATOR for Android to rebuild the wrapper.
     */
    @SuppressWarnings("unused")
    public static final Creator$$1 CREATOR = new Creator$$1();

    public static final class Creator$$1 implements Parcelable.Creator<Brand$$Parcelable> {

        @Override
        public Brand$$Parcelable createFromParcel(Parcel in) {
            return new Brand$$Parcelable(in);
        }

        @Override
        public Brand$$Parcelable[] newArray(int size) {
            return new Brand$$Parcelable[size];
        }
    }

    public Brand$$Parcelable(Parcel parcel) {
        brand = parcel.readInt() == -1 ? null : readBrand(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (brand == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeBrand(brand, parcel, flags);
        }
    }

    private Brand readBrand(Parcel parcel) {
        Brand brand = new Brand();
        {
            String name = parcel.readString();
            brand.name = name;
        }
        {
            // Any negative marker gives a null id. A present id costs two ints; for example, id 7
            // is written as 1 and then 7.
            int intValue = parcel.readInt();
            Integer value = intValue < 0 ? null : parcel.readInt();
            brand.id = value;
        }
        return brand;
    }

    private void writeBrand(Brand brand, Parcel parcel, int flags) {
        {
            parcel.writeString(brand.name);
        }
        {
            Integer intVal = brand.id;
            if (intVal == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(intVal);
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public Brand getParcel() {
        return brand;
    }

}
