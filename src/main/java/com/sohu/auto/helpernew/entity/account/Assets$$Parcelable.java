/*
 * Carries an Assets object, with its nested Level, across an Android Parcel. writeToParcel writes
 * a marker of -1 for a null Assets or 1 for a present one, then writeAssets emits the fields and
 * hands the nextLevel object to writeLevel. The Parcel constructor mirrors this through readAssets
 * and readLevel. Each nullable Integer, Boolean or object field is preceded by its own -1/1
 * marker, so the read helpers must consume fields in exactly the write order.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Assets$$Parcelable
    implements Parcelable, ParcelWrapper<Assets>
{

    /**
     * Static CREATOR that Android uses to rebuild the wrapper from a Parcel and to size arrays of
     * it.
     */
    public static final Creator$$0 CREATOR = new Creator$$0();
    private Assets assets$$0;

    public Assets$$Parcelable(Parcel parcel$$2) {
        Assets assets$$1;
        if (parcel$$2 .readInt() == -1) {
            assets$$1 = null;
        } else {
            assets$$1 = readAssets(parcel$$2);
        }
        assets$$0 = assets$$1;
    }

    public Assets$$Parcelable(Assets assets$$2) {
        assets$$0 = assets$$2;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (assets$$0 == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            writeAssets(assets$$0, parcel$$1, flags);
        }
    }

    /**
     * Each nullable field reads a marker int and reads the value only when the marker is not
     * negative; for example, the written sequence -1, 1, 5 yields recheckInCards null and level 5,
     * leaving coins to be read next.
     */
    private Assets readAssets(Parcel parcel$$3) {
        Assets assets$$3 = new Assets() ;
        (assets$$3).recheckInCards = (((parcel$$3 .readInt()) < 0) ? null : parcel$$3 .readInt());
        (assets$$3).level = (((parcel$$3 .readInt()) < 0) ? null : parcel$$3 .readInt());
        (assets$$3).coins = (((parcel$$3 .readInt()) < 0) ? null : parcel$$3 .readInt());
        (assets$$3).mobile = parcel$$3 .readString();
        (assets$$3).levelName = parcel$$3 .readString();
        (assets$$3).nextLevel = ((parcel$$3 .readInt() == -1) ? (null) : (readLevel(parcel$$3)));
        (assets$$3).exp = (((parcel$$3 .readInt()) < 0) ? null : parcel$$3 .readInt());
        return assets$$3;
    }

    /**
     * maxLevel is a nullable Boolean: after a non-negative marker, a stored 1 means true and
     * anything else means false.
     */
    private Level readLevel(Parcel parcel$$4) {
        Level level$$3 = new Level() ;
        (level$$3).maxLevel = (((parcel$$4 .readInt()) < 0) ? null : (parcel$$4 .readInt() == 1));
        (level$$3).expGap = (((parcel$$4 .readInt()) < 0) ? null : parcel$$4 .readInt());
        (level$$3).levelName = parcel$$4 .readString();
        (level$$3).exp = (((parcel$$4 .readInt()) < 0) ? null : parcel$$4 .readInt());
        return level$$3;
    }

    private void writeAssets(Assets assets$$4, Parcel parcel$$5, int flags) {
        // A null Integer cannot be written as an int, so it gets -1 alone, while a present value
        // gets 1 followed by the number.
        if ((assets$$4).recheckInCards == null) {
            parcel$$5 .writeInt(-1);
        } else {
            parcel$$5 .writeInt(1);
            parcel$$5 .writeInt((assets$$4).recheckInCards);
        }
        if ((assets$$4).level == null) {
            parcel$$5 .writeInt(-1);
        } else {
            parcel$$5 .writeInt(1);
            parcel$$5 .writeInt((assets$$4).level);
        }
        if ((assets$$4).coins == null) {
            parcel$$5 .writeInt(-1);
        } else {
            parcel$$5 .writeInt(1);
            parcel$$5 .writeInt((assets$$4).coins);
        }
        parcel$$5 .writeString((assets$$4).mobile);
        parcel$$5 .writeString((assets$$4).levelName);
        // The nested Level is written inline through writeLevel rather than as a separate
        // Parcelable, so readAssets must call readLevel at the same position.
        if ((assets$$4).nextLevel == null) {
            parcel$$5 .writeInt(-1);
        } else {
            parcel$$5 .writeInt(1);
            writeLevel((assets$$4).nextLevel, parcel$$5, flags);
        }
        if ((assets$$4).exp == null) {
            parcel$$5 .writeInt(-1);
        } else {
            parcel$$5 .writeInt(1);
            parcel$$5 .writeInt((assets$$4).exp);
        }
    }

    private void writeLevel(Level level$$4, Parcel parcel$$6, int flags) {
        if ((level$$4).maxLevel == null) {
            parcel$$6 .writeInt(-1);
        } else {
            parcel$$6 .writeInt(1);
            parcel$$6 .writeInt(((level$$4).maxLevel?1:0));
        }
        if ((level$$4).expGap == null) {
            parcel$$6 .writeInt(-1);
        } else {
            parcel$$6 .writeInt(1);
            parcel$$6 .writeInt((level$$4).expGap);
        }
        parcel$$6 .writeString((level$$4).levelName);
        if ((level$$4).exp == null) {
            parcel$$6 .writeInt(-1);
        } else {
            parcel$$6 .writeInt(1);
            parcel$$6 .writeInt((level$$4).exp);
        }
    }

    @Override
    public Assets getParcel() {
        // Returns the wrapped Assets, which is null when the Parcel carried the -1 marker.
        return assets$$0;
    }

    public static final class Creator$$0
        implements Parcelable.Creator<Assets$$Parcelable>
    {

        @Override
        public Assets$$Parcelable createFromParcel(Parcel parcel) {
            return new Assets$$Parcelable(parcel);
        }

        @Override
        public Assets$$Parcelable[] newArray(int size) {
            return new Assets$$Parcelable[size] ;
        }

    }

}
