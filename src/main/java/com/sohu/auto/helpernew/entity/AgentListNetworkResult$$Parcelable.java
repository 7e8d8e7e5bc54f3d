/*
 * Carries an AgentListNetworkResult through an Android Parcel and implements Parceler's
 * ParcelWrapper, whose getParcel hands the object back. writeToParcel writes a presence flag and
 * then the fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two must change together. Each nullable list or Integer is
 * written as a count or flag followed by its data, which lets the reader skip reads for nulls.
 */
package com.sohu.auto.helpernew.entity;

public class AgentListNetworkResult$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.sohu.auto.helpernew.entity.AgentListNetworkResult> {
  /**
   * The wrapped result. It may be null, which travels as a single -1.
   */
  private com.sohu.auto.helpernew.entity.AgentListNetworkResult agentListNetworkResult$$1;

  public AgentListNetworkResult$$Parcelable(android.os.Parcel parcel$$6) {
    // A leading -1 marks a null object. Any other value means the fields follow.
    agentListNetworkResult$$1 = parcel$$6.readInt() == -1 ? null : readcom_sohu_auto_helpernew_entity_AgentListNetworkResult(parcel$$6);
  }

  public AgentListNetworkResult$$Parcelable(com.sohu.auto.helpernew.entity.AgentListNetworkResult agentListNetworkResult$$2) {
    agentListNetworkResult$$1 = agentListNetworkResult$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$7, int flags$$1) {
    if (agentListNetworkResult$$1 == null) {
      parcel$$7.writeInt(-1);
    } else {
      parcel$$7.writeInt(1);
      writecom_sohu_auto_helpernew_entity_AgentListNetworkResult(agentListNetworkResult$$1 , parcel$$7, flags$$1);
    }
  }

  private com.sohu.auto.helpernew.entity.AgentListNetworkResult readcom_sohu_auto_helpernew_entity_AgentListNetworkResult(android.os.Parcel parcel$$8) {
    com.sohu.auto.helpernew.entity.AgentListNetworkResult agentListNetworkResult$$4 = new com.sohu.auto.helpernew.entity.AgentListNetworkResult();
    int int$$14 = parcel$$8.readInt();
    java.util.ArrayList<com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent> collection$$8;
    // A negative count means the list was null, and 0 gives an empty list. E.g. a written 3 is
    // followed by three serialized agents, read back in order.
    if (int$$14 < 0) {
      collection$$8 = null;
    } else {
      collection$$8 = new java.util.ArrayList<com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent>();
      for (int int$$13 = 0; int$$13 < int$$14; int$$13++) {
        com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent peccancyPayAgent$$2;
        peccancyPayAgent$$2 = (com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent)parcel$$8.readSerializable(); // Serializable
        collection$$8.add(peccancyPayAgent$$2);
      }
    }
    agentListNetworkResult$$4.result = collection$$8;
    java.lang.Integer integer$$6;
    // Integer fields carry a flag first. A negative flag means null and no value follows;
    // otherwise the next int is the value.
    if (parcel$$8.readInt() < 0) {
      integer$$6 = null;
    } else {
      integer$$6 = parcel$$8.readInt();
    }
    agentListNetworkResult$$4.gender = integer$$6;
    java.lang.String string$$3 = parcel$$8.readString();
    agentListNetworkResult$$4.name = string$$3;
    java.lang.String string$$4 = parcel$$8.readString();
    agentListNetworkResult$$4.mobile = string$$4;
    java.lang.Integer integer$$7;
    if (parcel$$8.readInt() < 0) {
      integer$$7 = null;
    } else {
      integer$$7 = parcel$$8.readInt();
    }
    agentListNetworkResult$$4.status = integer$$7;
    return agentListNetworkResult$$4;
  }

  /**
   * The reader expects exactly this field order: result, gender, name, mobile, status. Reordering
   * one side alone corrupts every later field.
   */
  private void writecom_sohu_auto_helpernew_entity_AgentListNetworkResult(com.sohu.auto.helpernew.entity.AgentListNetworkResult agentListNetworkResult$$6, android.os.Parcel parcel$$13, int flags$$3) {
    if (agentListNetworkResult$$6.result == null) {
      parcel$$13.writeInt(-1);
    } else {
      parcel$$13.writeInt(agentListNetworkResult$$6.result.size());
      for (com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent peccancyPayAgent$$4 : agentListNetworkResult$$6.result)
      {
        // The cast throws ClassCastException at run time if an element is not Serializable.
        parcel$$13.writeSerializable((java.io.Serializable)peccancyPayAgent$$4);
      }
    }
    if (agentListNetworkResult$$6.gender == null) {
      parcel$$13.writeInt(-1);
    } else {
      // E.g. gender 2 is written as 1 then 2, and null as a lone -1.
      parcel$$13.writeInt(1);
      parcel$$13.writeInt(agentListNetworkResult$$6.gender);
    }
    // writeString accepts null and readString returns it, so String fields need no flag.
    parcel$$13.writeString(agentListNetworkResult$$6.name);
    parcel$$13.writeString(agentListNetworkResult$$6.mobile);
    if (agentListNetworkResult$$6.status == null) {
      parcel$$13.writeInt(-1);
    } else {
      parcel$$13.writeInt(1);
      parcel$$13.writeInt(agentListNetworkResult$$6.status);
    }
  }

  @Override
  public int describeContents() {
    // 0 declares that the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public com.sohu.auto.helpernew.entity.AgentListNetworkResult getParcel() {
    return agentListNetworkResult$$1;
  }

  /**
   * Android requires this public static CREATOR field to rebuild the wrapper from a Parcel.
   */
  public static final Creator$$11 CREATOR = new Creator$$11();

  public static final class Creator$$11 implements android.os.Parcelable.Creator<com.sohu.auto.helpernew.entity.AgentListNetworkResult$$Parcelable> {
    @Override
    public com.sohu.auto.helpernew.entity.AgentListNetworkResult$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
      return new com.sohu.auto.helpernew.entity.AgentListNetworkResult$$Parcelable(parcel$$4);
    }

    @Override
    public com.sohu.auto.helpernew.entity.AgentListNetworkResult$$Parcelable[] newArray(int size$$4) {
      // Used by Parcel when reading arrays of this wrapper; every slot starts null.
      return new com.sohu.auto.helpernew.entity.AgentListNetworkResult$$Parcelable[size$$4];
    }
  }
}
