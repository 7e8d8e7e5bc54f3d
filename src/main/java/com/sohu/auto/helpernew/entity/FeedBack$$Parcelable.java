package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a FeedBack so it can pass through an Android Parcel. The FeedBack is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class FeedBack$$Parcelable
    implements Parcelable, ParcelWrapper<FeedBack>
{

    public static final Creator<FeedBack$$Parcelable> CREATOR = new Creator<FeedBack$$Parcelable>() {
        @Override
        public FeedBack$$Parcelable createFromParcel(Parcel parcel) {
            return new FeedBack$$Parcelable(parcel);
        }

        @Override
        public FeedBack$$Parcelable[] newArray(int size) {
            return new FeedBack$$Parcelable[size];
        }
    };
    private FeedBack value;

    public FeedBack$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, FeedBack.class);
    }

    public FeedBack$$Parcelable(FeedBack value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public FeedBack getParcel() {
        return value;
    }

}
