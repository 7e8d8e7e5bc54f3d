package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a NetworkError so it can pass through an Android Parcel. The NetworkError is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class NetworkError$$Parcelable
    implements Parcelable, ParcelWrapper<NetworkError>
{

    public static final Creator<NetworkError$$Parcelable> CREATOR = new Creator<NetworkError$$Parcelable>() {
        @Override
        public NetworkError$$Parcelable createFromParcel(Parcel parcel) {
            return new NetworkError$$Parcelable(parcel);
        }

        @Override
        public NetworkError$$Parcelable[] newArray(int size) {
            return new NetworkError$$Parcelable[size];
        }
    };
    private NetworkError value;

    public NetworkError$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, NetworkError.class);
    }

    public NetworkError$$Parcelable(NetworkError value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public NetworkError getParcel() {
        return value;
    }

}
