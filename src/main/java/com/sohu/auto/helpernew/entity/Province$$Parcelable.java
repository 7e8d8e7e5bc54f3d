package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a Province so it can pass through an Android Parcel. The Province is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class Province$$Parcelable
    implements Parcelable, ParcelWrapper<Province>
{

    public static final Creator<Province$$Parcelable> CREATOR = new Creator<Province$$Parcelable>() {
        @Override
        public Province$$Parcelable createFromParcel(Parcel parcel) {
            return new Province$$Parcelable(parcel);
        }

        @Override
        public Province$$Parcelable[] newArray(int size) {
            return new Province$$Parcelable[size];
        }
    };
    private Province value;

    public Province$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, Province.class);
    }

    public Province$$Parcelable(Province value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public Province getParcel() {
        return value;
    }

}
