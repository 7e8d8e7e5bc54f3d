package com.sohu.auto.helpernew.entity.maintenance;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a MaintenanceDealer so it can pass through an Android Parcel. The MaintenanceDealer is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class MaintenanceDealer$$Parcelable
    implements Parcelable, ParcelWrapper<MaintenanceDealer>
{

    public static final Creator<MaintenanceDealer$$Parcelable> CREATOR = new Creator<MaintenanceDealer$$Parcelable>() {
        @Override
        public MaintenanceDealer$$Parcelable createFromParcel(Parcel parcel) {
            return new MaintenanceDealer$$Parcelable(parcel);
        }

        @Override
        public MaintenanceDealer$$Parcelable[] newArray(int size) {
            return new MaintenanceDealer$$Parcelable[size];
        }
    };
    private MaintenanceDealer value;

    public MaintenanceDealer$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, MaintenanceDealer.class);
    }

    public MaintenanceDealer$$Parcelable(MaintenanceDealer value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public MaintenanceDealer getParcel() {
        return value;
    }

}
