/*
 * Carries a User through an Android Parcel. The Parcel constructor, reached via CREATOR, rebuilds
 * the object, and writeToParcel flattens it behind an int marker: -1 for null, 1 for present.
 * readUser and writeUser walk thirteen fields in one fixed order: birthday, gender, nickName,
 * mobile, growGold, genderDesc, gold, realName, figureUrl, drivingLicense, isReceiveGold,
 * location, applyDate. This order differs from the order the fields are declared in User, and only
 * agreement between the two methods matters. Strings rely on writeString handling null, nullable
 * Integers carry their own marker, and the boolean travels as an int.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class User$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.account.User>
{

    /**
     * Android looks up this public static field by the name CREATOR to unmarshal instances.
     */
    public static final Creator$$10 CREATOR = new Creator$$10();
    private com.sohu.auto.helpernew.entity.account.User user$$0;

    public User$$Parcelable(Parcel parcel$$0)
    {
        com.sohu.auto.helpernew.entity.account.User user = null;
        // An exact -1 means the wrapped User was null, and 1 leads into readUser.
        if(parcel$$0.readInt() == -1)
            user = null;
        else
            user = readUser(parcel$$0);
        user$$0 = user;
    }

    public User$$Parcelable(com.sohu.auto.helpernew.entity.account.User user)
    {
        user$$0 = user;
    }

    public int describeContents()
    {
        return 0;
    }

    public com.sohu.auto.helpernew.entity.account.User getParcel()
    {
        return user$$0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        if(user$$0 == null)
        {
            parcel$$0.writeInt(-1);
        } else
        {
            parcel$$0.writeInt(1);
            writeUser(user$$0, parcel$$0, flags);
        }
    }

    private com.sohu.auto.helpernew.entity.account.User readUser(Parcel parcel$$1)
    {
        com.sohu.auto.helpernew.entity.account.User user = new com.sohu.auto.helpernew.entity.account.User();
        // Fields must be read in exactly the order writeUser writes them, since a Parcel has no
        // field names.
        user.birthday = parcel$$1.readString();
        boolean receiveGold;
        Integer integer;
        // For a nullable Integer, a negative marker means null and nothing more is read. Otherwise
        // the next int is the value: gender 2 arrives as 1,2, and null arrives as -1 alone.
        if(parcel$$1.readInt() < 0)
            integer = null;
        else
            integer = Integer.valueOf(parcel$$1.readInt());
        user.gender = integer;
        user.nickName = parcel$$1.readString();
        user.mobile = parcel$$1.readString();
        if(parcel$$1.readInt() < 0)
            integer = null;
        else
            integer = Integer.valueOf(parcel$$1.readInt());
        user.growGold = integer;
        user.genderDesc = parcel$$1.readString();
        if(parcel$$1.readInt() < 0)
            integer = null;
        else
            integer = Integer.valueOf(parcel$$1.readInt());
        user.gold = integer;
        user.realName = parcel$$1.readString();
        user.figureUrl = parcel$$1.readString();
        user.drivingLicense = parcel$$1.readString();
        // Only 1 decodes as true; any other int, including the 0 that writeUser writes, gives
        // false.
        if(parcel$$1.readInt() == 1)
            receiveGold = true;
        else
            receiveGold = false;
        user.isReceiveGold = receiveGold;
        user.location = parcel$$1.readString();
        user.applyDate = parcel$$1.readString();
        return user;
    }

    /**
     * Each write here pairs with a read in readUser at the same position, so adding or moving a
     * field means changing both methods the same way.
     */
    private void writeUser(com.sohu.auto.helpernew.entity.account.User user, Parcel parcel$$1, int flags)
    {
        parcel$$1.writeString(user.birthday);
        // A null gender is written as a single -1, and a present one as 1 followed by its value.
        if(user.gender == null)
        {
            parcel$$1.writeInt(-1);
        } else
        {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(user.gender.intValue());
        }
        parcel$$1.writeString(user.nickName);
        parcel$$1.writeString(user.mobile);
        if(user.growGold == null)
        {
            parcel$$1.writeInt(-1);
        } else
        {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(user.growGold.intValue());
        }
        parcel$$1.writeString(user.genderDesc);
        if(user.gold == null)
        {
            parcel$$1.writeInt(-1);
        } else
        {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(user.gold.intValue());
        }
        parcel$$1.writeString(user.realName);
        parcel$$1.writeString(user.figureUrl);
        parcel$$1.writeString(user.drivingLicense);
        // The primitive boolean cannot be null, so it needs no marker and is written as 1 or 0.
        int receiveGold;
        if(user.isReceiveGold)
            receiveGold = 1;
        else
            receiveGold = 0;
        parcel$$1.writeInt(receiveGold);
        parcel$$1.writeString(user.location);
        parcel$$1.writeString(user.applyDate);
    }

    public static final class Creator$$10
        implements Parcelable.Creator<User$$Parcelable>
    {

        /**
         * Delegates to the Parcel constructor, which reads the null marker before the fields.
         */
        public User$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new User$$Parcelable(parcel$$2);
        }

        public User$$Parcelable[] newArray(int size)
        {
            return new User$$Parcelable[size];
        }
    }
}
