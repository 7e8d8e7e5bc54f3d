/*
 * Moves a BrandGroup, with its list of Brand entries and its first-letter string, into and out of
 * an Android Parcel. The outer object, the list and each item get an int marker, so nulls survive
 * the round trip. Each Brand is written name first and then id, the same layout Brand$$Parcelable
 * uses after its marker. readBrandGroup and writeBrandGroup, together with the private readBrand
 * and writeBrand copies here, must stay in step field for field.
 */
package com.sohu.auto.helper.entitys.newentity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * auto-generated code. do not modify.
 */
public class BrandGroup$$Parcelable implements Parcelable, ParcelWrapper<BrandGroup> {

    private BrandGroup brandGroup;

    public BrandGroup$$Parcelable(BrandGroup brandGroup) {
        this.brandGroup = brandGroup;
    }



    /**
     * Must stay public, static and named CREATOR for Android to find it when rebuilding the
     * wrapper.
     */
    @SuppressWarnings("unused")
    public static final Creator$$2 CREATOR = new Creator$$2();

    public static final class Creator$$2 implements Parcelable.Creator<BrandGroup$$Parcelable> {

        @Override
        public BrandGroup$$Parcelable createFromParcel(Parcel in) {
            return new BrandGroup$$Parcelable(in);
        }

        @Override
        public BrandGroup$$Parcelable[] newArray(int size) {
            return new BrandGroup$$Parcelable[size];
        }
    }

    /**
     * A -1 marker leaves brandGroup null, and nothing further is read.
     */
    public BrandGroup$$Parcelable(Parcel parcel) {
        brandGroup = parcel.readInt() == -1 ? null : readBrandGroup(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (brandGroup == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeBrandGroup(brandGroup, parcel, flags);
        }
    }

    private BrandGroup readBrandGroup(Parcel parcel) {
        BrandGroup brandGroup = new BrandGroup();
        {
            int size = parcel.readInt();
            // A negative size means the list was null, while a size of 0 gives an empty list. Null
            // items inside come back as null because each one carries its own -1 or 1 marker.
            java.util.List<com.sohu.auto.helper.entitys.newentity.Brand> list = size < 0 ? null : new java.util.ArrayList<com.sohu.auto.helper.entitys.newentity.Brand>();
            for (int i = 0; i < size; i++) {
                com.sohu.auto.helper.entitys.newentity.Brand item = parcel.readInt() == -1 ? null : readBrand(parcel);
                list.add(item);
            }
            brandGroup.brands = list;
        }
        {
            String firstLetter = parcel.readString();
            brandGroup.firstLetter = firstLetter;
        }
        return brandGroup;
    }

    private Brand readBrand(Parcel parcel) {
        Brand brand = new Brand();
        {
            String name = parcel.readString();
            brand.name = name;
        }
        {
            // A negative marker gives a null id; otherwise the next int is the id.
            int intValue = parcel.readInt();
            Integer value = intValue < 0 ? null : parcel.readInt();
            brand.id = value;
        }
        return brand;
    }

    /**
     * Example: brands [a Brand with a name and id 5, null] followed by a first letter are written
     * as 2, 1, the name string, 1, 5, -1, and then the letter string.
     */
    private void writeBrandGroup(BrandGroup brandGroup, Parcel parcel, int flags) {
        {
            java.util.List<com.sohu.auto.helper.entitys.newentity.Brand> list = brandGroup.brands;
            if (list == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(list.size());
                for (Brand item : list) {
                    if (item == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        writeBrand(item, parcel, flags);
                    }
                }
            }
        }
        {
            parcel.writeString(brandGroup.firstLetter);
        }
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

    /**
     * The ParcelWrapper accessor, which returns the wrapped group, either as passed in or as
     * rebuilt.
     */
    public BrandGroup getParcel() {
        return brandGroup;
    }

}
