/*
 * Carries an Article through an Android Parcel and implements Parceler's ParcelWrapper.
 * writeToParcel writes a presence flag and then the fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that order.
 */
package com.sohu.auto.helpernew.entity;

public class Article$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.sohu.auto.helpernew.entity.Article> {
  private com.sohu.auto.helpernew.entity.Article article$$2;

  public Article$$Parcelable(android.os.Parcel parcel$$2) {
    // A leading -1 means a null Article was written, and no fields follow.
    this.article$$2 = parcel$$2.readInt() == -1 ? null :  readcom_sohu_auto_helpernew_entity_Article(parcel$$2);
  }

  public Article$$Parcelable(com.sohu.auto.helpernew.entity.Article article$$4) {
    this.article$$2 = article$$4;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$3, int flags) {
    if (this.article$$2 == null) {
      parcel$$3.writeInt(-1);
    } else {
      parcel$$3.writeInt(1);
      writecom_sohu_auto_helpernew_entity_Article(this.article$$2, parcel$$3, flags);
    }
  }

  private com.sohu.auto.helpernew.entity.Article readcom_sohu_auto_helpernew_entity_Article(android.os.Parcel parcel$$4) {
    com.sohu.auto.helpernew.entity.Article article$$0 = new com.sohu.auto.helpernew.entity.Article();
    article$$0.cover = parcel$$4.readString();
    article$$0.activedAt = parcel$$4.readLong();
    article$$0.shareContent = parcel$$4.readString();
    article$$0.activedAtDesc = parcel$$4.readString();
    article$$0.link = parcel$$4.readString();
    // The flag is read first. Only a non-negative flag is followed by a second readInt holding the
    // id, matching the writer's 1-then-value or lone -1.
    article$$0.id = parcel$$4.readInt() < 0 ? null : parcel$$4.readInt();
    article$$0.tag = parcel$$4.readString();
    article$$0.title = parcel$$4.readString();

    return article$$0;
  }

  /**
   * The reader expects exactly this order: cover, activedAt, shareContent, activedAtDesc, link,
   * id, tag, title.
   */
  private void writecom_sohu_auto_helpernew_entity_Article(com.sohu.auto.helpernew.entity.Article article$$1, android.os.Parcel parcel$$5, int flags$$1) {
    parcel$$5.writeString(article$$1.cover);
    // activedAt is a primitive long, so it is written directly with no null flag.
    parcel$$5.writeLong(article$$1.activedAt);
    parcel$$5.writeString(article$$1.shareContent);
    parcel$$5.writeString(article$$1.activedAtDesc);
    parcel$$5.writeString(article$$1.link);
    if (article$$1.id == null) {
      parcel$$5.writeInt(-1);
    } else {
      parcel$$5.writeInt(1);
      parcel$$5.writeInt(article$$1.id);
    }
    parcel$$5.writeString(article$$1.tag);
    parcel$$5.writeString(article$$1.title);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.sohu.auto.helpernew.entity.Article getParcel() {
    return this.article$$2;
  }

  /**
   * Android requires this public static CREATOR field to rebuild the wrapper from a Parcel.
   */
  public static final Creator$$12 CREATOR = new Creator$$12();

  public static final class Creator$$12 implements android.os.Parcelable.Creator<com.sohu.auto.helpernew.entity.Article$$Parcelable> {
    @Override
    public com.sohu.auto.helpernew.entity.Article$$Parcelable createFromParcel(android.os.Parcel parcel$$1) {
      return new com.sohu.auto.helpernew.entity.Article$$Parcelable(parcel$$1);
    }

    @Override
    public com.sohu.auto.helpernew.entity.Article$$Parcelable[] newArray(int size) {
      return new com.sohu.auto.helpernew.entity.Article$$Parcelable[size];
    }
  }
}
