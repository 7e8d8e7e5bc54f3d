/*
 * Wraps a ModelGroup for an Android Parcel. writeToParcel emits a presence marker, then the models
 * list as a count followed by each Model behind its own marker, then the group's name and its
 * nullable id. The Parcel constructor used by CREATOR reads that sequence back in the same order.
 * A null list becomes a count of -1 and reads back as null, while an empty list reads back as an
 * empty ArrayList. Each Model inside the list uses the name, id, pic layout.
 */
package com.sohu.auto.helpernew.entity.garage;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ModelGroup$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.garage.ModelGroup> {

  private com.sohu.auto.helpernew.entity.garage.ModelGroup modelGroup$$7;

  public ModelGroup$$Parcelable(com.sohu.auto.helpernew.entity.garage.ModelGroup modelGroup$$8) {
    modelGroup$$7 = modelGroup$$8;
  }

  @Override
  public com.sohu.auto.helpernew.entity.garage.ModelGroup getParcel() {
    return modelGroup$$7;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    if (modelGroup$$7 == null) {
      parcel$$4.writeInt(-1);
    } else {
      parcel$$4.writeInt(1);
      writeCom_sohu_auto_helpernew_entity_garage_ModelGroup(modelGroup$$7, parcel$$4, flags);
    }
  }

  private void writeCom_sohu_auto_helpernew_entity_garage_ModelGroup(com.sohu.auto.helpernew.entity.garage.ModelGroup modelGroup$$4,
      android.os.Parcel parcel$$5, int flags) {
    if (modelGroup$$4.models == null) {
      parcel$$5.writeInt(-1);
    } else {
      // The count stands in for a null check: -1 means no list, and otherwise exactly that many
      // entries follow. Example: models [M(name "a", id null, pic "p")] writes 1, 1, "a", -1, "p".
      parcel$$5.writeInt(modelGroup$$4.models.size());
      for (com.sohu.auto.helpernew.entity.garage.Model model$$5 : modelGroup$$4.models) {
        if (model$$5 == null) {
          parcel$$5.writeInt(-1);
        } else {
          parcel$$5.writeInt(1);
          writeCom_sohu_auto_helpernew_entity_garage_Model(model$$5, parcel$$5, flags);
        }
      }
    }
    // The group's own name and id come after every list entry, so the reader can only reach them
    // once the list loop is complete.
    parcel$$5.writeString(modelGroup$$4.name);
    if (modelGroup$$4.id == null) {
      parcel$$5.writeInt(-1);
    } else {
      parcel$$5.writeInt(1);
      parcel$$5.writeInt(modelGroup$$4.id);
    }
  }

  private void writeCom_sohu_auto_helpernew_entity_garage_Model(com.sohu.auto.helpernew.entity.garage.Model model$$6,
      android.os.Parcel parcel$$6, int flags) {
    parcel$$6.writeString(model$$6.name);
    if (model$$6.id == null) {
      parcel$$6.writeInt(-1);
    } else {
      parcel$$6.writeInt(1);
      parcel$$6.writeInt(model$$6.id);
    }
    parcel$$6.writeString(model$$6.pic);
  }

  public static final Creator$$20 CREATOR = new Creator$$20();

  public static final class Creator$$20 implements android.os.Parcelable.Creator<ModelGroup$$Parcelable> {
    @Override
    public ModelGroup$$Parcelable[] newArray(int size) {
      return new ModelGroup$$Parcelable[size];
    }

    @Override
    public ModelGroup$$Parcelable createFromParcel(android.os.Parcel parcel$$8) {
      return new ModelGroup$$Parcelable(parcel$$8);
    }
  }

  public ModelGroup$$Parcelable(android.os.Parcel parcel$$9) {
    com.sohu.auto.helpernew.entity.garage.ModelGroup modelGroup$$3;
    if (parcel$$9.readInt() == -1) {
      modelGroup$$3 = null;
    } else {
      modelGroup$$3 = readCom_sohu_auto_helpernew_entity_garage_ModelGroup(parcel$$9);
    }
    modelGroup$$7 = modelGroup$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private com.sohu.auto.helpernew.entity.garage.ModelGroup readCom_sohu_auto_helpernew_entity_garage_ModelGroup(
      android.os.Parcel parcel$$10) {
    com.sohu.auto.helpernew.entity.garage.ModelGroup modelGroup$$4 = new com.sohu.auto.helpernew.entity.garage.ModelGroup();
    java.util.List<com.sohu.auto.helpernew.entity.garage.Model> list$$3;
    int int$$0 = parcel$$10.readInt();
    // Negative counts map to null, and a zero count still creates an empty list.
    if (int$$0 < 0) {
      list$$3 = null;
    } else {
      list$$3 = new java.util.ArrayList<com.sohu.auto.helpernew.entity.garage.Model>();
      for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
        com.sohu.auto.helpernew.entity.garage.Model model$$3;
        if (parcel$$10.readInt() == -1) {
          model$$3 = null;
        } else {
          model$$3 = readCom_sohu_auto_helpernew_entity_garage_Model(parcel$$10);
        }
        list$$3.add(model$$3);
      }
    }
    modelGroup$$4.models = list$$3;
    modelGroup$$4.name = parcel$$10.readString();
    // Reads the id marker, then reads the id value only when the marker is non-negative.
    modelGroup$$4.id = parcel$$10.readInt() < 0 ? null : parcel$$10.readInt();
    return modelGroup$$4;
  }

  private com.sohu.auto.helpernew.entity.garage.Model readCom_sohu_auto_helpernew_entity_garage_Model(
      android.os.Parcel parcel$$11) {
    com.sohu.auto.helpernew.entity.garage.Model model$$4 = new com.sohu.auto.helpernew.entity.garage.Model();
    model$$4.name = parcel$$11.readString();
    // The id marker is read before pic. When the marker is -1, no value is consumed and pic is
    // read from the very next slot.
    model$$4.id = parcel$$11.readInt() < 0 ? null : parcel$$11.readInt();
    model$$4.pic = parcel$$11.readString();
    return model$$4;
  }
}
