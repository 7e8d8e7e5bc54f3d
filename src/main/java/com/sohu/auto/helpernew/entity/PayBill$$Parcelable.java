/*
 * Wraps a PayBill as an Android Parcelable through Parceler: a leading -1 or 1 marks a null or
 * present bill, then five strings and one nullable Integer follow. The write and read helpers use
 * the order totalAmount, gender, mobile, name, totalFines, totalServiceCharge. That order differs
 * from the field order in PayBill, so both helpers must be edited together.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PayBill$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.PayBill> {

  private com.sohu.auto.helpernew.entity.PayBill payBill;

  public PayBill$$Parcelable(com.sohu.auto.helpernew.entity.PayBill payBill) {
    this.payBill = payBill;
  }

  @Override
  public com.sohu.auto.helpernew.entity.PayBill getParcel() {
    return payBill;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // -1 marks a null value, 1 a present one
    if (payBill == null) {
      dest.writeInt(-1);
    } else {
      dest.writeInt(1);
      writePayBill(payBill, dest, flags);
    }
  }

  /**
   * gender is the only field with its own marker, since writeString records null strings itself; a
   * bill with gender 0 writes the amount string, then the ints 1, 0, then the four remaining
   * strings.
   */
  private void writePayBill(com.sohu.auto.helpernew.entity.PayBill payBill, Parcel parcel, int parcelableFlags) {
    parcel.writeString(payBill.totalAmount);
    if (payBill.gender == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt((payBill.gender).intValue());
    }
    parcel.writeString(payBill.mobile);
    parcel.writeString(payBill.name);
    parcel.writeString(payBill.totalFines);
    parcel.writeString(payBill.totalServiceCharge);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Static field the platform reads by name to rebuild the wrapper.
   */
  public final static Creator$$32 CREATOR = new Creator$$32();

  public static final class Creator$$32 implements Parcelable.Creator<com.sohu.auto.helpernew.entity.PayBill$$Parcelable> {

    @Override
    public com.sohu.auto.helpernew.entity.PayBill$$Parcelable createFromParcel(Parcel parcel) {
      return new com.sohu.auto.helpernew.entity.PayBill$$Parcelable(parcel);
    }

    @Override
    public com.sohu.auto.helpernew.entity.PayBill$$Parcelable[] newArray(int size) {
      return new com.sohu.auto.helpernew.entity.PayBill$$Parcelable[size];
    }

  }

  public PayBill$$Parcelable(Parcel parcel) {
    com.sohu.auto.helpernew.entity.PayBill payBill;
    // Only an exact -1 yields a null bill; any other leading value starts readPayBill.
    if (parcel.readInt() == -1) {
      payBill = null;
    } else {
      payBill = readPayBill(parcel);
    }
    this.payBill = ((com.sohu.auto.helpernew.entity.PayBill) payBill);
  }

  private com.sohu.auto.helpernew.entity.PayBill readPayBill(Parcel parcel) {
    com.sohu.auto.helpernew.entity.PayBill payBill = new com.sohu.auto.helpernew.entity.PayBill();
    payBill.totalAmount = parcel.readString();
    Integer gender;
    // Any negative marker means the writer stored a null gender; otherwise the next int is its
    // value.
    if (parcel.readInt() < 0) {
      gender = null;
    } else {
      gender = parcel.readInt();
    }
    payBill.gender = ((Integer) gender);
    payBill.mobile = parcel.readString();
    payBill.name = parcel.readString();
    payBill.totalFines = parcel.readString();
    payBill.totalServiceCharge = parcel.readString();
    return payBill;
  }

}
