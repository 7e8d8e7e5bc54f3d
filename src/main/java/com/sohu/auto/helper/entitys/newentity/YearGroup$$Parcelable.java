/*
 * Wraps a YearGroup so Android can pass it through a Parcel, writing and reading its fields in one
 * fixed order. writeToParcel writes a presence marker and hands off to writeYearGroup, which
 * writes year, then the Specs list size, then each Specs through writeSpecs. The parcel
 * constructor reverses this through readYearGroup and readSpecs. Each nullable Integer and each
 * list element is preceded by -1 for null or 1 for present. Readers must consume ints in exactly
 * the order the writers produce them, so any field change has to be made on the write and read
 * sides together.
 */
package com.sohu.auto.helper.entitys.newentity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class YearGroup$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helper.entitys.newentity.YearGroup>
{

    /**
     * Static field Android looks up to rebuild this wrapper from a Parcel; it calls the Parcel
     * constructor below.
     */
    public static final Creator$$16 CREATOR = new Creator$$16();
    private com.sohu.auto.helper.entitys.newentity.YearGroup yearGroup$$0;

    public YearGroup$$Parcelable(android.os.Parcel parcel$$0)
    {
        com.sohu.auto.helper.entitys.newentity.YearGroup yearGroup$$3;
        // Reads the outer marker written by writeToParcel: -1 means the wrapped YearGroup was
        // null, so no field data follows.
        if(parcel$$0.readInt() == -1)
            yearGroup$$3 = null;
        else
            yearGroup$$3 = readYearGroup(parcel$$0);
        yearGroup$$0 = yearGroup$$3;
    }

    public YearGroup$$Parcelable(com.sohu.auto.helper.entitys.newentity.YearGroup yearGroup$$2)
    {
        yearGroup$$0 = yearGroup$$2;
    }

    /**
     * Reads year, name and id in the order writeSpecs writes them; an Integer comes as marker then
     * value, so id 7 arrives as 1, 7 and a null id arrives as -1 alone.
     */
    private com.sohu.auto.helper.entitys.newentity.Specs readSpecs(android.os.Parcel parcel$$3)
    {
        com.sohu.auto.helper.entitys.newentity.Specs specs$$0 = new com.sohu.auto.helper.entitys.newentity.Specs();
        int i$$4 = parcel$$3.readInt();
        Integer integer$$1;
        if(i$$4 < 0)
            integer$$1 = null;
        else
            integer$$1 = Integer.valueOf(parcel$$3.readInt());
        specs$$0.year = integer$$1;
        specs$$0.name = parcel$$3.readString();
        int i$$5 = parcel$$3.readInt();
        Integer integer$$2;
        if(i$$5 < 0)
            integer$$2 = null;
        else
            integer$$2 = Integer.valueOf(parcel$$3.readInt());
        specs$$0.id = integer$$2;
        return specs$$0;
    }

    private com.sohu.auto.helper.entitys.newentity.YearGroup readYearGroup(android.os.Parcel parcel$$1)
    {
        com.sohu.auto.helper.entitys.newentity.YearGroup yearGroup$$1 = new com.sohu.auto.helper.entitys.newentity.YearGroup();
        int i$$1 = parcel$$1.readInt();
        Integer integer;
        if(i$$1 < 0)
            integer = null;
        else
            integer = Integer.valueOf(parcel$$1.readInt());
        yearGroup$$1.year = integer;
        ArrayList<Specs> list$$0;
        // List header: -1 restores a null list, while 0 gives an empty list, so the null and empty
        // cases survive the round trip separately.
        int i$$2 = parcel$$1.readInt();
        if(i$$2 < 0)
            list$$0 = null;
        else
        {
            list$$0 = new ArrayList<Specs>();
            for(int i$$3 = 0; i$$3 < i$$2; i$$3++)
            {
                Specs specs$$1;
                // Per-element marker; a null Specs is added as null at its position, so indexes
                // match the written list.
                if(parcel$$1.readInt() == -1)
                    specs$$1 = null;
                else
                    specs$$1 = readSpecs(parcel$$1);
                list$$0.add(specs$$1);
            }
        }
        yearGroup$$1.specses = list$$0;
        return yearGroup$$1;
    }

    /**
     * Writes year, name, id for one non-null Specs; the caller has already written its presence
     * marker.
     */
    private void writeSpecs(com.sohu.auto.helper.entitys.newentity.Specs specs$$2, android.os.Parcel parcel$$6, int i$$6)
    {
        if(specs$$2.year == null)
            parcel$$6.writeInt(-1);
        else
        {
            parcel$$6.writeInt(1);
            parcel$$6.writeInt(specs$$2.year.intValue());
        }
        parcel$$6.writeString(specs$$2.name);
        if(specs$$2.id == null)
        {
            parcel$$6.writeInt(-1);
            return;
        } else
        {
            parcel$$6.writeInt(1);
            parcel$$6.writeInt(specs$$2.id.intValue());
            return;
        }
    }

    private void writeYearGroup(com.sohu.auto.helper.entitys.newentity.YearGroup yearGroup, android.os.Parcel parcel$$4, int i$$6)
    {
        if(yearGroup.year == null)
        {
            parcel$$4.writeInt(-1);
        } else
        {
            parcel$$4.writeInt(1);
            parcel$$4.writeInt(yearGroup.year.intValue());
        }
        if(yearGroup.specses == null)
        {
            parcel$$4.writeInt(-1);
        } else
        {
            // Writes the size, then each element, for example [a, null] becomes 2, 1, a's fields,
            // -1, matching the loop in readYearGroup.
            parcel$$4.writeInt(yearGroup.specses.size());
            for(Specs specs$$1 : yearGroup.specses)
            {
                if(specs$$1 == null)
                {
                    parcel$$4.writeInt(-1);
                    continue;
                }
                parcel$$4.writeInt(1);
                writeSpecs(specs$$1, parcel$$4, i$$6);
            }
        }
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped object, which is null when the parcel's outer marker was -1 or null was
     * wrapped.
     */
    public com.sohu.auto.helper.entitys.newentity.YearGroup getParcel()
    {
        return yearGroup$$0;
    }

    public void writeToParcel(android.os.Parcel parcel$$2, int i$$0)
    {
        if(yearGroup$$0 == null)
        {
            parcel$$2.writeInt(-1);
            return;
        } else
        {
            parcel$$2.writeInt(1);
            writeYearGroup(yearGroup$$0, parcel$$2, i$$0);
            return;
        }
    }

    /**
     * Creator used by Android when unparcelling; newArray only allocates an empty array of the
     * requested length.
     */
    public static final class Creator$$16
        implements Parcelable.Creator<com.sohu.auto.helper.entitys.newentity.YearGroup$$Parcelable>
    {

        public com.sohu.auto.helper.entitys.newentity.YearGroup$$Parcelable createFromParcel(Parcel parcel)
        {
            return new com.sohu.auto.helper.entitys.newentity.YearGroup$$Parcelable(parcel);
        }

        public com.sohu.auto.helper.entitys.newentity.YearGroup$$Parcelable[] newArray(int i)
        {
            return new com.sohu.auto.helper.entitys.newentity.YearGroup$$Parcelable[i];
        }

    }

}
