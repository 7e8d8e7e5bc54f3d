/*
 * Wraps a QueryLoginInfo for transfer in an Android Parcel. After the -1/1 presence marker for the
 * whole object, writeToParcel writes the fields in the order ownerName, cityCode, hint,
 * tmbPassword, tmbAccount, url. The three Boolean fields and the Integer cityCode each get their
 * own -1/1 marker before their value, while hint and url go in as plain strings. The Parcel
 * constructor, reached through CREATOR, reads the same sequence back, so reader and writer must
 * change together.
 */
package com.sohu.auto.helpernew.entity.violate;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class QueryLoginInfo$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.violate.QueryLoginInfo> {

    private com.sohu.auto.helpernew.entity.violate.QueryLoginInfo queryLoginInfo;

    public QueryLoginInfo$$Parcelable(com.sohu.auto.helpernew.entity.violate.QueryLoginInfo queryLoginInfo) {
        this.queryLoginInfo = queryLoginInfo;
    }

    @Override
    public com.sohu.auto.helpernew.entity.violate.QueryLoginInfo getParcel() {
        return queryLoginInfo;
    }

    public static final Creator$$45 CREATOR = new Creator$$45();

    /**
     * A -1 marker means the wrapped object was null; otherwise the field data follows.
     */
    public QueryLoginInfo$$Parcelable(Parcel parcel) {
        com.sohu.auto.helpernew.entity.violate.QueryLoginInfo queryLoginInfo$$0;
        if (parcel.readInt() == -1) {
            queryLoginInfo$$0 = null;
        } else {
            queryLoginInfo$$0 = readcom_sohu_auto_helpernew_entity_violate_QueryLoginInfo(parcel);
        }
        queryLoginInfo = queryLoginInfo$$0;
    }

    /**
     * Rebuilds the object in write order. A Boolean comes back true only when its stored int is
     * exactly 1, so true written as 1 and false written as 0 round-trip exactly.
     */
    private com.sohu.auto.helpernew.entity.violate.QueryLoginInfo readcom_sohu_auto_helpernew_entity_violate_QueryLoginInfo(Parcel parcel) {
        com.sohu.auto.helpernew.entity.violate.QueryLoginInfo queryLoginInfo = new com.sohu.auto.helpernew.entity.violate.QueryLoginInfo();
        // each nullable value is preceded by a marker; a negative marker means null
        queryLoginInfo.ownerName = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        queryLoginInfo.cityCode = parcel.readInt() < 0 ? null : parcel.readInt();
        queryLoginInfo.hint = ((String)parcel.readString());
        queryLoginInfo.tmbPassword = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        queryLoginInfo.tmbAccount = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        queryLoginInfo.url = ((String)parcel.readString());
        return queryLoginInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (queryLoginInfo == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writecom_sohu_auto_helpernew_entity_violate_QueryLoginInfo(queryLoginInfo, parcel, flags);
        }
    }

    private void writecom_sohu_auto_helpernew_entity_violate_QueryLoginInfo(com.sohu.auto.helpernew.entity.violate.QueryLoginInfo queryLoginInfo, Parcel parcel, int flags) {
        // Example: ownerName true and cityCode null give the ints 1, 1 for ownerName and then -1
        // for cityCode, so three int slots come before the hint string.
        if (queryLoginInfo.ownerName == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(queryLoginInfo.ownerName ? 1 : 0);
        }
        if (queryLoginInfo.cityCode == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(queryLoginInfo.cityCode.intValue());
        }
        parcel.writeString(queryLoginInfo.hint);
        // tmbPassword and tmbAccount follow the same pattern as ownerName: -1 when null, else 1
        // then 1 or 0 for true or false.
        if (queryLoginInfo.tmbPassword == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(queryLoginInfo.tmbPassword ? 1 : 0);
        }
        if (queryLoginInfo.tmbAccount == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(queryLoginInfo.tmbAccount ? 1 : 0);
        }
        // url is the last slot; anything read after it would come from whatever follows this
        // object in the Parcel.
        parcel.writeString(queryLoginInfo.url);
    }

    public static final class Creator$$45 implements Parcelable.Creator<QueryLoginInfo$$Parcelable> {
        @Override
        public QueryLoginInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new QueryLoginInfo$$Parcelable(parcel);
        }

        @Override
        public QueryLoginInfo$$Parcelable[] newArray(int size) {
            return new QueryLoginInfo$$Parcelable[size];
        }
    }
}
