/*
 * Carries a CheckIn object, with its nested RecheckInCost and Growth objects, across an Android
 * Parcel. The Parcel constructor and readCheckIn read back what writeToParcel and writeCheckIn
 * wrote, delegating each nested object to its own read or write helper at the same position in the
 * sequence. A -1 marker stands for a null object, Integer or Boolean, and 1 for a present one; the
 * primitive needRecheckIn has no marker. Changing the field order on one side without the other
 * shifts every later value.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CheckIn$$Parcelable
    implements Parcelable, ParcelWrapper<CheckIn>
{

    /**
     * CREATOR is the static factory Android requires to rebuild this wrapper and to allocate
     * arrays of it.
     */
    public static final Creator$$1 CREATOR = new Creator$$1();
    private CheckIn checkIn$$0;

    public CheckIn$$Parcelable(Parcel parcel$$2) {
        CheckIn checkIn$$1;
        // A -1 here means the whole CheckIn was null; otherwise readCheckIn consumes the remaining
        // values.
        if (parcel$$2 .readInt() == -1) {
            checkIn$$1 = null;
        } else {
            checkIn$$1 = readCheckIn(parcel$$2);
        }
        checkIn$$0 = checkIn$$1;
    }

    public CheckIn$$Parcelable(CheckIn checkIn$$2) {
        checkIn$$0 = checkIn$$2;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (checkIn$$0 == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            writeCheckIn(checkIn$$0, parcel$$1, flags);
        }
    }

    /**
     * Reads fields in write order, not declaration order; for example, a leading -1 then 1 gives a
     * null recheckInCost and needRecheckIn true, since needRecheckIn is read bare with no marker.
     */
    private CheckIn readCheckIn(Parcel parcel$$3) {
        CheckIn checkIn$$3 = new CheckIn() ;
        (checkIn$$3).recheckInCost = ((parcel$$3 .readInt() == -1) ? (null) : (readRecheckInCost(parcel$$3)));
        (checkIn$$3).needRecheckIn = (parcel$$3 .readInt() == 1);
        (checkIn$$3).growth = ((parcel$$3 .readInt() == -1) ? (null) : (readGrowth(parcel$$3)));
        (checkIn$$3).continuousDays = (((parcel$$3 .readInt()) < 0) ? null : parcel$$3 .readInt());
        (checkIn$$3).continuousDaysAfterRecheckIn = (((parcel$$3 .readInt()) < 0) ? null : parcel$$3 .readInt());
        (checkIn$$3).hasCheckedIn = (((parcel$$3 .readInt()) < 0) ? null : (parcel$$3 .readInt() == 1));
        return checkIn$$3;
    }

    private RecheckInCost readRecheckInCost(Parcel parcel$$4) {
        RecheckInCost recheckInCost$$3 = new RecheckInCost() ;
        (recheckInCost$$3).cards = (((parcel$$4 .readInt()) < 0) ? null : parcel$$4 .readInt());
        (recheckInCost$$3).coins = (((parcel$$4 .readInt()) < 0) ? null : parcel$$4 .readInt());
        return recheckInCost$$3;
    }

    private Growth readGrowth(Parcel parcel$$5) {
        Growth growth$$3 = new Growth() ;
        (growth$$3).coinsGrowth = (((parcel$$5 .readInt()) < 0) ? null : parcel$$5 .readInt());
        (growth$$3).expGrowth = (((parcel$$5 .readInt()) < 0) ? null : parcel$$5 .readInt());
        return growth$$3;
    }

    private void writeCheckIn(CheckIn checkIn$$4, Parcel parcel$$6, int flags) {
        if ((checkIn$$4).recheckInCost == null) {
            parcel$$6 .writeInt(-1);
        } else {
            parcel$$6 .writeInt(1);
            writeRecheckInCost((checkIn$$4).recheckInCost, parcel$$6, flags);
        }
        // needRecheckIn is a primitive boolean, so it is written bare as 1 or 0 with no null
        // marker.
        parcel$$6 .writeInt(((checkIn$$4).needRecheckIn)?1:0);
        if ((checkIn$$4).growth == null) {
            parcel$$6 .writeInt(-1);
        } else {
            parcel$$6 .writeInt(1);
            writeGrowth((checkIn$$4).growth, parcel$$6, flags);
        }
        if ((checkIn$$4).continuousDays == null) {
            parcel$$6 .writeInt(-1);
        } else {
            parcel$$6 .writeInt(1);
            parcel$$6 .writeInt((checkIn$$4).continuousDays);
        }
        if ((checkIn$$4).continuousDaysAfterRecheckIn == null) {
            parcel$$6 .writeInt(-1);
        } else {
            parcel$$6 .writeInt(1);
            parcel$$6 .writeInt((checkIn$$4).continuousDaysAfterRecheckIn);
        }
        // hasCheckedIn is a nullable Boolean, so it needs the -1/1 marker and then 1 or 0 for its
        // value; readCheckIn tests that second int against 1.
        if ((checkIn$$4).hasCheckedIn == null) {
            parcel$$6 .writeInt(-1);
        } else {
            parcel$$6 .writeInt(1);
            parcel$$6 .writeInt(((checkIn$$4).hasCheckedIn?1:0));
        }
    }

    /**
     * Writes the nested cost as two marked Integers, cards then coins, the order readRecheckInCost
     * expects.
     */
    private void writeRecheckInCost(RecheckInCost recheckInCost$$4, Parcel parcel$$7, int flags) {
        if ((recheckInCost$$4).cards == null) {
            parcel$$7 .writeInt(-1);
        } else {
            parcel$$7 .writeInt(1);
            parcel$$7 .writeInt((recheckInCost$$4).cards);
        }
        if ((recheckInCost$$4).coins == null) {
            parcel$$7 .writeInt(-1);
        } else {
            parcel$$7 .writeInt(1);
            parcel$$7 .writeInt((recheckInCost$$4).coins);
        }
    }

    /**
     * Writes coinsGrowth then expGrowth, each with its own marker, matching readGrowth.
     */
    private void writeGrowth(Growth growth$$4, Parcel parcel$$8, int flags) {
        if ((growth$$4).coinsGrowth == null) {
            parcel$$8 .writeInt(-1);
        } else {
            parcel$$8 .writeInt(1);
            parcel$$8 .writeInt((growth$$4).coinsGrowth);
        }
        if ((growth$$4).expGrowth == null) {
            parcel$$8 .writeInt(-1);
        } else {
            parcel$$8 .writeInt(1);
            parcel$$8 .writeInt((growth$$4).expGrowth);
        }
    }

    /**
     * Returns the wrapped CheckIn, or null if the Parcel held the -1 marker.
     */
    @Override
    public CheckIn getParcel() {
        return checkIn$$0;
    }

    public static final class Creator$$1
        implements Parcelable.Creator<CheckIn$$Parcelable>
    {

        @Override
        public CheckIn$$Parcelable createFromParcel(Parcel parcel) {
            return new CheckIn$$Parcelable(parcel);
        }

        @Override
        public CheckIn$$Parcelable[] newArray(int size) {
            return new CheckIn$$Parcelable[size] ;
        }

    }

}
