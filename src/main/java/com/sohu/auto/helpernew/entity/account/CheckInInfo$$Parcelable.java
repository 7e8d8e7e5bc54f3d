/*
 * Turns a CheckInInfo and the Assets, Level, CheckIn, RecheckInCost and Growth objects nested in
 * it into an Android Parcel, and builds them back from one. writeToParcel walks this object graph
 * depth first through the private write helpers. The Parcel constructor, reached through CREATOR,
 * reads it back through matching read helpers in exactly the same field order. A presence int
 * comes before each nullable field, so the stream has meaning only by position: adding, removing
 * or reordering a field on one side without the other shifts every later read. getParcel hands the
 * wrapped instance to ParcelWrapper callers.
 */
package com.sohu.auto.helpernew.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Implements both Android's Parcelable and Parceler's ParcelWrapper, so one object can be written
 * to a Parcel and also unwrapped to the CheckInInfo through getParcel.
 */
public class CheckInInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.account.CheckInInfo>
{

  /**
   * The wrapped object, which may be null; writeToParcel encodes a null as a single -1 and nothing
   * else.
   */
  private com.sohu.auto.helpernew.entity.account.CheckInInfo checkInInfo;

  public CheckInInfo$$Parcelable(com.sohu.auto.helpernew.entity.account.CheckInInfo wrapped) {
    checkInInfo = wrapped;
  }

  // A leading -1 marks a null object or value, 1 a present one.
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if (checkInInfo == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      writeCheckInInfo(checkInInfo, parcel, flags);
    }
  }

  /**
   * Writes assets before checkIn, and readCheckInInfo reads them in that same order.
   */
  private void writeCheckInInfo(com.sohu.auto.helpernew.entity.account.CheckInInfo checkInInfo, Parcel parcel, int flags) {
    if (checkInInfo.assets == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      writeAssets(checkInInfo.assets, parcel, flags);
    }
    if (checkInInfo.checkIn == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      writeCheckIn(checkInInfo.checkIn, parcel, flags);
    }
  }

  /**
   * Each boxed Integer gets a presence int and then its value, so a coins of 40 writes 1 then 40,
   * while a null coins writes only -1. Strings get no marker, because Parcel.writeString records a
   * null itself.
   */
  private void writeAssets(com.sohu.auto.helpernew.entity.account.Assets assets, Parcel parcel, int flags) {
    if (assets.recheckInCards == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(assets.recheckInCards);
    }
    if (assets.level == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(assets.level);
    }
    if (assets.coins == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(assets.coins);
    }
    parcel.writeString(assets.mobile);
    parcel.writeString(assets.levelName);
    if (assets.nextLevel == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      writeLevel(assets.nextLevel, parcel, flags);
    }
    if (assets.exp == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(assets.exp);
    }
  }

  /**
   * A Boolean is stored as the presence int followed by 1 or 0, so Boolean.FALSE writes 1 and then
   * 0.
   */
  private void writeLevel(com.sohu.auto.helpernew.entity.account.Level level, Parcel parcel, int flags) {
    if (level.maxLevel == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt((level.maxLevel) ? 1 : 0);
    }
    if (level.expGap == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(level.expGap);
    }
    parcel.writeString(level.levelName);
    if (level.exp == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(level.exp);
    }
  }

  /**
   * needRecheckIn is a primitive boolean, so it gets no presence int and always writes exactly one
   * int, 1 or 0, between the recheckInCost and growth blocks.
   */
  private void writeCheckIn(com.sohu.auto.helpernew.entity.account.CheckIn checkIn, Parcel parcel, int flags) {
    if (checkIn.recheckInCost == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      writeRecheckInCost(checkIn.recheckInCost, parcel, flags);
    }
    parcel.writeInt((checkIn.needRecheckIn) ? 1 : 0);
    if (checkIn.growth == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      writeGrowth(checkIn.growth, parcel, flags);
    }
    if (checkIn.continuousDays == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(checkIn.continuousDays);
    }
    if (checkIn.continuousDaysAfterRecheckIn == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(checkIn.continuousDaysAfterRecheckIn);
    }
    if (checkIn.hasCheckedIn == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt((checkIn.hasCheckedIn) ? 1 : 0);
    }
  }

  private void writeRecheckInCost(com.sohu.auto.helpernew.entity.account.RecheckInCost recheckInCost, Parcel parcel, int flags) {
    if (recheckInCost.cards == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(recheckInCost.cards);
    }
    if (recheckInCost.coins == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(recheckInCost.coins);
    }
  }

  private void writeGrowth(com.sohu.auto.helpernew.entity.account.Growth growth, Parcel parcel, int flags) {
    if (growth.coinsGrowth == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(growth.coinsGrowth);
    }
    if (growth.expGrowth == null) {
      parcel.writeInt(-1);
    } else   {
      parcel.writeInt(1);
      parcel.writeInt(growth.expGrowth);
    }
  }

  /**
   * Returning 0 declares that the parcel holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return  0;
  }

  /**
   * Returns the field itself, so callers share the wrapped or rebuilt instance rather than a copy.
   */
  @Override
  public com.sohu.auto.helpernew.entity.account.CheckInInfo getParcel() {
    return checkInInfo;
  }

  /**
   * Android finds this static field by the name CREATOR when it unparcels, so it has to stay
   * public, static and named CREATOR.
   */
  public static final Creator$$2 CREATOR = new Creator$$2();

  public static final class Creator$$2 implements Parcelable.Creator<com.sohu.auto.helpernew.entity.account.CheckInInfo$$Parcelable> {
    @Override
    public com.sohu.auto.helpernew.entity.account.CheckInInfo$$Parcelable createFromParcel(Parcel parcel) {
      return new com.sohu.auto.helpernew.entity.account.CheckInInfo$$Parcelable(parcel);
    }

    @Override
    public com.sohu.auto.helpernew.entity.account.CheckInInfo$$Parcelable[] newArray(int size) {
      return new com.sohu.auto.helpernew.entity.account.CheckInInfo$$Parcelable[size];
    }
  }

  /**
   * Reads in the order writeToParcel wrote. A leading -1 gives back a null wrapped value, and any
   * other int leads to reading the whole graph.
   */
  public CheckInInfo$$Parcelable(Parcel parcel) {
    com.sohu.auto.helpernew.entity.account.CheckInInfo value;
    if (parcel.readInt() == -1) {
      value = null;
    } else     {
      value = readCheckInInfo(parcel);
    }
    checkInInfo = value;
  }

  private com.sohu.auto.helpernew.entity.account.CheckInInfo readCheckInInfo(Parcel parcel) {
    com.sohu.auto.helpernew.entity.account.CheckInInfo checkInInfo = new com.sohu.auto.helpernew.entity.account.CheckInInfo();
    com.sohu.auto.helpernew.entity.account.Assets assets;
    // Object markers are compared with == -1, while the boxed-value readers below treat any
    // negative marker as null. Both read the same way for the -1 and 1 that the writer emits.
    if (parcel.readInt() == -1) {
      assets = null;
    } else     {
      assets = readAssets(parcel);
    }
    checkInInfo.assets = assets;
    com.sohu.auto.helpernew.entity.account.CheckIn checkIn;
    if (parcel.readInt() == -1) {
      checkIn = null;
    } else     {
      checkIn = readCheckIn(parcel);
    }
    checkInInfo.checkIn = checkIn;
    return checkInInfo;
  }

  private com.sohu.auto.helpernew.entity.account.Assets readAssets(Parcel parcel) {
    com.sohu.auto.helpernew.entity.account.Assets assets = new com.sohu.auto.helpernew.entity.account.Assets();
    Integer recheckInCards;
    // Reads the presence int first and the value only when it is present, so a null field takes
    // one int and a present field takes two.
    if (parcel.readInt() < 0) {
      recheckInCards = null;
    } else     {
      recheckInCards = parcel.readInt();
    }
    assets.recheckInCards = recheckInCards;
    Integer level;
    if (parcel.readInt() < 0) {
      level = null;
    } else     {
      level = parcel.readInt();
    }
    assets.level = level;
    Integer coins;
    if (parcel.readInt() < 0) {
      coins = null;
    } else     {
      coins = parcel.readInt();
    }
    assets.coins = coins;
    // No marker comes before a string; readString returns null where writeString stored null.
    assets.mobile = parcel.readString();
    assets.levelName = parcel.readString();
    com.sohu.auto.helpernew.entity.account.Level nextLevel;
    // nextLevel is nested inside Assets, so readLevel must finish reading its four fields before
    // exp is read.
    if (parcel.readInt() == -1) {
      nextLevel = null;
    } else     {
      nextLevel = readLevel(parcel);
    }
    assets.nextLevel = nextLevel;
    Integer exp;
    if (parcel.readInt() < 0) {
      exp = null;
    } else     {
      exp = parcel.readInt();
    }
    assets.exp = exp;
    return assets;
  }

  private com.sohu.auto.helpernew.entity.account.Level readLevel(Parcel parcel) {
    com.sohu.auto.helpernew.entity.account.Level level = new com.sohu.auto.helpernew.entity.account.Level();
    Boolean maxLevel;
    if (parcel.readInt() < 0) {
      maxLevel = null;
    } else     {
      // Any stored int other than 1 reads back as false, and 0 is the only other value the writer
      // produces.
      maxLevel = parcel.readInt() == 1;
    }
    level.maxLevel = maxLevel;
    Integer expGap;
    if (parcel.readInt() < 0) {
      expGap = null;
    } else     {
      expGap = parcel.readInt();
    }
    level.expGap = expGap;
    level.levelName = parcel.readString();
    Integer exp;
    if (parcel.readInt() < 0) {
      exp = null;
    } else     {
      exp = parcel.readInt();
    }
    level.exp = exp;
    return level;
  }

  private com.sohu.auto.helpernew.entity.account.CheckIn readCheckIn(Parcel parcel) {
    com.sohu.auto.helpernew.entity.account.CheckIn checkIn = new com.sohu.auto.helpernew.entity.account.CheckIn();
    com.sohu.auto.helpernew.entity.account.RecheckInCost recheckInCost;
    if (parcel.readInt() == -1) {
      recheckInCost = null;
    } else     {
      recheckInCost = readRecheckInCost(parcel);
    }
    checkIn.recheckInCost = recheckInCost;
    // Reads the unmarked needRecheckIn int. Treating it as a marker, or skipping it, would
    // misalign the growth marker that comes next.
    checkIn.needRecheckIn = parcel.readInt() == 1;
    com.sohu.auto.helpernew.entity.account.Growth growth;
    if (parcel.readInt() == -1) {
      growth = null;
    } else     {
      growth = readGrowth(parcel);
    }
    checkIn.growth = growth;
    Integer continuousDays;
    if (parcel.readInt() < 0) {
      continuousDays = null;
    } else     {
      continuousDays = parcel.readInt();
    }
    checkIn.continuousDays = continuousDays;
    Integer continuousDaysAfterRecheckIn;
    if (parcel.readInt() < 0) {
      continuousDaysAfterRecheckIn = null;
    } else     {
      continuousDaysAfterRecheckIn = parcel.readInt();
    }
    checkIn.continuousDaysAfterRecheckIn = continuousDaysAfterRecheckIn;
    Boolean hasCheckedIn;
    // hasCheckedIn is the last field of CheckIn, as it is in writeCheckIn, and a stored 1 means
    // true.
    if (parcel.readInt() < 0) {
      hasCheckedIn = null;
    } else     {
      hasCheckedIn = parcel.readInt() == 1;
    }
    checkIn.hasCheckedIn = hasCheckedIn;
    return checkIn;
  }

  /**
   * Reads cards and then coins, matching writeRecheckInCost, with each one null when its marker is
   * negative.
   */
  private com.sohu.auto.helpernew.entity.account.RecheckInCost readRecheckInCost(Parcel parcel) {
    com.sohu.auto.helpernew.entity.account.RecheckInCost recheckInCost = new com.sohu.auto.helpernew.entity.account.RecheckInCost();
    Integer cards;
    if (parcel.readInt() < 0) {
      cards = null;
    } else     {
      cards = parcel.readInt();
    }
    recheckInCost.cards = cards;
    Integer coins;
    if (parcel.readInt() < 0) {
      coins = null;
    } else     {
      coins = parcel.readInt();
    }
    recheckInCost.coins = coins;
    return recheckInCost;
  }

  /**
   * Reads coinsGrowth and then expGrowth, matching writeGrowth; the continuousDays marker comes
   * next in readCheckIn.
   */
  private com.sohu.auto.helpernew.entity.account.Growth readGrowth(Parcel parcel) {
    com.sohu.auto.helpernew.entity.account.Growth growth = new com.sohu.auto.helpernew.entity.account.Growth();
    Integer coinsGrowth;
    if (parcel.readInt() < 0) {
      coinsGrowth = null;
    } else     {
      coinsGrowth = parcel.readInt();
    }
    growth.coinsGrowth = coinsGrowth;
    Integer expGrowth;
    if (parcel.readInt() < 0) {
      expGrowth = null;
    } else     {
      expGrowth = parcel.readInt();
    }
    growth.expGrowth = expGrowth;
    return growth;
  }
}
