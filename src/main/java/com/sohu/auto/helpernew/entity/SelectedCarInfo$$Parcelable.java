/*
 * Lets a SelectedCarInfo pass through an Android Parcel via Parceler's ParcelWrapper.
 * writeToParcel writes a presence flag and then the eight fields through writeSelectedCarInfo. The
 * Parcel constructor, reached through CREATOR, reads them back through readSelectedCarInfo. Boxed
 * numbers are each written as a flag followed by the value, and strings are written directly.
 * Because the reader relies purely on position, the field order in writeSelectedCarInfo and
 * readSelectedCarInfo must stay identical.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class SelectedCarInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.SelectedCarInfo>
{

    /**
     * The wrapped object, which may be null.
     */
    private com.sohu.auto.helpernew.entity.SelectedCarInfo selectedCarInfo$$2;
    public static final Creator$$39 CREATOR = new Creator$$39();

    /**
     * A leading -1 yields a null object; any other flag means the fields follow.
     */
    public SelectedCarInfo$$Parcelable(Parcel parcel$$6)
    {
        com.sohu.auto.helpernew.entity.SelectedCarInfo selectedcarinfo$$3;
        if(parcel$$6.readInt() == -1)
            selectedcarinfo$$3 = null;
        else
            selectedcarinfo$$3 = readSelectedCarInfo(parcel$$6);
        selectedCarInfo$$2 = selectedcarinfo$$3;
    }

    /**
     * Keeps the given reference for later writing.
     */
    public SelectedCarInfo$$Parcelable(com.sohu.auto.helpernew.entity.SelectedCarInfo selectedcarinfo$$4)
    {
        selectedCarInfo$$2 = selectedcarinfo$$4;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes -1 for null, or else 1 and then every field.
     */
    public void writeToParcel(Parcel parcel$$0, int i)
    {
        if(selectedCarInfo$$2 == null)
            parcel$$0.writeInt(-1);
        else
        {
            parcel$$0.writeInt(1);
            writeSelectedCarInfo(selectedCarInfo$$2, parcel$$0, i);
        }
    }

    /**
     * The order is specsYear, modelName, brandName, specsName, modelId, createTime, brandId,
     * specsId, the same as writeSelectedCarInfo. Reading the fields out of order would shift every
     * later value.
     */
    private com.sohu.auto.helpernew.entity.SelectedCarInfo readSelectedCarInfo(Parcel parcel$$1)
    {
        com.sohu.auto.helpernew.entity.SelectedCarInfo selectedcarinfo$$0 = new com.sohu.auto.helpernew.entity.SelectedCarInfo();
        Integer specsYear;
        // A negative flag leaves the Integer null; otherwise the next int is the value.
        if(parcel$$1.readInt() < 0)
            specsYear = null;
        else
            specsYear = Integer.valueOf(parcel$$1.readInt());
        selectedcarinfo$$0.specsYear = specsYear;
        selectedcarinfo$$0.modelName = parcel$$1.readString();
        selectedcarinfo$$0.brandName = parcel$$1.readString();
        selectedcarinfo$$0.specsName = parcel$$1.readString();
        Integer modelId;
        if(parcel$$1.readInt() < 0)
            modelId = null;
        else
            modelId = Integer.valueOf(parcel$$1.readInt());
        selectedcarinfo$$0.modelId = modelId;
        Long createTime;
        // createTime is a long, so after its flag it is read with readLong. Reading an int here
        // would misalign all the fields after it.
        if(parcel$$1.readInt() < 0)
            createTime = null;
        else
            createTime = Long.valueOf(parcel$$1.readLong());
        selectedcarinfo$$0.createTime = createTime;
        Integer brandId;
        if(parcel$$1.readInt() < 0)
            brandId = null;
        else
            brandId = Integer.valueOf(parcel$$1.readInt());
        selectedcarinfo$$0.brandId = brandId;
        Integer specsId;
        if(parcel$$1.readInt() < 0)
            specsId = null;
        else
            specsId = Integer.valueOf(parcel$$1.readInt());
        selectedcarinfo$$0.specsId = specsId;
        return selectedcarinfo$$0;
    }

    /**
     * Mirror of readSelectedCarInfo. Each nullable number is written as -1, or as 1 followed by
     * the value.
     */
    private void writeSelectedCarInfo(com.sohu.auto.helpernew.entity.SelectedCarInfo selectedcarinfo$$1, Parcel parcel$$3, int i)
    {
        if(selectedcarinfo$$1.specsYear == null)
            parcel$$3.writeInt(-1);
        else
        {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(selectedcarinfo$$1.specsYear.intValue());
        }
        // Strings need no presence flag, because writeString records null on its own.
        parcel$$3.writeString(selectedcarinfo$$1.modelName);
        parcel$$3.writeString(selectedcarinfo$$1.brandName);
        parcel$$3.writeString(selectedcarinfo$$1.specsName);
        if(selectedcarinfo$$1.modelId == null)
            parcel$$3.writeInt(-1);
        else
        {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(selectedcarinfo$$1.modelId.intValue());
        }
        if(selectedcarinfo$$1.createTime == null)
            parcel$$3.writeInt(-1);
        else
        {
            parcel$$3.writeInt(1);
            parcel$$3.writeLong(selectedcarinfo$$1.createTime.longValue());
        }
        if(selectedcarinfo$$1.brandId == null)
            parcel$$3.writeInt(-1);
        else
        {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(selectedcarinfo$$1.brandId.intValue());
        }
        // Writes the last field. Both branches return, so nothing may be added after this without
        // moving it.
        if(selectedcarinfo$$1.specsId == null)
        {
            parcel$$3.writeInt(-1);
            return;
        } else
        {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(selectedcarinfo$$1.specsId.intValue());
            return;
        }
    }

    /**
     * Returns the wrapped object, or null.
     */
    public com.sohu.auto.helpernew.entity.SelectedCarInfo getParcel()
    {
        return selectedCarInfo$$2;
    }

    /**
     * Factory that Android uses to rebuild wrappers from a Parcel.
     */
    public static final class Creator$$39
        implements android.os.Parcelable.Creator<SelectedCarInfo$$Parcelable>
    {

        public SelectedCarInfo$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new SelectedCarInfo$$Parcelable(parcel$$2);
        }

        public SelectedCarInfo$$Parcelable[] newArray(int i)
        {
            return new SelectedCarInfo$$Parcelable[i];
        }

        public Creator$$39()
        {
        }
    }

}
