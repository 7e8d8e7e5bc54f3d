package com.sohu.auto.helpernew.entity.violate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * Wraps a QueryParams so it can pass through an Android Parcel. The QueryParams is written as one JSON text
 * (null as a null string), which keeps nested lists and objects whole.
 */
public class QueryParams$$Parcelable
    implements Parcelable, ParcelWrapper<QueryParams>
{

    public static final Creator<QueryParams$$Parcelable> CREATOR = new Creator<QueryParams$$Parcelable>() {
        @Override
        public QueryParams$$Parcelable createFromParcel(Parcel parcel) {
            return new QueryParams$$Parcelable(parcel);
        }

        @Override
        public QueryParams$$Parcelable[] newArray(int size) {
            return new QueryParams$$Parcelable[size];
        }
    };
    private QueryParams value;

    public QueryParams$$Parcelable(Parcel parcel) {
        String json = parcel.readString();
        value = json == null ? null : new Gson().fromJson(json, QueryParams.class);
    }

    public QueryParams$$Parcelable(QueryParams value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value == null ? null : new Gson().toJson(value));
    }

    @Override
    public QueryParams getParcel() {
        return value;
    }

}
