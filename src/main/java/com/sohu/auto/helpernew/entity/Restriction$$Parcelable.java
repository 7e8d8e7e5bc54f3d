package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a Restriction so it can pass through an Android Parcel. The Restriction is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class Restriction$$Parcelable
    implements Parcelable, ParcelWrapper<Restriction>
{

    public static final Creator<Restriction$$Parcelable> CREATOR = new Creator<Restriction$$Parcelable>() {
        @Override
        public Restriction$$Parcelable createFromParcel(Parcel parcel) {
            return new Restriction$$Parcelable(parcel);
        }

        @Override
        public Restriction$$Parcelable[] newArray(int size) {
            return new Restriction$$Parcelable[size];
        }
    };
    private Restriction value;

    public Restriction$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, Restriction.class);
    }

    public Restriction$$Parcelable(Restriction value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public Restriction getParcel() {
        return value;
    }

}
