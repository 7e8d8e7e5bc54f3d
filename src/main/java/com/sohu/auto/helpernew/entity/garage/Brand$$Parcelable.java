/*
 * Wraps a Brand so it can travel in an Android Parcel. writeToParcel flattens the wrapped object
 * into a fixed field sequence, and the Parcel constructor, reached through CREATOR, reads that
 * same sequence back into a new Brand. A leading int marks whether the object is present: -1 for
 * null and 1 otherwise. The nullable id uses the same marker before its value. Writer and reader
 * must keep the order name then id in step, or later reads shift onto the wrong values.
 */
package com.sohu.auto.helpernew.entity.garage;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Brand$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.garage.Brand> {

  private com.sohu.auto.helpernew.entity.garage.Brand brand$$6;

  public Brand$$Parcelable(com.sohu.auto.helpernew.entity.garage.Brand brand$$7) {
    brand$$6 = brand$$7;
  }

  @Override
  public com.sohu.auto.helpernew.entity.garage.Brand getParcel() {
    return brand$$6;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    // The -1 marker lets the reading constructor restore null without reading any fields.
    if (brand$$6 == null) {
      parcel$$4.writeInt(-1);
    } else {
      parcel$$4.writeInt(1);
      writeCom_sohu_auto_helpernew_entity_garage_Brand(brand$$6, parcel$$4, flags);
    }
  }

  private void writeCom_sohu_auto_helpernew_entity_garage_Brand(com.sohu.auto.helpernew.entity.garage.Brand brand$$4,
      android.os.Parcel parcel$$5, int flags) {
    parcel$$5.writeString(brand$$4.name);
    if (brand$$4.id == null) {
      parcel$$5.writeInt(-1);
    } else {
      parcel$$5.writeInt(1);
      parcel$$5.writeInt(brand$$4.id);
    }
  }

  public static final Creator$$17 CREATOR = new Creator$$17();

  public static final class Creator$$17 implements android.os.Parcelable.Creator<Brand$$Parcelable> {
    @Override
    public Brand$$Parcelable[] newArray(int size) {
      return new Brand$$Parcelable[size];
    }

    @Override
    public Brand$$Parcelable createFromParcel(android.os.Parcel parcel$$6) {
      return new Brand$$Parcelable(parcel$$6);
    }
  }

  public Brand$$Parcelable(android.os.Parcel parcel$$7) {
    com.sohu.auto.helpernew.entity.garage.Brand brand$$3;
    if (parcel$$7.readInt() == -1) {
      brand$$3 = null;
    } else {
      brand$$3 = readCom_sohu_auto_helpernew_entity_garage_Brand(parcel$$7);
    }
    brand$$6 = brand$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private com.sohu.auto.helpernew.entity.garage.Brand readCom_sohu_auto_helpernew_entity_garage_Brand(
      android.os.Parcel parcel$$8) {
    com.sohu.auto.helpernew.entity.garage.Brand brand$$4 = new com.sohu.auto.helpernew.entity.garage.Brand();
    brand$$4.name = parcel$$8.readString();
    // The first readInt consumes the presence marker. Only when that marker is non-negative is the
    // second readInt the stored id, so the two calls must stay in this order.
    brand$$4.id = parcel$$8.readInt() < 0 ? null : parcel$$8.readInt();
    return brand$$4;
  }
}
