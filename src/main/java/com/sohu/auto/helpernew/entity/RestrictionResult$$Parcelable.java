/*
 * Lets a RestrictionResult travel through an Android Parcel by way of the Parceler ParcelWrapper
 * interface. writeToParcel writes a presence flag and then, through writeRestrictionResult and
 * writeRestriction, the restriction list, the isRestricted flag and letterRule. The Parcel
 * constructor, reached through CREATOR, reads the same sequence back through readRestrictionResult
 * and readRestriction. A Parcel carries no field names, so writers and readers must keep the exact
 * same order and markers; a change to one side needs the matching change on the other. getParcel
 * hands back the wrapped object.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.ParcelWrapper;

public class RestrictionResult$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.RestrictionResult>
{

    /**
     * The wrapped object. It may be null, in which case writeToParcel writes only a single -1.
     */
    private com.sohu.auto.helpernew.entity.RestrictionResult restrictionResult$$2;
    /**
     * Android looks for this public static CREATOR field to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$38 CREATOR = new Creator$$38();

    /**
     * Reads the leading flag written by writeToParcel. A value of -1 gives a null result, and any
     * other value means a full RestrictionResult follows.
     */
    public RestrictionResult$$Parcelable(Parcel parcel$$4)
    {
        com.sohu.auto.helpernew.entity.RestrictionResult restrictionResult$$3;
        // -1 marks a null object
        if(parcel$$4.readInt() == -1)
            restrictionResult$$3 = null;
        else
            restrictionResult$$3 = readRestrictionResult(parcel$$4);
        restrictionResult$$2 = restrictionResult$$3;
    }

    /**
     * Keeps the given reference as is for a later writeToParcel.
     */
    public RestrictionResult$$Parcelable(com.sohu.auto.helpernew.entity.RestrictionResult restrictionResult$$4)
    {
        restrictionResult$$2 = restrictionResult$$4;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes -1 for a null object, or else 1 followed by the fields. The flags value i is passed
     * down to the write helpers.
     */
    public void writeToParcel(Parcel parcel$$0, int i)
    {
        if(restrictionResult$$2 == null)
            parcel$$0.writeInt(-1);
        else
        {
            parcel$$0.writeInt(1);
            writeRestrictionResult(restrictionResult$$2, parcel$$0, i);
        }
    }

    /**
     * Rebuilds the fields in write order: the list size (-1 for a null list), then a flag and a
     * Restriction for each element, then isRestricted and letterRule, each as a flag plus a value.
     * For example, a list of two whose second entry is null reads as 2, 1, a Restriction, -1.
     */
    private com.sohu.auto.helpernew.entity.RestrictionResult readRestrictionResult(Parcel parcel$$1)
    {
        com.sohu.auto.helpernew.entity.RestrictionResult restrictionResult$$0 = new com.sohu.auto.helpernew.entity.RestrictionResult();
        int i = parcel$$1.readInt();
        ArrayList<com.sohu.auto.helpernew.entity.Restriction> restrictions = null;
        // A count of 0 gives an empty list, not null; only a negative count leaves the list null.
        if(i >= 0)
        {
            restrictions = new ArrayList<>();
            for(int j = 0; j < i; j++)
            {
                com.sohu.auto.helpernew.entity.Restriction restriction = null;
                // Each element carries its own flag, so null entries come back as nulls at the
                // same positions.
                if(parcel$$1.readInt() != -1)
                    restriction = readRestriction(parcel$$1);
                restrictions.add(restriction);
            }
        }
        restrictionResult$$0.restrictions = restrictions;
        Boolean isRestricted;
        // A negative flag leaves the field null. Otherwise isRestricted is true only when the
        // stored int is exactly 1.
        if(parcel$$1.readInt() < 0)
            isRestricted = null;
        else
            isRestricted = Boolean.valueOf(parcel$$1.readInt() == 1);
        restrictionResult$$0.isRestricted = isRestricted;
        Integer letterRule;
        if(parcel$$1.readInt() < 0)
            letterRule = null;
        else
            letterRule = Integer.valueOf(parcel$$1.readInt());
        restrictionResult$$0.letterRule = letterRule;
        return restrictionResult$$0;
    }

    /**
     * Reads date, the numbers array and desc in the same order writeRestriction writes them.
     * readString returns null for a string that was written as null.
     */
    private com.sohu.auto.helpernew.entity.Restriction readRestriction(Parcel parcel$$1)
    {
        com.sohu.auto.helpernew.entity.Restriction restriction$$0 = new com.sohu.auto.helpernew.entity.Restriction();
        restriction$$0.date = parcel$$1.readString();
        int i = parcel$$1.readInt();
        Integer numbers[] = null;
        // A negative length means a null array. Each slot has its own flag, so null Integers
        // survive; for example, [3, null] reads as 2, 1, 3, -1.
        if(i >= 0)
        {
            numbers = new Integer[i];
            for(int j = 0; j < i; j++)
            {
                Integer number;
                if(parcel$$1.readInt() < 0)
                    number = null;
                else
                    number = Integer.valueOf(parcel$$1.readInt());
                numbers[j] = number;
            }

        }
        restriction$$0.numbers = numbers;
        restriction$$0.desc = parcel$$1.readString();
        return restriction$$0;
    }

    /**
     * Mirror of readRestrictionResult. The size goes out before the elements so the reader knows
     * how many to loop over.
     */
    private void writeRestrictionResult(com.sohu.auto.helpernew.entity.RestrictionResult restrictionResult$$1, Parcel parcel$$3, int i)
    {
        if(restrictionResult$$1.restrictions == null)
            parcel$$3.writeInt(-1);
        else
        {
            parcel$$3.writeInt(restrictionResult$$1.restrictions.size());
            Iterator iterator = restrictionResult$$1.restrictions.iterator();
            // Runs until the iterator is exhausted, writing -1 for a null element, or 1 followed
            // by the Restriction.
            do
            {
                if(!iterator.hasNext())
                    break;
                com.sohu.auto.helpernew.entity.Restriction restriction = (com.sohu.auto.helpernew.entity.Restriction)iterator.next();
                if(restriction == null)
                    parcel$$3.writeInt(-1);
                else
                {
                    parcel$$3.writeInt(1);
                    writeRestriction(restriction, parcel$$3, i);
                }
            } while(true);
        }
        if(restrictionResult$$1.isRestricted == null)
            parcel$$3.writeInt(-1);
        else
        {
            parcel$$3.writeInt(1);
            // After the presence flag, the boolean is stored as 1 or 0.
            parcel$$3.writeInt(restrictionResult$$1.isRestricted.booleanValue() ? 1 : 0);
        }
        if(restrictionResult$$1.letterRule == null)
            parcel$$3.writeInt(-1);
        else
        {
            parcel$$3.writeInt(1);
            parcel$$3.writeInt(restrictionResult$$1.letterRule.intValue());
        }
    }

    /**
     * Writes date, then numbers as its length plus a flag and value per slot, then desc.
     * readRestriction expects exactly this order.
     */
    private void writeRestriction(com.sohu.auto.helpernew.entity.Restriction restriction$$0, Parcel parcel$$3, int i)
    {
        parcel$$3.writeString(restriction$$0.date);
        if(restriction$$0.numbers == null)
        {
            parcel$$3.writeInt(-1);
        } else
        {
            parcel$$3.writeInt(restriction$$0.numbers.length);
            Integer numbers[] = restriction$$0.numbers;
            int j = numbers.length;
            for(int k = 0; k < j; k++)
            {
                Integer number = numbers[k];
                if(number == null)
                    parcel$$3.writeInt(-1);
                else
                {
                    parcel$$3.writeInt(1);
                    parcel$$3.writeInt(number.intValue());
                }
            }

        }
        parcel$$3.writeString(restriction$$0.desc);
    }

    /**
     * Returns the wrapped object, which is null if it was wrapped or written as null.
     */
    public com.sohu.auto.helpernew.entity.RestrictionResult getParcel()
    {
        return restrictionResult$$2;
    }

    /**
     * Factory that Android calls to rebuild single wrappers and arrays of them from a Parcel.
     */
    public static final class Creator$$38
        implements android.os.Parcelable.Creator<RestrictionResult$$Parcelable>
    {

        public RestrictionResult$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new RestrictionResult$$Parcelable(parcel$$2);
        }

        /**
         * Returns an array of the given size, filled with nulls, for the framework to fill.
         */
        public RestrictionResult$$Parcelable[] newArray(int i)
        {
            return new RestrictionResult$$Parcelable[i];
        }

        public Creator$$38()
        {
        }
    }

}
