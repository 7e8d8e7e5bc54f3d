package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a City so it can pass through an Android Parcel. The City is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class City$$Parcelable
    implements Parcelable, ParcelWrapper<City>
{

    public static final Creator<City$$Parcelable> CREATOR = new Creator<City$$Parcelable>() {
        @Override
        public City$$Parcelable createFromParcel(Parcel parcel) {
            return new City$$Parcelable(parcel);
        }

        @Override
        public City$$Parcelable[] newArray(int size) {
            return new City$$Parcelable[size];
        }
    };
    private City value;

    public City$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, City.class);
    }

    public City$$Parcelable(City value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public City getParcel() {
        return value;
    }

}
