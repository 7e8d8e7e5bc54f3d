/*
 * Turns a RestrictionResult, with its list of Restriction entries, into Android Parcel data and
 * rebuilds it again. writeToParcel and the constructor that takes a Parcel form a pair. Each
 * nullable value is preceded by an int marker: -1 means null and 1 means present. Each list or
 * array is preceded by its size. The read methods must consume fields in the same order the write
 * methods emit them: restrictions, isRestricted, letterRule, and then date, numbers, desc for each
 * entry. So a change to one side needs the same change on the other.
 */
package com.sohu.auto.helper.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.auto.helper.entitys.newentity.Restriction;

import org.parceler.ParcelWrapper;

/**
 * auto-generated code. do not modify.
 */
public class RestrictionResult$$Parcelable implements Parcelable, ParcelWrapper<RestrictionResult> {

    /**
     * The wrapped entity. When it is null, the Parcel form holds only a single -1.
     */
    private RestrictionResult restrictionResult;

    public RestrictionResult$$Parcelable(RestrictionResult restrictionResult) {
        this.restrictionResult = restrictionResult;
    }



    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so it must stay public, static and named CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Creator$$0 CREATOR = new Creator$$0();

    public static final class Creator$$0 implements Parcelable.Creator<RestrictionResult$$Parcelable> {

        @Override
        public RestrictionResult$$Parcelable createFromParcel(Parcel in) {
            return new RestrictionResult$$Parcelable(in);
        }

        @Override
        public RestrictionResult$$Parcelable[] newArray(int size) {
            return new RestrictionResult$$Parcelable[size];
        }
    }

    /**
     * Reads the presence marker first. Only a value other than -1 leads on to the field reads; -1
     * leaves the field null and reads nothing more.
     */
    public RestrictionResult$$Parcelable(Parcel parcel) {
        restrictionResult = parcel.readInt() == -1 ? null : readRestrictionResult(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (restrictionResult == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeRestrictionResult(restrictionResult, parcel, flags);
        }
    }

    private RestrictionResult readRestrictionResult(Parcel parcel) {
        RestrictionResult restrictionResult = new RestrictionResult();
        {
            int size = parcel.readInt();
            // A negative size gives a null list, and the loop then runs zero times, so list.add is
            // never reached. A size of 0 gives an empty list rather than null.
            java.util.List<com.sohu.auto.helper.entitys.newentity.Restriction> list = size < 0 ? null : new java.util.ArrayList<com.sohu.auto.helper.entitys.newentity.Restriction>();
            for (int i = 0; i < size; i++) {
                // Each item has its own marker, so null entries come back as null entries at the
                // same positions.
                com.sohu.auto.helper.entitys.newentity.Restriction item = parcel.readInt() == -1 ? null : readRestriction(parcel);
                list.add(item);
            }
            restrictionResult.restrictions = list;
        }
        {
            int boolValue = parcel.readInt();
            // A Boolean takes two ints: a presence marker, then 1 for true, with any other value
            // read as false.
            Boolean value = boolValue < 0 ? null : parcel.readInt() == 1;
            restrictionResult.isRestricted = value;
        }
        {
            int intValue = parcel.readInt();
            // A negative marker gives a null letterRule; otherwise the next int is the value.
            Integer value = intValue < 0 ? null : parcel.readInt();
            restrictionResult.letterRule = value;
        }
        return restrictionResult;
    }

    private Restriction readRestriction(Parcel parcel) {
        Restriction restriction = new Restriction();
        {
            String date = parcel.readString();
            restriction.date = date;
        }
        {
            int size = parcel.readInt();
            // Uses the same size rule as the list: a negative size means a null array. Each
            // element then carries its own marker, and any negative marker leaves that slot null.
            Integer[] array = size < 0 ? null : new Integer[size];
            for (int i = 0; i < size; i++) {
                Integer value = null; 
                if (parcel.readInt() >= 0) {
                    value = parcel.readInt();
                }
                array[i] = value;
            }
            restriction.numbers = array;
        }
        {
            String desc = parcel.readString();
            restriction.desc = desc;
        }
        return restriction;
    }

    /**
     * Example: one entry with numbers [3, null] and a null desc, with isRestricted true and
     * letterRule null. It is written as 1, 1, 1, the date string, 2, 1, 3, -1, a null string, 1,
     * 1, -1. The leading 1 comes from writeToParcel and the rest from here and from
     * writeRestriction.
     */
    private void writeRestrictionResult(RestrictionResult restrictionResult, Parcel parcel, int flags) {
        {
            java.util.List<com.sohu.auto.helper.entitys.newentity.Restriction> list = restrictionResult.restrictions;
            if (list == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(list.size());
                for (Restriction item : list) {
                    if (item == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        writeRestriction(item, parcel, flags);
                    }
                }
            }
        }
        {
            Boolean boolVal = restrictionResult.isRestricted;
            if (boolVal == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(boolVal? 1 : 0);
            }
        }
        {
            Integer intVal = restrictionResult.letterRule;
            if (intVal == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(intVal);
            }
        }
    }

    private void writeRestriction(Restriction restriction, Parcel parcel, int flags) {
        {
            parcel.writeString(restriction.date);
        }
        {
            Integer[] array = restriction.numbers;
            if (array == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(array.length);
            for (Integer value : array) {
                if (value == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeInt(value);
                }
            }
            }
        }
        {
            parcel.writeString(restriction.desc);
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The ParcelWrapper accessor, which returns the wrapped entity, either as passed in or as
     * rebuilt from a Parcel.
     */
    public RestrictionResult getParcel() {
        return restrictionResult;
    }

}
