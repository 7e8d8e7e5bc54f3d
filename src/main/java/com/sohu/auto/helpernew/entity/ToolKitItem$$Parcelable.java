/*
 * Lets a ToolKitItem pass through an Android Parcel via Parceler's ParcelWrapper. writeToParcel
 * writes a presence flag followed by icon, link and name through writeToolKitItem. The Parcel
 * constructor, reached through CREATOR, reads these three strings back in the same order through
 * readToolKitItem.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ToolKitItem$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.ToolKitItem>
{

    /**
     * The wrapped item, which may be null.
     */
    private com.sohu.auto.helpernew.entity.ToolKitItem toolKitItem$$2;
    public static final Creator$$41 CREATOR = new Creator$$41();

    /**
     * A leading -1 gives a null item; any other flag means three strings follow.
     */
    public ToolKitItem$$Parcelable(Parcel parcel$$2)
    {
        com.sohu.auto.helpernew.entity.ToolKitItem toolkititem$$3;
        if(parcel$$2.readInt() == -1)
            toolkititem$$3 = null;
        else
            toolkititem$$3 = readToolKitItem(parcel$$2);
        toolKitItem$$2 = toolkititem$$3;
    }

    public ToolKitItem$$Parcelable(com.sohu.auto.helpernew.entity.ToolKitItem toolkititem$$4)
    {
        toolKitItem$$2 = toolkititem$$4;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes -1 for null, or else 1 and the three strings.
     */
    public void writeToParcel(Parcel parcel$$0, int i)
    {
        if(toolKitItem$$2 == null)
            parcel$$0.writeInt(-1);
        else
        {
            parcel$$0.writeInt(1);
            writeToolKitItem(toolKitItem$$2, parcel$$0, i);
        }
    }

    /**
     * The order is icon, link, name, which is not the declaration order. It has to match
     * writeToolKitItem, or the values end up in the wrong fields.
     */
    private com.sohu.auto.helpernew.entity.ToolKitItem readToolKitItem(Parcel parcel$$1)
    {
        com.sohu.auto.helpernew.entity.ToolKitItem toolkititem$$0 = new com.sohu.auto.helpernew.entity.ToolKitItem();
        toolkititem$$0.icon = parcel$$1.readString();
        toolkititem$$0.link = parcel$$1.readString();
        toolkititem$$0.name = parcel$$1.readString();
        return toolkititem$$0;
    }

    /**
     * Each string is written as is, and null strings are handled by writeString.
     */
    private void writeToolKitItem(com.sohu.auto.helpernew.entity.ToolKitItem toolkititem$$1, Parcel parcel$$3, int i)
    {
        parcel$$3.writeString(toolkititem$$1.icon);
        parcel$$3.writeString(toolkititem$$1.link);
        parcel$$3.writeString(toolkititem$$1.name);
    }

    /**
     * Returns the wrapped item, or null.
     */
    public com.sohu.auto.helpernew.entity.ToolKitItem getParcel()
    {
        return toolKitItem$$2;
    }

    /**
     * Factory that Android uses to rebuild wrappers from a Parcel.
     */
    public static final class Creator$$41
        implements android.os.Parcelable.Creator<ToolKitItem$$Parcelable>
    {

        public ToolKitItem$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new ToolKitItem$$Parcelable(parcel$$2);
        }

        public ToolKitItem$$Parcelable[] newArray(int i)
        {
            return new ToolKitItem$$Parcelable[i];
        }

        public Creator$$41()
        {
        }
    }

}
