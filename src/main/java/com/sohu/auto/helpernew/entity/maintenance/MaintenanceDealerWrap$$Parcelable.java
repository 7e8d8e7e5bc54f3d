package com.sohu.auto.helpernew.entity.maintenance;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a MaintenanceDealerWrap so it can pass through an Android Parcel. The MaintenanceDealerWrap is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class MaintenanceDealerWrap$$Parcelable
    implements Parcelable, ParcelWrapper<MaintenanceDealerWrap>
{

    public static final Creator<MaintenanceDealerWrap$$Parcelable> CREATOR = new Creator<MaintenanceDealerWrap$$Parcelable>() {
        @Override
        public MaintenanceDealerWrap$$Parcelable createFromParcel(Parcel parcel) {
            return new MaintenanceDealerWrap$$Parcelable(parcel);
        }

        @Override
        public MaintenanceDealerWrap$$Parcelable[] newArray(int size) {
            return new MaintenanceDealerWrap$$Parcelable[size];
        }
    };
    private MaintenanceDealerWrap value;

    public MaintenanceDealerWrap$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, MaintenanceDealerWrap.class);
    }

    public MaintenanceDealerWrap$$Parcelable(MaintenanceDealerWrap value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public MaintenanceDealerWrap getParcel() {
        return value;
    }

}
