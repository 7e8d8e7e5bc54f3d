/*
 * Carries a Weather object across an Android Parcel. The Weather-taking constructor wraps an
 * instance, writeToParcel flattens it, and CREATOR rebuilds it by calling the Parcel-taking
 * constructor, which reads the same values back. A leading int of -1 marks a null Weather and 1
 * marks a present one. After that marker, readWeather and writeWeather must list the seven fields
 * in the same order, since a Parcel holds only positional values.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Weather$$Parcelable
    implements Parcelable, ParcelWrapper<Weather>
{

    /**
     * Android looks up this static CREATOR field to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$50 CREATOR = new Creator$$50();
    private Weather weather$$0;

    public Weather$$Parcelable(Parcel parcel$$2) {
        Weather weather$$1;
        // Reads the presence marker written by writeToParcel; on -1 it stops here, so no field
        // values are consumed.
        if (parcel$$2 .readInt() == -1) {
            weather$$1 = null;
        } else {
            weather$$1 = readWeather(parcel$$2);
        }
        weather$$0 = weather$$1;
    }

    public Weather$$Parcelable(Weather weather$$2) {
        weather$$0 = weather$$2;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (weather$$0 == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            writeWeather(weather$$0, parcel$$1, flags);
        }
    }

    private Weather readWeather(Parcel parcel$$3) {
        Weather weather$$3 = new Weather() ;
        (weather$$3).tempLow = parcel$$3 .readString();
        (weather$$3).symbol = parcel$$3 .readString();
        (weather$$3).pm25Value = parcel$$3 .readInt();
        (weather$$3).nightWeather = parcel$$3 .readString();
        (weather$$3).dayWeather = parcel$$3 .readString();
        (weather$$3).suitForWashingCar = (parcel$$3 .readInt() == 1);
        (weather$$3).tempHigh = parcel$$3 .readString();
        return weather$$3;
    }

    private void writeWeather(Weather weather$$4, Parcel parcel$$4, int flags) {
        parcel$$4 .writeString((weather$$4).tempLow);
        parcel$$4 .writeString((weather$$4).symbol);
        parcel$$4 .writeInt((weather$$4).pm25Value);
        parcel$$4 .writeString((weather$$4).nightWeather);
        parcel$$4 .writeString((weather$$4).dayWeather);
        // The boolean goes out as 1 or 0; readWeather turns it back by testing for 1, so any other
        // int would read as false.
        parcel$$4 .writeInt(((weather$$4).suitForWashingCar) ? 1 : 0);
        parcel$$4 .writeString((weather$$4).tempHigh);
    }

    @Override
    public Weather getParcel() {
        return weather$$0;
    }

    public static final class Creator$$50
        implements Parcelable.Creator<Weather$$Parcelable>
    {

        @Override
        public Weather$$Parcelable createFromParcel(Parcel parcel) {
            return new Weather$$Parcelable(parcel);
        }

        @Override
        public Weather$$Parcelable[] newArray(int size) {
            return new Weather$$Parcelable[size] ;
        }

    }

}
