package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a Car so it can pass through an Android Parcel. The Car is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class Car$$Parcelable
    implements Parcelable, ParcelWrapper<Car>
{

    public static final Creator<Car$$Parcelable> CREATOR = new Creator<Car$$Parcelable>() {
        @Override
        public Car$$Parcelable createFromParcel(Parcel parcel) {
            return new Car$$Parcelable(parcel);
        }

        @Override
        public Car$$Parcelable[] newArray(int size) {
            return new Car$$Parcelable[size];
        }
    };
    private Car value;

    public Car$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, Car.class);
    }

    public Car$$Parcelable(Car value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public Car getParcel() {
        return value;
    }

}
