/*
 * Converts a Promotion to and from an Android Parcel. writeToParcel writes a leading 1 or -1 for
 * the wrapped promotion and then every field through writePromotion. The Parcel constructor checks
 * that marker and reads the fields back through readPromotion in the same order. Each nullable
 * number is written as a marker int (1 if present, -1 if null), followed by the value only when
 * present. Strings go through writeString and readString directly.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Promotion$$Parcelable implements Parcelable, ParcelWrapper<Promotion> {
    private Promotion promotion;

    public Promotion$$Parcelable(Parcel in) {
        Promotion value = null;
        // Only -1 means null; for any other value the body is read.
        int isNotNull = in.readInt();
        if (isNotNull != -1) {
            value = readPromotion(in);
        }

        this.promotion = value;
    }

    public Promotion$$Parcelable(Promotion promotion) {
        super();
        this.promotion = promotion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (promotion == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writePromotion(promotion, dest, flags);
        }
    }

    /**
     * The reading order (ordersCount, deadLineDesc, providerId, promoType, daysLeft, id,
     * ordersQuota, title, deadLine, providerName) must match writePromotion exactly, since one
     * misplaced read shifts every later one.
     */
    private Promotion readPromotion(Parcel in) {
        Promotion obj = new Promotion();

        Integer ordersCount;
        Integer providerId;
        Integer promoType;
        Integer daysLeft;
        Integer id;
        Integer ordersQuota;
        Long deadLine;
        if (in.readInt() < 0) {
            ordersCount = null;
        } else {
            ordersCount = Integer.valueOf(in.readInt());
        }
        obj.ordersCount = ordersCount;
        obj.deadLineDesc = in.readString();
        if (in.readInt() < 0) {
            providerId = null;
        } else {
            providerId = Integer.valueOf(in.readInt());
        }
        obj.providerId = providerId;
        if (in.readInt() < 0) {
            promoType = null;
        } else {
            promoType = Integer.valueOf(in.readInt());
        }
        obj.promoType = promoType;
        if (in.readInt() < 0) {
            daysLeft = null;
        } else {
            daysLeft = Integer.valueOf(in.readInt());
        }
        obj.daysLeft = daysLeft;
        if (in.readInt() < 0) {
            id = null;
        } else {
            id = Integer.valueOf(in.readInt());
        }
        obj.id = id;
        if (in.readInt() < 0) {
            ordersQuota = null;
        } else {
            ordersQuota = Integer.valueOf(in.readInt());
        }
        obj.ordersQuota = ordersQuota;
        obj.title = in.readString();
        // deadLine is the only long field. Its marker is still an int, but the value is read with
        // readLong, so a present deadline takes one int and one long.
        if (in.readInt() < 0) {
            deadLine = null;
        } else {
            deadLine = Long.valueOf(in.readLong());
        }
        obj.deadLine = deadLine;
        obj.providerName = in.readString();
        return obj;
    }

    /**
     * For example, a promotion with only id 9 and a title set writes: -1, null string, -1, -1, -1,
     * 1, 9, -1, the title, -1, null string.
     */
    private void writePromotion(Promotion obj, Parcel dest, int flags) {
        if (obj.ordersCount != null) {
            dest.writeInt(1);
            dest.writeInt(obj.ordersCount.intValue());
        } else {
            dest.writeInt(-1);
        }
        dest.writeString(obj.deadLineDesc);
        if (obj.providerId != null) {
            dest.writeInt(1);
            dest.writeInt(obj.providerId.intValue());
        } else {
            dest.writeInt(-1);
        }
        if (obj.promoType != null) {
            dest.writeInt(1);
            dest.writeInt(obj.promoType.intValue());
        } else {
            dest.writeInt(-1);
        }
        if (obj.daysLeft != null) {
            dest.writeInt(1);
            dest.writeInt(obj.daysLeft.intValue());
        } else {
            dest.writeInt(-1);
        }
        if (obj.id != null) {
            dest.writeInt(1);
            dest.writeInt(obj.id.intValue());
        } else {
            dest.writeInt(-1);
        }
        if (obj.ordersQuota != null) {
            dest.writeInt(1);
            dest.writeInt(obj.ordersQuota.intValue());
        } else {
            dest.writeInt(-1);
        }
        dest.writeString(obj.title);
        // The marker and the value have different widths, so the reader must pair readInt with
        // readLong at this same spot.
        if (obj.deadLine != null) {
            dest.writeInt(1);
            dest.writeLong(obj.deadLine.longValue());
        } else {
            dest.writeInt(-1);
        }
        dest.writeString(obj.providerName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Promotion getParcel() {
        return this.promotion;
    }

    /**
     * Android looks up this static field named CREATOR to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$35 CREATOR = new Creator$$35();

    public static final class Creator$$35 implements Parcelable.Creator<Promotion$$Parcelable> {
        @Override
        public Promotion$$Parcelable createFromParcel(Parcel in) {
            return new Promotion$$Parcelable(in);
        }

        @Override
        public Promotion$$Parcelable[] newArray(int size) {
            return new Promotion$$Parcelable[size];
        }
    }

}
