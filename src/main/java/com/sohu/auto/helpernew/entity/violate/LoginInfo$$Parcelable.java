/*
 * Wraps a LoginInfo for transfer in an Android Parcel. writeToParcel writes a -1/1 presence
 * marker, then ownerName, cityCode, hint, tmbPassword, tmbAccount and url. The Parcel constructor,
 * reached through CREATOR, reads the marker and rebuilds the object from the same sequence.
 * cityCode is an Integer, so it is written as a lone -1 when null, or as 1 followed by its int
 * value. This lets a null code survive the round trip.
 */
package com.sohu.auto.helpernew.entity.violate;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class LoginInfo$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.violate.LoginInfo> {

    private com.sohu.auto.helpernew.entity.violate.LoginInfo loginInfo;

    public LoginInfo$$Parcelable(com.sohu.auto.helpernew.entity.violate.LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    @Override
    public com.sohu.auto.helpernew.entity.violate.LoginInfo getParcel() {
        return loginInfo;
    }

    public static final Creator$$43 CREATOR = new Creator$$43();

    /**
     * A leading -1 means the wrapped LoginInfo was null, so the wrapper holds null and no field
     * data is read.
     */
    public LoginInfo$$Parcelable(Parcel parcel) {
        com.sohu.auto.helpernew.entity.violate.LoginInfo loginInfo$$0;
        if (parcel.readInt() == -1) {
            loginInfo$$0 = null;
        } else {
            loginInfo$$0 = readcom_sohu_auto_helpernew_entity_violate_LoginInfo(parcel);
        }
        loginInfo = loginInfo$$0;
    }

    private com.sohu.auto.helpernew.entity.violate.LoginInfo readcom_sohu_auto_helpernew_entity_violate_LoginInfo(Parcel parcel) {
        // Each read consumes the next slot in the Parcel, so the order here and in the write
        // method must stay identical or every later field shifts.
        com.sohu.auto.helpernew.entity.violate.LoginInfo loginInfo = new com.sohu.auto.helpernew.entity.violate.LoginInfo();
        loginInfo.ownerName = ((String)parcel.readString());
        // a negative marker means the value was null
        loginInfo.cityCode = parcel.readInt() < 0 ? null : parcel.readInt();
        loginInfo.hint = ((String)parcel.readString());
        loginInfo.tmbPassword = ((String)parcel.readString());
        loginInfo.tmbAccount = ((String)parcel.readString());
        loginInfo.url = ((String)parcel.readString());
        return loginInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (loginInfo == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writecom_sohu_auto_helpernew_entity_violate_LoginInfo(loginInfo, parcel, flags);
        }
    }

    private void writecom_sohu_auto_helpernew_entity_violate_LoginInfo(com.sohu.auto.helpernew.entity.violate.LoginInfo loginInfo, Parcel parcel, int flags) {
        parcel.writeString(loginInfo.ownerName);
        // A null cityCode takes one int slot (-1), while a value such as 310 takes two (1, then
        // 310). That is why the reader reads a second int only after a non-negative marker.
        if (loginInfo.cityCode == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(loginInfo.cityCode.intValue());
        }
        parcel.writeString(loginInfo.hint);
        parcel.writeString(loginInfo.tmbPassword);
        parcel.writeString(loginInfo.tmbAccount);
        parcel.writeString(loginInfo.url);
    }

    /**
     * newArray only allocates an array of the requested size with every element null.
     */
    public static final class Creator$$43 implements Parcelable.Creator<LoginInfo$$Parcelable> {
        @Override
        public LoginInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new LoginInfo$$Parcelable(parcel);
        }

        @Override
        public LoginInfo$$Parcelable[] newArray(int size) {
            return new LoginInfo$$Parcelable[size];
        }
    }
}
