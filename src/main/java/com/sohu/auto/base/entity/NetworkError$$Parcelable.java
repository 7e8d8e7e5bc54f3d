/*
 * Wraps a NetworkError for an Android Parcel. Writing puts a presence flag first, then the four
 * strings msg, errorCode, detail and errorMsg, then the nullable status. Reading, in the
 * constructor reached through CREATOR, follows that exact sequence so each value lands in the
 * right field.
 */
package com.sohu.auto.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * 网络错误类序列化包装类
 *
 */
public class NetworkError$$Parcelable implements Parcelable, ParcelWrapper<NetworkError> {

    private NetworkError networkError;

    public NetworkError$$Parcelable(NetworkError obj) {
        this.networkError = obj;
    }

    public NetworkError$$Parcelable(Parcel in) {
        // A value of -1 stands for a null error object; otherwise the field data follows.
        int isNull = in.readInt();
        if (isNull == -1)
            this.networkError = null;
        else
            this.networkError = readNetworkError(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (networkError == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeNetworkError(networkError, dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public NetworkError getParcel() {
        return networkError;
    }

    public static final Creator$$1 CREATOR = new Creator$$1();

    private NetworkError readNetworkError(Parcel in) {
        NetworkError target = new NetworkError();
        target.msg = in.readString();
        target.errorCode = in.readString();
        target.detail = in.readString();
        target.errorMsg = in.readString();
        // status is a nullable Integer, so it carries its own flag: any negative value means null,
        // otherwise the int follows. For example, a status of 404 is written as 1 and then 404.
        int isNull = in.readInt();
        if (isNull < 0) {
            target.status = null;
        } else {
            target.status = in.readInt();
        }
        return target;
    }

    private void writeNetworkError(NetworkError target, Parcel dest, int flags) {
        dest.writeString(target.msg);
        dest.writeString(target.errorCode);
        dest.writeString(target.detail);
        dest.writeString(target.errorMsg);
        // Writing -1 for null makes the reader's < 0 check true. Passing a null Integer to
        // writeInt would throw a NullPointerException on unboxing.
        if (target.status == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            dest.writeInt(target.status);
        }
    }

    public static final class Creator$$1 implements Parcelable.Creator<NetworkError$$Parcelable> {
        @Override
        public NetworkError$$Parcelable createFromParcel(Parcel in) {
            return new NetworkError$$Parcelable(in);
        }

        @Override
        public NetworkError$$Parcelable[] newArray(int size) {
            return new NetworkError$$Parcelable[size];
        }
    }
}
