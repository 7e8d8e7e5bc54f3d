/*
 * Lets a SyncCarResponse pass through an Android Parcel via Parceler's ParcelWrapper.
 * writeToParcel writes a presence flag and then, through writeSyncCarResponse, the carStore array
 * followed by status. The Parcel constructor, reached through CREATOR, reads them back in the same
 * order through readSyncCarResponse.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;

import org.parceler.ParcelWrapper;

public class SyncCarResponse$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.SyncCarResponse>
{

    /**
     * The wrapped response, which may be null.
     */
    private com.sohu.auto.helpernew.entity.SyncCarResponse syncCarResponse$$2;
    public static final Creator$$40 CREATOR = new Creator$$40();

    /**
     * A leading -1 gives a null response; any other flag means the two fields follow.
     */
    public SyncCarResponse$$Parcelable(Parcel parcel$$2)
    {
        com.sohu.auto.helpernew.entity.SyncCarResponse synccarresponse$$3;
        if(parcel$$2.readInt() == -1)
            synccarresponse$$3 = null;
        else
            synccarresponse$$3 = readSyncCarResponse(parcel$$2);
        syncCarResponse$$2 = synccarresponse$$3;
    }

    public SyncCarResponse$$Parcelable(com.sohu.auto.helpernew.entity.SyncCarResponse synccarresponse$$4)
    {
        syncCarResponse$$2 = synccarresponse$$4;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes -1 for null, or else 1 and the fields.
     */
    public void writeToParcel(Parcel parcel$$0, int i)
    {
        if(syncCarResponse$$2 == null)
            parcel$$0.writeInt(-1);
        else
        {
            parcel$$0.writeInt(1);
            writeSyncCarResponse(syncCarResponse$$2, parcel$$0, i);
        }
    }

    /**
     * carStore comes back as a Java-serialized object that is cast to JSONArray, and status
     * follows as a string. This order must match writeSyncCarResponse.
     */
    private com.sohu.auto.helpernew.entity.SyncCarResponse readSyncCarResponse(Parcel parcel$$1)
    {
        com.sohu.auto.helpernew.entity.SyncCarResponse synccarresponse$$0 = new com.sohu.auto.helpernew.entity.SyncCarResponse();
        synccarresponse$$0.carStore = (JSONArray)parcel$$1.readSerializable();
        synccarresponse$$0.status = parcel$$1.readString();
        return synccarresponse$$0;
    }

    private void writeSyncCarResponse(com.sohu.auto.helpernew.entity.SyncCarResponse synccarresponse$$1, Parcel parcel$$3, int i)
    {
        // writeSerializable accepts JSONArray because it is Serializable. The whole array is
        // written as one serialized object.
        parcel$$3.writeSerializable(synccarresponse$$1.carStore);
        parcel$$3.writeString(synccarresponse$$1.status);
    }

    /**
     * Returns the wrapped response, or null.
     */
    public com.sohu.auto.helpernew.entity.SyncCarResponse getParcel()
    {
        return syncCarResponse$$2;
    }

    /**
     * Factory that Android uses to rebuild wrappers from a Parcel.
     */
    public static final class Creator$$40
        implements android.os.Parcelable.Creator<SyncCarResponse$$Parcelable>
    {

        public SyncCarResponse$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new SyncCarResponse$$Parcelable(parcel$$2);
        }

        public SyncCarResponse$$Parcelable[] newArray(int i)
        {
            return new SyncCarResponse$$Parcelable[i];
        }

        public Creator$$40()
        {
        }
    }

}
