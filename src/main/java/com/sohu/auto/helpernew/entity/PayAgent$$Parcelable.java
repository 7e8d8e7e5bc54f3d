/*
 * Wraps a PayAgent as an Android Parcelable through Parceler, writing its amount string followed
 * by four nullable Integer fields. Each Integer goes out as a -1 when null, or as a 1 followed by
 * its value, and the whole object is preceded by the same kind of marker. The Parcel constructor,
 * through readPayAgent, reads back in exactly the writer's order, so adding or moving a field
 * means changing both sides together. getParcel returns the wrapped object, null included.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PayAgent$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.PayAgent> {

  private com.sohu.auto.helpernew.entity.PayAgent payAgent;

  public PayAgent$$Parcelable(com.sohu.auto.helpernew.entity.PayAgent payAgent) {
    this.payAgent = payAgent;
  }

  @Override
  public com.sohu.auto.helpernew.entity.PayAgent getParcel() {
    return payAgent;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // -1 marks a null value, 1 a present one
    if (payAgent == null) {
      dest.writeInt(-1);
    } else {
      dest.writeInt(1);
      writePayAgent(payAgent, dest, flags);
    }
  }

  /**
   * tollAmount goes first through writeString, which records null strings itself, so it needs no
   * marker; the four Integers follow in a fixed order: agentId, tollMethod, schemeId,
   * numberOfDays.
   */
  private void writePayAgent(com.sohu.auto.helpernew.entity.PayAgent payAgent, Parcel parcel, int parcelableFlags) {
    parcel.writeString(payAgent.tollAmount);
    // For agentId 12 with the other three null, the ints after the string are 1, 12, -1, -1, -1.
    if (payAgent.agentId == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt((payAgent.agentId).intValue());
    }
    if (payAgent.tollMethod == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt((payAgent.tollMethod).intValue());
    }
    if (payAgent.schemeId == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt((payAgent.schemeId).intValue());
    }
    if (payAgent.numberOfDays == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt((payAgent.numberOfDays).intValue());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Static field the platform reads by name to rebuild the wrapper.
   */
  public final static Creator$$31 CREATOR = new Creator$$31();

  public static final class Creator$$31 implements Parcelable.Creator<com.sohu.auto.helpernew.entity.PayAgent$$Parcelable> {

    @Override
    public com.sohu.auto.helpernew.entity.PayAgent$$Parcelable createFromParcel(Parcel parcel) {
      return new com.sohu.auto.helpernew.entity.PayAgent$$Parcelable(parcel);
    }

    @Override
    public com.sohu.auto.helpernew.entity.PayAgent$$Parcelable[] newArray(int size) {
      return new com.sohu.auto.helpernew.entity.PayAgent$$Parcelable[size];
    }

  }

  public PayAgent$$Parcelable(Parcel parcel) {
    com.sohu.auto.helpernew.entity.PayAgent payAgent;
    // Only an exact -1 means null here, while the field markers below are tested with < 0.
    if (parcel.readInt() == -1) {
      payAgent = null;
    } else {
      payAgent = readPayAgent(parcel);
    }
    this.payAgent = ((com.sohu.auto.helpernew.entity.PayAgent) payAgent);
  }

  private com.sohu.auto.helpernew.entity.PayAgent readPayAgent(Parcel parcel) {
    com.sohu.auto.helpernew.entity.PayAgent payAgent = new com.sohu.auto.helpernew.entity.PayAgent();
    // Read first because writePayAgent writes the string before any Integer.
    payAgent.tollAmount = parcel.readString();
    Integer agentId;
    if (parcel.readInt() < 0) {
      agentId = null;
    } else {
      agentId = parcel.readInt();
    }
    payAgent.agentId = ((Integer) agentId);
    Integer tollMethod;
    if (parcel.readInt() < 0) {
      tollMethod = null;
    } else {
      tollMethod = parcel.readInt();
    }
    payAgent.tollMethod = ((Integer) tollMethod);
    Integer schemeId;
    if (parcel.readInt() < 0) {
      schemeId = null;
    } else {
      schemeId = parcel.readInt();
    }
    payAgent.schemeId = ((Integer) schemeId);
    Integer numberOfDays;
    if (parcel.readInt() < 0) {
      numberOfDays = null;
    } else {
      numberOfDays = parcel.readInt();
    }
    payAgent.numberOfDays = ((Integer) numberOfDays);
    return payAgent;
  }

}
