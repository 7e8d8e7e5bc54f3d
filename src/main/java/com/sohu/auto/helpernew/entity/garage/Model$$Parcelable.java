/*
 * Wraps a Model for an Android Parcel, writing a presence marker and then name, id and pic in that
 * fixed order. The Parcel constructor reached through CREATOR reads them back in the same order
 * into a new Model. The id is nullable, so it goes out as a -1 marker when null, or as 1 followed
 * by its value. Any change to the field order must be made in both the write and read helpers.
 */
package com.sohu.auto.helpernew.entity.garage;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Model$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.garage.Model> {

  private com.sohu.auto.helpernew.entity.garage.Model model$$6;

  public Model$$Parcelable(com.sohu.auto.helpernew.entity.garage.Model model$$7) {
    model$$6 = model$$7;
  }

  @Override
  public com.sohu.auto.helpernew.entity.garage.Model getParcel() {
    return model$$6;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    if (model$$6 == null) {
      parcel$$4.writeInt(-1);
    } else {
      parcel$$4.writeInt(1);
      writeCom_sohu_auto_helpernew_entity_garage_Model(model$$6, parcel$$4, flags);
    }
  }

  private void writeCom_sohu_auto_helpernew_entity_garage_Model(com.sohu.auto.helpernew.entity.garage.Model model$$4,
      android.os.Parcel parcel$$5, int flags) {
    parcel$$5.writeString(model$$4.name);
    if (model$$4.id == null) {
      parcel$$5.writeInt(-1);
    } else {
      parcel$$5.writeInt(1);
      parcel$$5.writeInt(model$$4.id);
    }
    // pic is written after the id pair, so the reader must consume the id marker and any value
    // before reading it.
    parcel$$5.writeString(model$$4.pic);
  }

  public static final Creator$$19 CREATOR = new Creator$$19();

  public static final class Creator$$19 implements android.os.Parcelable.Creator<Model$$Parcelable> {
    @Override
    public Model$$Parcelable[] newArray(int size) {
      return new Model$$Parcelable[size];
    }

    @Override
    public Model$$Parcelable createFromParcel(android.os.Parcel parcel$$6) {
      return new Model$$Parcelable(parcel$$6);
    }
  }

  public Model$$Parcelable(android.os.Parcel parcel$$7) {
    com.sohu.auto.helpernew.entity.garage.Model model$$3;
    if (parcel$$7.readInt() == -1) {
      model$$3 = null;
    } else {
      model$$3 = readCom_sohu_auto_helpernew_entity_garage_Model(parcel$$7);
    }
    model$$6 = model$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private com.sohu.auto.helpernew.entity.garage.Model readCom_sohu_auto_helpernew_entity_garage_Model(
      android.os.Parcel parcel$$8) {
    com.sohu.auto.helpernew.entity.garage.Model model$$4 = new com.sohu.auto.helpernew.entity.garage.Model();
    model$$4.name = parcel$$8.readString();
    // The ternary reads the marker first. A negative marker gives null and skips the value read,
    // which keeps the pic read aligned.
    model$$4.id = parcel$$8.readInt() < 0 ? null : parcel$$8.readInt();
    model$$4.pic = parcel$$8.readString();
    return model$$4;
  }
}
