/*
 * Carries a Banner through an Android Parcel and implements Parceler's ParcelWrapper. A presence
 * flag comes first, then the fields in the fixed order that the Parcel constructor, reached
 * through CREATOR, reads back.
 */
package com.sohu.auto.helpernew.entity;

public class Banner$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.sohu.auto.helpernew.entity.Banner> {
  private com.sohu.auto.helpernew.entity.Banner banner$$1;

  public Banner$$Parcelable(android.os.Parcel parcel$$2) {
    // A leading -1 means a null Banner, and no fields follow.
    banner$$1 = parcel$$2.readInt() == -1 ? null : readcom_sohu_auto_helpernew_entity_Banner(parcel$$2);
  }

  public Banner$$Parcelable(com.sohu.auto.helpernew.entity.Banner banner$$4) {
    banner$$1 = banner$$4;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$3, int flags) {
    if (banner$$1 == null) {
      parcel$$3.writeInt(-1);
    } else {
      parcel$$3.writeInt(1);
      writecom_sohu_auto_helpernew_entity_Banner(banner$$1 , parcel$$3, flags);
    }
  }

  private com.sohu.auto.helpernew.entity.Banner readcom_sohu_auto_helpernew_entity_Banner(android.os.Parcel parcel$$4) {
    com.sohu.auto.helpernew.entity.Banner banner$$0 = new com.sohu.auto.helpernew.entity.Banner();
    java.lang.String string$$0 = parcel$$4.readString();
    banner$$0.link = string$$0;
    java.lang.String string$$1 = parcel$$4.readString();
    banner$$0.pic = string$$1;
    java.lang.Integer integer$$0;
    // A negative flag means type was null and no value follows; otherwise the next int is type.
    if (parcel$$4.readInt() < 0) {
      integer$$0 = null;
    } else {
      integer$$0 = parcel$$4.readInt();
    }
    banner$$0.type = integer$$0;
    return banner$$0;
  }

  /**
   * Written in the order link, pic, type, which the reader must match exactly.
   */
  private void writecom_sohu_auto_helpernew_entity_Banner(com.sohu.auto.helpernew.entity.Banner banner$$1, android.os.Parcel parcel$$5, int flags$$1) {
    parcel$$5.writeString(banner$$1.link);
    parcel$$5.writeString(banner$$1.pic);
    // E.g. type 3 goes out as 1 then 3, and null goes out as a lone -1.
    if (banner$$1.type == null) {
      parcel$$5.writeInt(-1);
    } else {
      parcel$$5.writeInt(1);
      parcel$$5.writeInt(banner$$1.type);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.sohu.auto.helpernew.entity.Banner getParcel() {
    return banner$$1;
  }

  /**
   * Android requires this public static CREATOR field to rebuild the wrapper from a Parcel.
   */
  public static final Creator$$13 CREATOR = new Creator$$13();

  public static final class Creator$$13 implements android.os.Parcelable.Creator<com.sohu.auto.helpernew.entity.Banner$$Parcelable> {
    @Override
    public com.sohu.auto.helpernew.entity.Banner$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
      return new com.sohu.auto.helpernew.entity.Banner$$Parcelable(parcel$$4);
    }

    @Override
    public com.sohu.auto.helpernew.entity.Banner$$Parcelable[] newArray(int size$$4) {
      return new com.sohu.auto.helpernew.entity.Banner$$Parcelable[size$$4];
    }
  }
}
