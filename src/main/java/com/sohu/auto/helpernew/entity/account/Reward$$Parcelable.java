/*
 * Carries a Reward through an Android Parcel. Android calls CREATOR, which uses the Parcel
 * constructor to rebuild the object, and writeToParcel flattens it, while getParcel returns the
 * wrapped instance. Both directions start with an int marker: -1 stands for a null Reward and 1
 * for a present one. The three Integer fields follow in a fixed order: coinsGrowth, cardGrowth,
 * expGrowth. readReward and writeReward must keep that order identical, or each later value is
 * read from the wrong slot.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Reward$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.account.Reward>
{

    /**
     * Android finds this public static field by the name CREATOR when unmarshalling, so it must
     * keep that name.
     */
    public static final Creator$$8 CREATOR = new Creator$$8();
    private com.sohu.auto.helpernew.entity.account.Reward reward$$0;

    public Reward$$Parcelable(Parcel parcel$$0)
    {
        com.sohu.auto.helpernew.entity.account.Reward reward = null;
        // Only an exact -1 means null, matching the -1 or 1 marker that writeToParcel puts first.
        if(parcel$$0.readInt() == -1)
            reward = null;
        else
            reward = readReward(parcel$$0);
        reward$$0 = reward;
    }

    public Reward$$Parcelable(com.sohu.auto.helpernew.entity.account.Reward reward)
    {
        reward$$0 = reward;
    }

    public int describeContents()
    {
        // Zero because nothing written holds a file descriptor.
        return 0;
    }

    public com.sohu.auto.helpernew.entity.account.Reward getParcel()
    {
        return reward$$0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        if(reward$$0 == null)
        {
            parcel$$0.writeInt(-1);
        } else
        {
            parcel$$0.writeInt(1);
            writeReward(reward$$0, parcel$$0, flags);
        }
    }

    private com.sohu.auto.helpernew.entity.account.Reward readReward(Parcel parcel$$1)
    {
        com.sohu.auto.helpernew.entity.account.Reward reward = new com.sohu.auto.helpernew.entity.account.Reward();
        Integer integer;
        // A present Integer takes two ints (1, then the value) and a null one takes one (-1). For
        // example, coinsGrowth 5 is read back from 1,5, and null from -1 alone, so the sign is
        // checked before the value is consumed.
        if(parcel$$1.readInt() < 0)
            integer = null;
        else
            integer = Integer.valueOf(parcel$$1.readInt());
        reward.coinsGrowth = integer;
        if(parcel$$1.readInt() < 0)
            integer = null;
        else
            integer = Integer.valueOf(parcel$$1.readInt());
        reward.cardGrowth = integer;
        if(parcel$$1.readInt() < 0)
            integer = null;
        else
            integer = Integer.valueOf(parcel$$1.readInt());
        reward.expGrowth = integer;
        return reward;
    }

    private void writeReward(com.sohu.auto.helpernew.entity.account.Reward reward, Parcel parcel$$1, int flags)
    {
        // Fields are written in exactly the order readReward reads them, each with its presence
        // marker.
        if(reward.coinsGrowth == null)
        {
            parcel$$1.writeInt(-1);
        } else
        {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(reward.coinsGrowth.intValue());
        }
        if(reward.cardGrowth == null)
        {
            parcel$$1.writeInt(-1);
        } else
        {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(reward.cardGrowth.intValue());
        }
        if(reward.expGrowth == null)
        {
            parcel$$1.writeInt(-1);
        } else
        {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(reward.expGrowth.intValue());
        }
    }

    public static final class Creator$$8
        implements Parcelable.Creator<Reward$$Parcelable>
    {

        /**
         * Delegates to the Parcel constructor, which reads the null marker and then the fields.
         */
        public Reward$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new Reward$$Parcelable(parcel$$2);
        }

        public Reward$$Parcelable[] newArray(int size)
        {
            return new Reward$$Parcelable[size];
        }
    }
}
