/*
 * Packs a Growth into a Parcel and rebuilds it. The stream is an outer marker (-1 for null, 1
 * otherwise), then coinsGrowth and expGrowth, each as -1 or as 1 followed by the value. readGrowth
 * must read in the same order writeGrowth writes.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Growth$$Parcelable
    implements Parcelable, ParcelWrapper<Growth>
{

    public static final Creator$$4 CREATOR;

    static 
    {
        CREATOR = new Creator$$4();
    }





    private Growth growth;

    /**
     * Only an outer -1 gives a null Growth; any other first int means the body follows.
     */
    public Growth$$Parcelable(Parcel parcel)
    {

        int i = parcel.readInt();
        Growth $value = null;
        if(i != -1)
            $value = readGrowth(parcel);
        growth = $value;
    }

    public Growth$$Parcelable(Growth growth1)
    {


        growth = growth1;
    }

    public int describeContents()
    {
        return 0;
    }

    public Growth getParcel()
    {
        return growth;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        if(growth == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeGrowth(growth, parcel, i);
        }
    }

	/**
	 * Example: the ints 1, 10, -1 give coinsGrowth 10 and expGrowth null, because a negative
	 * marker is not followed by a value.
	 */
	private Growth readGrowth(Parcel parcel1) {
		Growth growth = new Growth();

		Integer integer = null;
		int integerflag = parcel1.readInt();
		if (integerflag < 0)
			integer = null;
		else
			integer = Integer.valueOf(parcel1.readInt());
		growth.coinsGrowth = integer;

		Integer integer2 = null;
		int integerflag2 = parcel1.readInt();
		if (integerflag2 < 0)
			integer2 = null;
		else
			integer2 = Integer.valueOf(parcel1.readInt());
		growth.expGrowth = integer2;

		return growth;
	}

	/**
	 * Unboxing happens only after the null check, so null fields are written as a lone -1.
	 */
	private void writeGrowth(Growth growth1, Parcel parcel, int i) {
		if (growth1.coinsGrowth == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(growth1.coinsGrowth);
		}
		if (growth1.expGrowth == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(growth1.expGrowth);
		}

	}

	public static final class Creator$$4 implements Parcelable.Creator<Growth$$Parcelable> 
	{

		public Growth$$Parcelable createFromParcel(Parcel parcel)
		{
			return new Growth$$Parcelable(parcel);
		}

		public Growth$$Parcelable[] newArray(int i)
		{
			return new Growth$$Parcelable[i];
		}

		public  Creator$$4()
		{
		}
	}
}
