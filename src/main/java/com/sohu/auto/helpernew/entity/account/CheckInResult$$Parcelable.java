/*
 * Packs a CheckInResult, with its nested CheckIn, RecheckInCost and Growth objects, into an
 * Android Parcel and rebuilds it from one. writeToParcel and the Parcel constructor mirror each
 * other: each starts with an int that is -1 for null and 1 otherwise, and every nullable nested
 * object or boxed field carries the same marker before its value. The read methods must consume
 * ints in exactly the order the write methods emit them, so adding, removing or reordering a field
 * in one write method needs the same change in its read method.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CheckInResult$$Parcelable
    implements Parcelable, ParcelWrapper<CheckInResult>
{

    /**
     * Android looks up this public static field by name when it unmarshals a Parcelable; the
     * static block below fills it in.
     */
    public static final Creator$$3 CREATOR;

    static 
    {
        CREATOR = new Creator$$3();
    }





    private CheckInResult checkInResult;

    /**
     * Reads the outer null marker written by writeToParcel; only -1 gives a null wrapped object,
     * and any other value goes on to read the body.
     */
    public CheckInResult$$Parcelable(Parcel parcel)
    {

        int i = parcel.readInt();
        CheckInResult $value = null;
        if(i != -1)
            $value = readCheckInResult(parcel);
        checkInResult = $value;
    }

    public CheckInResult$$Parcelable(CheckInResult checkinresult)
    {


        checkInResult = checkinresult;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the held object itself, whether it was passed in or rebuilt from a parcel.
     */
    public CheckInResult getParcel()
    {
        return checkInResult;
    }

    /**
     * Example: with checkIn null, reward7Days true and reward30Days false, this writes the ints 1,
     * -1, 1, 0.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        if(checkInResult == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeCheckInResult(checkInResult, parcel, i);
        }
    }

	/**
	 * Reads the checkIn marker and body first, then the two reward flags, matching
	 * writeCheckInResult; a flag int of 1 becomes true and any other value false.
	 */
	private CheckInResult readCheckInResult(Parcel parcel1) {

		CheckInResult checkinresult1 = new CheckInResult();

		CheckIn checkin;
		if (parcel1.readInt() == -1)
			checkin = null;
		else
			checkin = readCheckIn(parcel1);
		checkinresult1.checkIn = checkin;

		Boolean checkin1 = Boolean.valueOf(false);
		boolean checkflag = false;
		checkflag = parcel1.readInt() == 1;
		checkin1 = Boolean.valueOf(checkflag);
		checkinresult1.reward7Days = checkin1.booleanValue();

		boolean checkflag2 = false;
		Boolean checkin2 = Boolean.valueOf(false);
		checkflag2 = parcel1.readInt() == 1;
		checkin2 = Boolean.valueOf(checkflag2);
		checkinresult1.reward30Days = checkin2.booleanValue();

		return checkinresult1;

	}

	/**
	 * Consumes the CheckIn body in write order: recheckInCost, needRecheckIn, growth,
	 * continuousDays, continuousDaysAfterRecheckIn, hasCheckedIn. Each boxed field is a marker
	 * plus, only when the marker is not negative, a value int, so a null takes one int and a set
	 * value takes two.
	 */
	private CheckIn readCheckIn(Parcel parcel1) {

		CheckIn checkin1 = new CheckIn();
		RecheckInCost recheckincost;
		if (parcel1.readInt() == -1)
			recheckincost = null;
		else
			recheckincost = readRecheckInCost(parcel1);
		checkin1.recheckInCost = recheckincost;

		Boolean checkin = Boolean.valueOf(false);
		boolean checkflag = false;
		checkflag = parcel1.readInt() == 1;
		checkin = Boolean.valueOf(checkflag);
		checkin1.needRecheckIn = checkin.booleanValue();

		Growth growth;
		if (parcel1.readInt() == -1)
			growth = null;
		else
			growth = readGrowth(parcel1);
		checkin1.growth = growth;

		// For example, the ints 1, 5 give continuousDays 5, while a lone -1 gives null and leaves
		// the next int for the following field.
		Integer integer = null;
		int integerflag = parcel1.readInt();
		if (integerflag < 0)
			integer = null;
		else
			integer = Integer.valueOf(parcel1.readInt());
		checkin1.continuousDays = integer;

		Integer integer2 = null;
		int integerflag2 = parcel1.readInt();
		if (integerflag2 < 0)
			integer2 = null;
		else
			integer2 = Integer.valueOf(parcel1.readInt());
		checkin1.continuousDaysAfterRecheckIn = integer2;

		// hasCheckedIn has three states: a negative marker gives null, otherwise the next int
		// gives true when it is 1 and false for any other value.
		Boolean checkin2 = Boolean.valueOf(false);
		int checkinflag2 = parcel1.readInt();
		if (checkinflag2 < 0)
			checkin2 = null;
		else {
			boolean checkflag2 = false;
			checkflag2 = parcel1.readInt() == 1;
			checkin2 = Boolean.valueOf(checkflag2);
		}
		checkin1.hasCheckedIn = checkin2;

		return checkin1;
	}

	private RecheckInCost readRecheckInCost(Parcel parcel1) {
		RecheckInCost recheckincost1 = new RecheckInCost();

		Integer integer = null;
		int integerflag = parcel1.readInt();
		if (integerflag < 0)
			integer = null;
		else
			integer = Integer.valueOf(parcel1.readInt());

		recheckincost1.cards = integer;

		Integer integer2 = null;
		int integerflag2 = parcel1.readInt();
		if (integerflag2 < 0)
			integer2 = null;
		else
			integer2 = Integer.valueOf(parcel1.readInt());
		recheckincost1.coins = integer2;
		return recheckincost1;
	}

	/**
	 * Reads the same body layout that Growth$$Parcelable uses: coinsGrowth, then expGrowth, each
	 * as a marker plus an optional value.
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

		Integer integer1 = null;
		int integerflag1 = parcel1.readInt();
		if (integerflag1 < 0)
			integer1 = null;
		else
			integer1 = Integer.valueOf(parcel1.readInt());
		growth.expGrowth = integer1;
		return growth;
	}

	/**
	 * Writes checkIn as a marker plus body, then reward7Days and reward30Days as bare 1 or 0 ints
	 * with no marker, since primitives cannot be null.
	 */
	private void writeCheckInResult(CheckInResult checkinresult, Parcel parcel,
			int i) {
		if (checkinresult.checkIn == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writeCheckIn(checkinresult.checkIn, parcel, i);
		}
		parcel.writeInt(checkinresult.reward7Days ? 1 : 0);
		parcel.writeInt(checkinresult.reward30Days ? 1 : 0);

	}

	/**
	 * Each nullable field gets -1, or 1 followed by its value; the Integer fields are unboxed only
	 * on the non-null branch.
	 */
	private void writeCheckIn(CheckIn checkin, Parcel parcel, int i) {
		if (checkin.recheckInCost == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writeRecheckInCost(checkin.recheckInCost, parcel, i);
		}
		parcel.writeInt(checkin.needRecheckIn ? 1 : 0);

		if (checkin.growth == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writeGrowth(checkin.growth, parcel, i);
		}
		if (checkin.continuousDays == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(checkin.continuousDays);
		}
		if (checkin.continuousDaysAfterRecheckIn == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(checkin.continuousDaysAfterRecheckIn);
		}
		if (checkin.hasCheckedIn == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(checkin.hasCheckedIn ? 1 : 0);
		}

	}

	private void writeRecheckInCost(RecheckInCost recheckincost,
			Parcel parcel, int i) {
		if (recheckincost.cards == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(recheckincost.cards);
		}
		if (recheckincost.coins == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(recheckincost.coins);
		}
	}

	private void writeGrowth(Growth growth, Parcel parcel, int i) {
		if (growth.coinsGrowth == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(growth.coinsGrowth);
		}
		if (growth.expGrowth == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(growth.expGrowth.intValue());
		}

	}

	/**
	 * createFromParcel hands off to the Parcel constructor; newArray returns an array of the
	 * requested length with every slot null.
	 */
	public static final class Creator$$3 implements Parcelable.Creator<CheckInResult$$Parcelable> 
	{

		public CheckInResult$$Parcelable createFromParcel(Parcel parcel)
		{
			return new CheckInResult$$Parcelable(parcel);
		}

		public CheckInResult$$Parcelable[] newArray(int i)
		{
			return new CheckInResult$$Parcelable[i];
		}

		public  Creator$$3()
		{

		}
	}
}
