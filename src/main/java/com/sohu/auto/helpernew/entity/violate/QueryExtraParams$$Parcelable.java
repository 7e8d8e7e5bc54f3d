/*
 * Wraps a QueryExtraParams for transfer in an Android Parcel. writeToParcel writes -1 when the
 * wrapped object is null; otherwise it writes 1 followed by name, title and placeHolder as
 * strings. The Parcel constructor, reached through CREATOR, reads that marker and, unless it is
 * -1, rebuilds the object from the strings in the same order. getParcel returns the wrapped
 * object, possibly null.
 */
package com.sohu.auto.helpernew.entity.violate;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class QueryExtraParams$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.violate.QueryExtraParams> {

    private com.sohu.auto.helpernew.entity.violate.QueryExtraParams queryExtraParams;

    public QueryExtraParams$$Parcelable(com.sohu.auto.helpernew.entity.violate.QueryExtraParams queryExtraParams) {
        this.queryExtraParams = queryExtraParams;
    }

    @Override
    public com.sohu.auto.helpernew.entity.violate.QueryExtraParams getParcel() {
        return queryExtraParams;
    }

    public static final Creator$$44 CREATOR = new Creator$$44();

    /**
     * A -1 marker leaves queryExtraParams null and reads nothing further; any other value leads to
     * reading the three strings.
     */
    public QueryExtraParams$$Parcelable(Parcel parcel) {
        com.sohu.auto.helpernew.entity.violate.QueryExtraParams queryExtraParams$$0;
        if (parcel.readInt() == -1) {
            queryExtraParams$$0 = null;
        } else {
            queryExtraParams$$0 = readcom_sohu_auto_helpernew_entity_violate_QueryExtraParams(parcel);
        }
        queryExtraParams = queryExtraParams$$0;
    }

    /**
     * Order is name, title, placeHolder, matching the write method; a string written as null reads
     * back as null.
     */
    private com.sohu.auto.helpernew.entity.violate.QueryExtraParams readcom_sohu_auto_helpernew_entity_violate_QueryExtraParams(Parcel parcel) {
        com.sohu.auto.helpernew.entity.violate.QueryExtraParams queryExtraParams = new com.sohu.auto.helpernew.entity.violate.QueryExtraParams();
        queryExtraParams.name = ((String)parcel.readString());
        queryExtraParams.title = ((String)parcel.readString());
        queryExtraParams.placeHolder = ((String)parcel.readString());
        return queryExtraParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (queryExtraParams == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writecom_sohu_auto_helpernew_entity_violate_QueryExtraParams(queryExtraParams, parcel, flags);
        }
    }

    private void writecom_sohu_auto_helpernew_entity_violate_QueryExtraParams(com.sohu.auto.helpernew.entity.violate.QueryExtraParams queryExtraParams, Parcel parcel, int flags) {
        parcel.writeString(queryExtraParams.name);
        parcel.writeString(queryExtraParams.title);
        parcel.writeString(queryExtraParams.placeHolder);
    }

    /**
     * Android calls this creator to rebuild wrappers; newArray only allocates an array of nulls of
     * the given size.
     */
    public static final class Creator$$44 implements Parcelable.Creator<QueryExtraParams$$Parcelable> {
        @Override
        public QueryExtraParams$$Parcelable createFromParcel(Parcel parcel) {
            return new QueryExtraParams$$Parcelable(parcel);
        }

        @Override
        public QueryExtraParams$$Parcelable[] newArray(int size) {
            return new QueryExtraParams$$Parcelable[size];
        }
    }
}
