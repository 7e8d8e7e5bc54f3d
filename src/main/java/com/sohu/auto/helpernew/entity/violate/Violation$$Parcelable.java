package com.sohu.auto.helpernew.entity.violate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a Violation so it can pass through an Android Parcel. The Violation is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class Violation$$Parcelable
    implements Parcelable, ParcelWrapper<Violation>
{

    public static final Creator<Violation$$Parcelable> CREATOR = new Creator<Violation$$Parcelable>() {
        @Override
        public Violation$$Parcelable createFromParcel(Parcel parcel) {
            return new Violation$$Parcelable(parcel);
        }

        @Override
        public Violation$$Parcelable[] newArray(int size) {
            return new Violation$$Parcelable[size];
        }
    };
    private Violation value;

    public Violation$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, Violation.class);
    }

    public Violation$$Parcelable(Violation value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public Violation getParcel() {
        return value;
    }

}
