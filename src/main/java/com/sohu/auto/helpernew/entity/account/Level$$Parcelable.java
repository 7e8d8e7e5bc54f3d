/*
 * Packs a Level into a Parcel and rebuilds it. After an outer null marker, the body holds
 * maxLevel, expGap, levelName and exp in that order. The boxed fields each carry a -1 or 1 marker,
 * and levelName relies on Parcel's own null handling for strings.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Level$$Parcelable
    implements Parcelable, ParcelWrapper<Level>
{

    public static final Creator$$6 CREATOR;

    static 
    {
        CREATOR = new Creator$$6();
    }





    private Level level;

    /**
     * Reads the marker inline; only -1 gives a null Level.
     */
    public Level$$Parcelable(Parcel parcel)
    {
        Level $value = null;
        if(parcel.readInt() != -1)
            $value = readLevel(parcel);
        level = $value;
    }

    public Level$$Parcelable(Level level1)
    {


        level = level1;
    }

    public int describeContents()
    {
        return 0;
    }

    public Level getParcel()
    {
        return level;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        if(level == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeLevel(level, parcel, i);
        }
    }

	/**
	 * Example: the ints 1, 1, -1, then a string, then 1, 300 give maxLevel true, expGap null, that
	 * levelName and exp 300.
	 */
	private Level readLevel(Parcel parcel) {
		Level result = new Level();
		Boolean maxLevel = null;
		int maxLevelFlag = parcel.readInt();
		if (maxLevelFlag < 0) {
			maxLevel = null;
		} else {
			maxLevel = Boolean.valueOf(parcel.readInt() == 1);
		}

		result.maxLevel = maxLevel;
		Integer expGap = null;
		int expGapFlag = parcel.readInt();
		if (expGapFlag < 0) {
			expGap = null;
		} else {
			expGap = Integer.valueOf(parcel.readInt());
		}

		result.expGap = expGap;
		result.levelName = parcel.readString();
		Integer exp = null;
		int expFlag = parcel.readInt();
		if (expFlag < 0) {
			exp = null;
		} else {
			exp = Integer.valueOf(parcel.readInt());
		}

		result.exp = exp;
		return result;
	}

	/**
	 * maxLevel is written as marker 1, then 1 for true or 0 for false, so it keeps its null state
	 * on a round trip.
	 */
	private void writeLevel(Level level1, Parcel parcel, int flags) {
		if (level1.maxLevel == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			int maxLevelValue = level1.maxLevel.booleanValue() ? 1 : 0;
			parcel.writeInt(maxLevelValue);
		}

		if (level1.expGap == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(level1.expGap.intValue());
		}

		parcel.writeString(level1.levelName);
		if (level1.exp == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(level1.exp.intValue());
		}

	}

    public static final class Creator$$6 implements Parcelable.Creator<Level$$Parcelable>
    {

        public Level$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Level$$Parcelable(parcel);
        }

        public Level$$Parcelable[] newArray(int i)
        {
            return new Level$$Parcelable[i];
        }

        public  Creator$$6()
        {
        }
    }
}
