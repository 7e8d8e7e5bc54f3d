/*
 * Carries a NewWeather object across an Android Parcel. writeToParcel writes a presence flag and
 * then the seven fields in a fixed order. The Parcel constructor, reached through CREATOR, reads
 * them back in that order into a fresh object that getParcel returns. The read and write sequences
 * must stay in step field by field.
 */
package com.sohu.auto.helper.entitys.newentity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

// CHECKSTYLE:OFF
public class NewWeather$$Parcelable
        implements Parcelable, ParcelWrapper<com.sohu.auto.helper.entitys.newentity.NewWeather> {

    private com.sohu.auto.helper.entitys.newentity.NewWeather newWeather;

    public static final Creator$$12 CREATOR = new Creator$$12();

    public NewWeather$$Parcelable(Parcel parcel$$0) {
        // -1 stands for a null weather object; any other flag is followed by its fields.
        newWeather = parcel$$0.readInt() == -1 ? null : readNewWeather(parcel$$0);
    }

    public NewWeather$$Parcelable(com.sohu.auto.helper.entitys.newentity.NewWeather newWeather$$2) {
        newWeather = newWeather$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags$$0) {
        if (newWeather == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeNewWeather(newWeather, parcel$$1, flags$$0);
        }
    }

    private com.sohu.auto.helper.entitys.newentity.NewWeather readNewWeather(Parcel parcel$$2) {
        com.sohu.auto.helper.entitys.newentity.NewWeather
                newWeather$$1 =
                new com.sohu.auto.helper.entitys.newentity.NewWeather();
        newWeather$$1.tempLow = parcel$$2.readString();
        newWeather$$1.symbol = parcel$$2.readString();
        // pm25Value is a primitive int, so it is written without a null flag and can never come
        // back null.
        newWeather$$1.pm25Value = parcel$$2.readInt();
        newWeather$$1.nightWeather = parcel$$2.readString();
        newWeather$$1.dayWeather = parcel$$2.readString();
        // The boolean travels as an int: true is written as 1 and false as 0, and on reading only
        // exactly 1 gives true.
        newWeather$$1.suitForWashingCar = parcel$$2.readInt() == 1;
        newWeather$$1.tempHigh = parcel$$2.readString();
        return newWeather$$1;
    }

    private void writeNewWeather(com.sohu.auto.helper.entitys.newentity.NewWeather newWeather$$3, Parcel parcel$$3, int flags$$1) {
        parcel$$3.writeString(newWeather$$3.tempLow);
        parcel$$3.writeString(newWeather$$3.symbol);
        parcel$$3.writeInt(newWeather$$3.pm25Value);
        parcel$$3.writeString(newWeather$$3.nightWeather);
        parcel$$3.writeString(newWeather$$3.dayWeather);
        parcel$$3.writeInt(newWeather$$3.suitForWashingCar ? 1 : 0);
        parcel$$3.writeString(newWeather$$3.tempHigh);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.sohu.auto.helper.entitys.newentity.NewWeather getParcel() {
        return newWeather;
    }

    /**
     * Android finds this factory through the CREATOR field and uses it to rebuild wrappers from a
     * Parcel and to size arrays of them.
     */
    public static final class Creator$$12 implements Parcelable.Creator<NewWeather$$Parcelable> {
        @Override
        public NewWeather$$Parcelable createFromParcel(Parcel parcel) {
            return new NewWeather$$Parcelable(parcel);
        }

        @Override
        public NewWeather$$Parcelable[] newArray(int size) {
            return new NewWeather$$Parcelable[size];
        }
    }

}
