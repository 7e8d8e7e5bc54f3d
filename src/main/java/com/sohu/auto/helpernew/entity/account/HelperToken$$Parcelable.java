/*
 * Packs a HelperToken into a Parcel and rebuilds it. After an outer null marker (-1 or 1), the
 * body is the two token strings. Parcel's own string methods carry null, so these fields have no
 * separate marker, but the read order must match the write order.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class HelperToken$$Parcelable
    implements Parcelable, ParcelWrapper<HelperToken>
{

    public static final Creator$$5 CREATOR;

    static 
    {
        CREATOR = new Creator$$5();
    }





    private HelperToken helperToken;

    public HelperToken$$Parcelable(Parcel parcel)
    {

        int i = parcel.readInt();
        HelperToken $value = null;
        if(i != -1)
            $value = readHelperToken(parcel);
        helperToken = $value;
    }

    public HelperToken$$Parcelable(HelperToken helpertoken)
    {


        helperToken = helpertoken;
    }

    public int describeContents()
    {
        return 0;
    }

    public HelperToken getParcel()
    {
        return helperToken;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        if(helperToken == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeHelperToken(helperToken, parcel, i);
        }
    }

    /**
     * Reads authToken first and refreshToken second; swapping these lines would swap the two
     * tokens on every round trip.
     */
    private HelperToken readHelperToken(Parcel parcel)
    {
        HelperToken token = new HelperToken();
        token.authToken = parcel.readString();
        token.refreshToken = parcel.readString();
        return token;
    }

    /**
     * writeString accepts null, and readString returns it as null.
     */
    private void writeHelperToken(HelperToken token, Parcel parcel, int i)
    {
        parcel.writeString(token.authToken);
        parcel.writeString(token.refreshToken);
    }

    public static final class Creator$$5 implements Parcelable.Creator<HelperToken$$Parcelable>
    {

        public HelperToken$$Parcelable createFromParcel(Parcel parcel)
        {
            return new HelperToken$$Parcelable(parcel);
        }

        public HelperToken$$Parcelable[] newArray(int i)
        {
            return new HelperToken$$Parcelable[i];
        }

        public  Creator$$5()
        {
        }
    }
}
