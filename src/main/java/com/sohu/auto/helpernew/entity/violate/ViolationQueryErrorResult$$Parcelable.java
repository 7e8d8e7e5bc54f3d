package com.sohu.auto.helpernew.entity.violate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a ViolationQueryErrorResult so it can pass through an Android Parcel. The ViolationQueryErrorResult is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class ViolationQueryErrorResult$$Parcelable
    implements Parcelable, ParcelWrapper<ViolationQueryErrorResult>
{

    public static final Creator<ViolationQueryErrorResult$$Parcelable> CREATOR = new Creator<ViolationQueryErrorResult$$Parcelable>() {
        @Override
        public ViolationQueryErrorResult$$Parcelable createFromParcel(Parcel parcel) {
            return new ViolationQueryErrorResult$$Parcelable(parcel);
        }

        @Override
        public ViolationQueryErrorResult$$Parcelable[] newArray(int size) {
            return new ViolationQueryErrorResult$$Parcelable[size];
        }
    };
    private ViolationQueryErrorResult value;

    public ViolationQueryErrorResult$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, ViolationQueryErrorResult.class);
    }

    public ViolationQueryErrorResult$$Parcelable(ViolationQueryErrorResult value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public ViolationQueryErrorResult getParcel() {
        return value;
    }

}
