package com.sohu.auto.helpernew.entity.maintenance;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a MaintenanceSort so it can pass through an Android Parcel. The MaintenanceSort is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class MaintenanceSort$$Parcelable
    implements Parcelable, ParcelWrapper<MaintenanceSort>
{

    public static final Creator<MaintenanceSort$$Parcelable> CREATOR = new Creator<MaintenanceSort$$Parcelable>() {
        @Override
        public MaintenanceSort$$Parcelable createFromParcel(Parcel parcel) {
            return new MaintenanceSort$$Parcelable(parcel);
        }

        @Override
        public MaintenanceSort$$Parcelable[] newArray(int size) {
            return new MaintenanceSort$$Parcelable[size];
        }
    };
    private MaintenanceSort value;

    public MaintenanceSort$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, MaintenanceSort.class);
    }

    public MaintenanceSort$$Parcelable(MaintenanceSort value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public MaintenanceSort getParcel() {
        return value;
    }

}
