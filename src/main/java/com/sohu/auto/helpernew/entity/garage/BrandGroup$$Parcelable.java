/*
 * Wraps a BrandGroup for an Android Parcel. writeToParcel writes a presence marker, then the
 * brands list as a count followed by each Brand behind its own marker, then firstLetter. The
 * Parcel constructor used by CREATOR reads that sequence back in the same order. A null list is
 * written as a count of -1 and read back as null, while an empty list writes 0 and comes back as
 * an empty ArrayList. Each Brand entry uses the same name-then-id layout as a single Brand.
 */
package com.sohu.auto.helpernew.entity.garage;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class BrandGroup$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.garage.BrandGroup> {

  private com.sohu.auto.helpernew.entity.garage.BrandGroup brandGroup$$7;

  public BrandGroup$$Parcelable(com.sohu.auto.helpernew.entity.garage.BrandGroup brandGroup$$8) {
    brandGroup$$7 = brandGroup$$8;
  }

  @Override
  public com.sohu.auto.helpernew.entity.garage.BrandGroup getParcel() {
    return brandGroup$$7;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    if (brandGroup$$7 == null) {
      parcel$$4.writeInt(-1);
    } else {
      parcel$$4.writeInt(1);
      writeCom_sohu_auto_helpernew_entity_garage_BrandGroup(brandGroup$$7, parcel$$4, flags);
    }
  }

  private void writeCom_sohu_auto_helpernew_entity_garage_BrandGroup(com.sohu.auto.helpernew.entity.garage.BrandGroup brandGroup$$4,
      android.os.Parcel parcel$$5, int flags) {
    if (brandGroup$$4.brands == null) {
      parcel$$5.writeInt(-1);
    } else {
      // The size also serves as the null marker: -1 means no list, and any non-negative count is
      // followed by exactly that many entries. Example: brands [A(name "x", id 5), null] writes 2,
      // 1, "x", 1, 5, -1.
      parcel$$5.writeInt(brandGroup$$4.brands.size());
      for (com.sohu.auto.helpernew.entity.garage.Brand brand$$5 : brandGroup$$4.brands) {
        if (brand$$5 == null) {
          parcel$$5.writeInt(-1);
        } else {
          parcel$$5.writeInt(1);
          writeCom_sohu_auto_helpernew_entity_garage_Brand(brand$$5, parcel$$5, flags);
        }
      }
    }
    // firstLetter follows the list, so the reader must finish the whole list before it can reach
    // this string.
    parcel$$5.writeString(brandGroup$$4.firstLetter);
  }

  private void writeCom_sohu_auto_helpernew_entity_garage_Brand(com.sohu.auto.helpernew.entity.garage.Brand brand$$6,
      android.os.Parcel parcel$$6, int flags) {
    parcel$$6.writeString(brand$$6.name);
    if (brand$$6.id == null) {
      parcel$$6.writeInt(-1);
    } else {
      parcel$$6.writeInt(1);
      parcel$$6.writeInt(brand$$6.id);
    }
  }

  public static final Creator$$18 CREATOR = new Creator$$18();

  public static final class Creator$$18 implements android.os.Parcelable.Creator<BrandGroup$$Parcelable> {
    @Override
    public BrandGroup$$Parcelable[] newArray(int size) {
      return new BrandGroup$$Parcelable[size];
    }

    @Override
    public BrandGroup$$Parcelable createFromParcel(android.os.Parcel parcel$$8) {
      return new BrandGroup$$Parcelable(parcel$$8);
    }
  }

  public BrandGroup$$Parcelable(android.os.Parcel parcel$$9) {
    com.sohu.auto.helpernew.entity.garage.BrandGroup brandGroup$$3;
    if (parcel$$9.readInt() == -1) {
      brandGroup$$3 = null;
    } else {
      brandGroup$$3 = readCom_sohu_auto_helpernew_entity_garage_BrandGroup(parcel$$9);
    }
    brandGroup$$7 = brandGroup$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private com.sohu.auto.helpernew.entity.garage.BrandGroup readCom_sohu_auto_helpernew_entity_garage_BrandGroup(
      android.os.Parcel parcel$$10) {
    com.sohu.auto.helpernew.entity.garage.BrandGroup brandGroup$$4 = new com.sohu.auto.helpernew.entity.garage.BrandGroup();
    java.util.List<com.sohu.auto.helpernew.entity.garage.Brand> list$$3;
    int int$$0 = parcel$$10.readInt();
    // Any negative count is treated as a null list, while a count of 0 yields an empty list rather
    // than null.
    if (int$$0 < 0) {
      list$$3 = null;
    } else {
      list$$3 = new java.util.ArrayList<com.sohu.auto.helpernew.entity.garage.Brand>();
      for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
        com.sohu.auto.helpernew.entity.garage.Brand brand$$3;
        if (parcel$$10.readInt() == -1) {
          brand$$3 = null;
        } else {
          brand$$3 = readCom_sohu_auto_helpernew_entity_garage_Brand(parcel$$10);
        }
        list$$3.add(brand$$3);
      }
    }
    brandGroup$$4.brands = list$$3;
    brandGroup$$4.firstLetter = parcel$$10.readString();
    return brandGroup$$4;
  }

  private com.sohu.auto.helpernew.entity.garage.Brand readCom_sohu_auto_helpernew_entity_garage_Brand(
      android.os.Parcel parcel$$11) {
    com.sohu.auto.helpernew.entity.garage.Brand brand$$4 = new com.sohu.auto.helpernew.entity.garage.Brand();
    brand$$4.name = parcel$$11.readString();
    // The marker comes first, and the second readInt runs only when that marker is non-negative,
    // matching the 1-then-id pair written above.
    brand$$4.id = parcel$$11.readInt() < 0 ? null : parcel$$11.readInt();
    return brand$$4;
  }
}
