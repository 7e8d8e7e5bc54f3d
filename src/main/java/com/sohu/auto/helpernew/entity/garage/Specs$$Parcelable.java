/*
 * Wraps a Specs for an Android Parcel, writing a presence marker and then year, name and id in
 * that order. The Parcel constructor reached through CREATOR reads the same order back into a new
 * Specs. Both year and id are nullable Integers, each written as -1 when null or as 1 followed by
 * the value. Changing the order in only one direction would make name and id read from the wrong
 * slots.
 */
package com.sohu.auto.helpernew.entity.garage;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Specs$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.garage.Specs> {

  private com.sohu.auto.helpernew.entity.garage.Specs specs$$5;

  public Specs$$Parcelable(com.sohu.auto.helpernew.entity.garage.Specs specs$$6) {
    specs$$5 = specs$$6;
  }

  @Override
  public com.sohu.auto.helpernew.entity.garage.Specs getParcel() {
    return specs$$5;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    if (specs$$5 == null) {
      parcel$$4.writeInt(-1);
    } else {
      parcel$$4.writeInt(1);
      writeCom_sohu_auto_helpernew_entity_garage_Specs(specs$$5, parcel$$4, flags);
    }
  }

  private void writeCom_sohu_auto_helpernew_entity_garage_Specs(com.sohu.auto.helpernew.entity.garage.Specs specs$$2,
      android.os.Parcel parcel$$5, int flags) {
    // year goes first, so its marker and optional value decide where name starts when read back.
    // Example: year null, name "s", id 7 writes -1, "s", 1, 7.
    if (specs$$2.year == null) {
      parcel$$5.writeInt(-1);
    } else {
      parcel$$5.writeInt(1);
      parcel$$5.writeInt(specs$$2.year);
    }
    parcel$$5.writeString(specs$$2.name);
    if (specs$$2.id == null) {
      parcel$$5.writeInt(-1);
    } else {
      parcel$$5.writeInt(1);
      parcel$$5.writeInt(specs$$2.id);
    }
  }

  public static final Creator$$21 CREATOR = new Creator$$21();

  public static final class Creator$$21 implements android.os.Parcelable.Creator<Specs$$Parcelable> {
    @Override
    public Specs$$Parcelable[] newArray(int size) {
      return new Specs$$Parcelable[size];
    }

    @Override
    public Specs$$Parcelable createFromParcel(android.os.Parcel parcel$$6) {
      return new Specs$$Parcelable(parcel$$6);
    }
  }

  public Specs$$Parcelable(android.os.Parcel parcel$$7) {
    com.sohu.auto.helpernew.entity.garage.Specs specs$$1;
    if (parcel$$7.readInt() == -1) {
      specs$$1 = null;
    } else {
      specs$$1 = readCom_sohu_auto_helpernew_entity_garage_Specs(parcel$$7);
    }
    specs$$5 = specs$$1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private com.sohu.auto.helpernew.entity.garage.Specs readCom_sohu_auto_helpernew_entity_garage_Specs(
      android.os.Parcel parcel$$8) {
    com.sohu.auto.helpernew.entity.garage.Specs specs$$2 = new com.sohu.auto.helpernew.entity.garage.Specs();
    // Each ternary reads a marker and then, only if it is non-negative, the value. Two such pairs
    // bracket the single name read, mirroring the write order.
    specs$$2.year = parcel$$8.readInt() < 0 ? null : parcel$$8.readInt();
    specs$$2.name = parcel$$8.readString();
    specs$$2.id = parcel$$8.readInt() < 0 ? null : parcel$$8.readInt();
    return specs$$2;
  }
}
