/*
 * Carries a RewardRules through an Android Parcel. The Parcel constructor, reached via CREATOR,
 * rebuilds the object, and writeToParcel flattens it behind an int marker: -1 for null, 1 for
 * present. The fields then follow in a fixed order: checkIn30Days, the levelUp array,
 * checkIn7Days, checkIn7And30Days. The strings need no marker of their own because
 * Parcel.writeString and readString carry null themselves. The array is prefixed with its length,
 * or -1 when it is null.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class RewardRules$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.account.RewardRules>
{

    public static final Creator$$9 CREATOR = new Creator$$9();
    private com.sohu.auto.helpernew.entity.account.RewardRules rewardRules$$0;

    public RewardRules$$Parcelable(Parcel parcel$$0)
    {
        com.sohu.auto.helpernew.entity.account.RewardRules rewardRules = null;
        // Only an exact -1 marks a null object, while 1 leads into readRewardRules.
        if(parcel$$0.readInt() == -1)
            rewardRules = null;
        else
            rewardRules = readRewardRules(parcel$$0);
        rewardRules$$0 = rewardRules;
    }

    public RewardRules$$Parcelable(com.sohu.auto.helpernew.entity.account.RewardRules rewardRules)
    {
        rewardRules$$0 = rewardRules;
    }

    public int describeContents()
    {
        return 0;
    }

    public com.sohu.auto.helpernew.entity.account.RewardRules getParcel()
    {
        return rewardRules$$0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        if(rewardRules$$0 == null)
        {
            parcel$$0.writeInt(-1);
        } else
        {
            parcel$$0.writeInt(1);
            writeRewardRules(rewardRules$$0, parcel$$0, flags);
        }
    }

    private com.sohu.auto.helpernew.entity.account.RewardRules readRewardRules(Parcel parcel$$1)
    {
        com.sohu.auto.helpernew.entity.account.RewardRules rewardRules = new com.sohu.auto.helpernew.entity.account.RewardRules();
        rewardRules.checkIn30Days = parcel$$1.readString();
        // The count is the array length, or -1 for a null array. For example, {"a","b"} arrives as
        // 2,"a","b", and an empty array arrives as 0, which yields a zero-length array rather than
        // null.
        int count = parcel$$1.readInt();
        String[] levels;
        if(count < 0)
        {
            levels = null;
        } else
        {
            levels = new String[count];
            for(int index = 0; index < levels.length; index++)
                levels[index] = parcel$$1.readString();

        }
        rewardRules.levelUp = levels;
        // The remaining strings must be read in the same order writeRewardRules wrote them.
        rewardRules.checkIn7Days = parcel$$1.readString();
        rewardRules.checkIn7And30Days = parcel$$1.readString();
        return rewardRules;
    }

    private void writeRewardRules(com.sohu.auto.helpernew.entity.account.RewardRules rewardRules, Parcel parcel$$1, int flags)
    {
        parcel$$1.writeString(rewardRules.checkIn30Days);
        // A null array is written as -1 so the reader rebuilds null instead of an empty array.
        if(rewardRules.levelUp == null)
        {
            parcel$$1.writeInt(-1);
        } else
        {
            // The length goes first so the reader knows how many strings to consume before the
            // next field.
            parcel$$1.writeInt(rewardRules.levelUp.length);
            String levels[] = rewardRules.levelUp;
            int count = levels.length;
            for(int index = 0; index < count; index++)
            {
                String level = levels[index];
                parcel$$1.writeString(level);
            }

        }
        parcel$$1.writeString(rewardRules.checkIn7Days);
        parcel$$1.writeString(rewardRules.checkIn7And30Days);
    }

    public static final class Creator$$9
        implements Parcelable.Creator<RewardRules$$Parcelable>
    {

        public RewardRules$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            // Delegates to the Parcel constructor, which checks the null marker before reading
            // fields.
            return new RewardRules$$Parcelable(parcel$$2);
        }

        public RewardRules$$Parcelable[] newArray(int size)
        {
            return new RewardRules$$Parcelable[size];
        }
    }
}
