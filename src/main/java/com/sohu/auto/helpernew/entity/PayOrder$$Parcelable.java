/*
 * Converts a PayOrder and everything nested in it (an agent, a list of violations and a bill) to
 * and from an Android Parcel. writeToParcel writes a leading marker and then, through
 * writePayOrder, each nested part in a fixed order. The Parcel constructor reads the same marker
 * and rebuilds the object tree through readPayOrder and its helpers. Each write helper has a read
 * twin that must consume the same ints and strings in the same order, because the stream carries
 * no field names. A nullable value is preceded by 1 when present and by -1 when null.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class PayOrder$$Parcelable implements Parcelable, ParcelWrapper<PayOrder> {
    /**
     * The wrapped order. It may be null, in which case it is written as a single -1.
     */
    private PayOrder payOrder;

    public PayOrder$$Parcelable(Parcel in) {
        PayOrder value = null;
        // -1 means the writer held a null order. Any other value (1 in practice) means an order
        // body follows.
        int isNotNull = in.readInt();
        if (isNotNull != -1) {
            value = readPayOrder(in);
        }

        this.payOrder = value;
    }

    /**
     * Keeps the reference as given, so changes made to the order before writeToParcel appear in
     * the output.
     */
    public PayOrder$$Parcelable(PayOrder payOrder) {
        super();
        this.payOrder = payOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The marker written here is the one the Parcel constructor checks before it reads the
        // body.
        if (payOrder == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writePayOrder(payOrder, dest, flags);
        }
    }

    /**
     * Reads the order back in the sequence writePayOrder used: the agent marker and body, then the
     * violation count and elements, then the bill marker and body.
     */
    private PayOrder readPayOrder(Parcel in) {
        PayOrder obj = new PayOrder();

        PayAgent agent;
        PayViolation violation;
        PayBill bill;
        if (in.readInt() == -1) {
            agent = null;
        } else {
            agent = readPayAgent(in);
        }
        obj.agent = agent;
        // The count also serves as the null marker: -1 gives a null list, 0 an empty list, and n
        // means n elements follow, each with its own marker. For example, [v, null] arrives as 2,
        // 1, v's body, -1.
        int size = in.readInt();
        ArrayList<PayViolation> violations;
        if (size < 0) {
            violations = null;
        } else {
            violations = new ArrayList<>();
            // Counts down from size, so a size of 0 skips the loop and leaves an empty list rather
            // than null.
            for (int remaining = size; remaining > 0; --remaining) {
                if (in.readInt() == -1) {
                    violation = null;
                } else {
                    violation = readPayViolation(in);
                }
                violations.add(violation);
            }

        }

        obj.violations = violations;
        if (in.readInt() == -1) {
            bill = null;
        } else {
            bill = readPayBill(in);
        }
        obj.bill = bill;
        return obj;
    }

    /**
     * Reads tollAmount as a string first, then agentId, tollMethod, schemeId and numberOfDays in
     * turn. Each of these is a marker int, followed by a value int only when the marker is not
     * negative.
     */
    private PayAgent readPayAgent(Parcel in) {
        PayAgent obj = new PayAgent();

        Integer agentId;
        Integer tollMethod;
        Integer schemeId;
        Integer numberOfDays;
        obj.tollAmount = in.readString();
        // Only the sign of the marker is checked. A negative marker means no value int follows it.
        if (in.readInt() < 0) {
            agentId = null;
        } else {
            agentId = Integer.valueOf(in.readInt());
        }
        obj.agentId = agentId;
        if (in.readInt() < 0) {
            tollMethod = null;
        } else {
            tollMethod = Integer.valueOf(in.readInt());
        }
        obj.tollMethod = tollMethod;
        if (in.readInt() < 0) {
            schemeId = null;
        } else {
            schemeId = Integer.valueOf(in.readInt());
        }
        obj.schemeId = schemeId;
        if (in.readInt() < 0) {
            numberOfDays = null;
        } else {
            numberOfDays = Integer.valueOf(in.readInt());
        }
        obj.numberOfDays = numberOfDays;
        return obj;
    }

    /**
     * Uses the same body layout as PayViolation$$Parcelable, so the two read/write pairs must be
     * changed together.
     */
    private PayViolation readPayViolation(Parcel in) {
        PayViolation obj = new PayViolation();

        Integer violationQueryId;
        Integer violationId;
        if (in.readInt() < 0) {
            violationQueryId = null;
        } else {
            violationQueryId = Integer.valueOf(in.readInt());
        }
        obj.violationQueryId = violationQueryId;
        // Uses the same size-as-marker scheme as the violations list. A null element is a lone -1
        // with no value after it.
        int size = in.readInt();
        ArrayList<Integer> violationIds;
        if (size < 0) {
            violationIds = null;
        } else {
            violationIds = new ArrayList<>();
            for (int remaining = size; remaining > 0; --remaining) {
                if (in.readInt() < 0) {
                    violationId = null;
                } else {
                    violationId = Integer.valueOf(in.readInt());
                }
                violationIds.add(violationId);
            }

        }

        obj.violationIds = violationIds;
        return obj;
    }

    /**
     * Gender is the only field here with a presence marker. The strings come straight from
     * readString, which returns the nulls that writeString wrote.
     */
    private PayBill readPayBill(Parcel in) {
        PayBill obj = new PayBill();

        Integer gender;
        obj.totalAmount = in.readString();
        if (in.readInt() < 0) {
            gender = null;
        } else {
            gender = Integer.valueOf(in.readInt());
        }
        obj.gender = gender;
        obj.mobile = in.readString();
        obj.name = in.readString();
        obj.totalFines = in.readString();
        obj.totalServiceCharge = in.readString();
        return obj;
    }

    /**
     * Writes the three parts in the order readPayOrder expects. A null part is written as a lone
     * -1 and nothing else.
     */
    private void writePayOrder(PayOrder obj, Parcel dest, int flags) {
        if (obj.agent != null) {
            dest.writeInt(1);
            writePayAgent(obj.agent, dest, flags);
        } else {
            dest.writeInt(-1);
        }
        if (obj.violations != null) {
            // The size goes out before the elements and acts as the presence marker, so a non-null
            // empty list writes 0 while a null list writes -1.
            dest.writeInt(obj.violations.size());
            for (PayViolation violation : obj.violations) {
                if (violation == null) {
                    dest.writeInt(-1);
                } else {
                    dest.writeInt(1);
                    writePayViolation(violation, dest, flags);
                }
            }
        } else {
            dest.writeInt(-1);
        }
        if (obj.bill != null) {
            dest.writeInt(1);
            writePayBill(obj.bill, dest, flags);
        } else {
            dest.writeInt(-1);
        }
    }

    /**
     * For example, tollAmount with agentId 5 and the other three integers null writes: the string,
     * 1, 5, -1, -1, -1.
     */
    private void writePayAgent(PayAgent obj, Parcel dest, int flags) {
        dest.writeString(obj.tollAmount);
        if (obj.agentId != null) {
            dest.writeInt(1);
            dest.writeInt(obj.agentId.intValue());
        } else {
            dest.writeInt(-1);
        }
        if (obj.tollMethod != null) {
            dest.writeInt(1);
            dest.writeInt(obj.tollMethod.intValue());
        } else {
            dest.writeInt(-1);
        }
        if (obj.schemeId != null) {
            dest.writeInt(1);
            dest.writeInt(obj.schemeId.intValue());
        } else {
            dest.writeInt(-1);
        }
        if (obj.numberOfDays != null) {
            dest.writeInt(1);
            dest.writeInt(obj.numberOfDays.intValue());
        } else {
            dest.writeInt(-1);
        }
    }

    /**
     * Each id takes two ints when present (1 and then the value) and one int when null (-1).
     */
    private void writePayViolation(PayViolation obj, Parcel dest, int flags) {
        if (obj.violationQueryId != null) {
            dest.writeInt(1);
            dest.writeInt(obj.violationQueryId.intValue());
        } else {
            dest.writeInt(-1);
        }
        if (obj.violationIds != null) {
            dest.writeInt(obj.violationIds.size());
            for (Integer violationId : obj.violationIds) {
                if (violationId == null) {
                    dest.writeInt(-1);
                } else {
                    dest.writeInt(1);
                    dest.writeInt(violationId.intValue());
                }
            }
        } else {
            dest.writeInt(-1);
        }
    }

    /**
     * The five strings use writeString, which keeps nulls, so only gender needs a marker.
     */
    private void writePayBill(PayBill obj, Parcel dest, int flags) {
        dest.writeString(obj.totalAmount);
        if (obj.gender != null) {
            dest.writeInt(1);
            dest.writeInt(obj.gender.intValue());
        } else {
            dest.writeInt(-1);
        }
        dest.writeString(obj.mobile);
        dest.writeString(obj.name);
        dest.writeString(obj.totalFines);
        dest.writeString(obj.totalServiceCharge);
    }

    /**
     * No file descriptors or other special objects are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PayOrder getParcel() {
        return this.payOrder;
    }

    /**
     * Android looks up the static field named CREATOR to rebuild this wrapper from a Parcel.
     */
    public static final Creator$$33 CREATOR = new Creator$$33();

    public static final class Creator$$33 implements Parcelable.Creator<PayOrder$$Parcelable> {
        @Override
        public PayOrder$$Parcelable createFromParcel(Parcel in) {
            // Passes the whole stream to the Parcel constructor, which reads the leading marker
            // first.
            return new PayOrder$$Parcelable(in);
        }

        @Override
        public PayOrder$$Parcelable[] newArray(int size) {
            return new PayOrder$$Parcelable[size];
        }
    }

}
