/*
 * Packs a RecheckInCost into a Parcel and rebuilds it. After an outer marker (-1 for null, 1
 * otherwise), the body holds cards and then coins, each as -1 or as 1 followed by the value.
 * CheckInResult$$Parcelable embeds the same body layout when a CheckIn carries a cost.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class RecheckInCost$$Parcelable
    implements Parcelable, ParcelWrapper<RecheckInCost>
{

    public static final Creator$$7 CREATOR;

    static
    {
        CREATOR = new Creator$$7();
    }





    private RecheckInCost recheckInCost;

    /**
     * Any first int other than -1 makes the constructor read the body.
     */
    public RecheckInCost$$Parcelable(Parcel parcel)
    {

        int i = parcel.readInt();
        RecheckInCost $value = null;
        if(i != -1)
            $value = readRecheckInCost(parcel);
        recheckInCost = $value;
    }

    public RecheckInCost$$Parcelable(RecheckInCost recheckincost)
    {


        recheckInCost = recheckincost;
    }

    public int describeContents()
    {
        return 0;
    }

    public RecheckInCost getParcel()
    {
        return recheckInCost;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        if(recheckInCost == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeRecheckInCost(recheckInCost, parcel, i);
        }
    }

	/**
	 * Example: the ints 1, 2, 1, 50 give cards 2 and coins 50, while -1, -1 gives both null.
	 */
	private RecheckInCost readRecheckInCost(Parcel parcel) {
		RecheckInCost recheckincost1 = new RecheckInCost();
		Integer integer = null;
		int integerflag = parcel.readInt();
		if (integerflag < 0) {
			integer = null;
		} else {
			integer = Integer.valueOf(parcel.readInt());
		}

		recheckincost1.cards = integer;
		Integer integer2 = null;
		int integerflag2 = parcel.readInt();
		if (integerflag2 < 0)
			integer2 = null;
		else
			integer2 = Integer.valueOf(parcel.readInt());
		recheckincost1.coins = integer2;
		return recheckincost1;
	}

	/**
	 * Each field is unboxed only after its null check, so nulls are written as a single -1.
	 */
	private void writeRecheckInCost(RecheckInCost recheckincost, Parcel parcel,
			int i) {
		if (recheckincost.cards == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(recheckincost.cards.intValue());
		}
		if (recheckincost.coins == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(recheckincost.coins.intValue());
		}

	}

	public static final class Creator$$7 implements Parcelable.Creator<RecheckInCost$$Parcelable>
	{
		public RecheckInCost$$Parcelable createFromParcel(Parcel parcel)
		{
			return new RecheckInCost$$Parcelable(parcel);
		}

		public RecheckInCost$$Parcelable[] newArray(int i)
		{
			return new RecheckInCost$$Parcelable[i];
		}

		public  Creator$$7()
		{

		}
	}
}
