/*
 * Wraps an OrderStatusCheck so Android can pass it as a Parcelable through Parceler, flattening
 * its list of PayViolation entries (each a query id and a list of ids) into a stream of ints.
 * writeToParcel and the Parcel constructor mirror each other: every nullable value is preceded by
 * a marker int, and every list by its size, so both sides must handle fields in exactly the same
 * order. CREATOR lets the platform rebuild the wrapper, and getParcel hands back the wrapped
 * object.
 */
package com.sohu.auto.helpernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class OrderStatusCheck$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.OrderStatusCheck> {

  /**
   * The wrapped object; it may be null, which is encoded as a single -1.
   */
  private com.sohu.auto.helpernew.entity.OrderStatusCheck orderStatusCheck;

  public OrderStatusCheck$$Parcelable(com.sohu.auto.helpernew.entity.OrderStatusCheck orderStatusCheck) {
    this.orderStatusCheck = orderStatusCheck;
  }

  @Override
  public com.sohu.auto.helpernew.entity.OrderStatusCheck getParcel() {
    return orderStatusCheck;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // -1 marks a null value, otherwise a size or 1 precedes the data
    if (orderStatusCheck == null) {
      dest.writeInt(-1);
    } else {
      dest.writeInt(1);
      writeOrderStatusCheck(orderStatusCheck, dest, flags);
    }
  }

  /**
   * Writes the violations size, or -1 for a null list, then for each element either a 1 and its
   * fields or a lone -1 for a null entry. For one violation with query id 7 and ids [3, null],
   * followed by a null entry, the ints after the outer 1 are 2, 1, 1, 7, 2, 1, 3, -1, -1.
   */
  private void writeOrderStatusCheck(com.sohu.auto.helpernew.entity.OrderStatusCheck orderStatusCheck, Parcel parcel, int parcelableFlags) {
    if (orderStatusCheck.violations == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(orderStatusCheck.violations.size());
      for (com.sohu.auto.helpernew.entity.PayViolation violations_ : orderStatusCheck.violations) {
        if (violations_ == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          writePayViolation(violations_, parcel, parcelableFlags);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this static field by name to rebuild the wrapper from a Parcel.
   */
  public final static Creator$$30 CREATOR = new Creator$$30();

  public static final class Creator$$30 implements Parcelable.Creator<com.sohu.auto.helpernew.entity.OrderStatusCheck$$Parcelable> {

    @Override
    public com.sohu.auto.helpernew.entity.OrderStatusCheck$$Parcelable createFromParcel(Parcel parcel) {
      return new com.sohu.auto.helpernew.entity.OrderStatusCheck$$Parcelable(parcel);
    }

    @Override
    public com.sohu.auto.helpernew.entity.OrderStatusCheck$$Parcelable[] newArray(int size) {
      return new com.sohu.auto.helpernew.entity.OrderStatusCheck$$Parcelable[size];
    }

  }

  /**
   * Reads the leading marker written by writeToParcel; only exactly -1 gives null, and any other
   * value goes on to read the body.
   */
  public OrderStatusCheck$$Parcelable(Parcel parcel) {
    com.sohu.auto.helpernew.entity.OrderStatusCheck orderStatusCheck;
    if (parcel.readInt() == -1) {
      orderStatusCheck = null;
    } else {
      orderStatusCheck = readOrderStatusCheck(parcel);
    }
    this.orderStatusCheck = ((com.sohu.auto.helpernew.entity.OrderStatusCheck) orderStatusCheck);
  }

  private com.sohu.auto.helpernew.entity.OrderStatusCheck readOrderStatusCheck(Parcel parcel) {
    com.sohu.auto.helpernew.entity.OrderStatusCheck orderStatusCheck = new com.sohu.auto.helpernew.entity.OrderStatusCheck();
    java.util.List<com.sohu.auto.helpernew.entity.PayViolation> violations;
    int size;
    size = parcel.readInt();
    // Any negative size, not just -1, restores a null list, which keeps null distinct from an
    // empty list that arrives as size 0.
    if (size < 0) {
      violations = null;
    } else {
      violations = new java.util.ArrayList<com.sohu.auto.helpernew.entity.PayViolation>();
      for (int i = 0; (i<size); i ++) {
        com.sohu.auto.helpernew.entity.PayViolation payViolation_ = null;
        if (parcel.readInt() == -1) {
          payViolation_ = null;
        } else {
          payViolation_ = readPayViolation(parcel);
        }
        // Null entries are added too, so the rebuilt list keeps the writer's length and positions.
        violations.add(payViolation_);
      }
    }
    orderStatusCheck.violations = ((java.util.List<com.sohu.auto.helpernew.entity.PayViolation>) violations);
    return orderStatusCheck;
  }

  /**
   * Must read in the order writePayViolation writes: query id marker and value, then the ids size,
   * then a marker and value for each id.
   */
  private com.sohu.auto.helpernew.entity.PayViolation readPayViolation(Parcel parcel) {
    com.sohu.auto.helpernew.entity.PayViolation payViolation = new com.sohu.auto.helpernew.entity.PayViolation();
    Integer violationQueryId;
    // The marker is tested with < 0, so -1 means null and the 1 written for a present value means
    // an int follows.
    if (parcel.readInt() < 0) {
      violationQueryId = null;
    } else {
      violationQueryId = parcel.readInt();
    }
    payViolation.violationQueryId = ((Integer) violationQueryId);
    java.util.List<java.lang.Integer> violationIds;
    int size1;
    size1 = parcel.readInt();
    if (size1 < 0) {
      violationIds = null;
    } else {
      violationIds = new java.util.ArrayList<java.lang.Integer>();
      for (int i1 = 0; (i1<size1); i1 ++) {
        java.lang.Integer integer_ = null;
        if (parcel.readInt() < 0) {
          integer_ = null;
        } else {
          integer_ = parcel.readInt();
        }
        violationIds.add(integer_);
      }
    }
    payViolation.violationIds = ((java.util.List<java.lang.Integer>) violationIds);
    return payViolation;
  }

  /**
   * Each Integer becomes one int (-1) when null or two ints (1, value) otherwise, so an id of 7 is
   * written as 1, 7.
   */
  private void writePayViolation(com.sohu.auto.helpernew.entity.PayViolation payViolation, Parcel parcel, int parcelableFlags) {
    if (payViolation.violationQueryId == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt((payViolation.violationQueryId).intValue());
    }
    if (payViolation.violationIds == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(payViolation.violationIds.size());
      for (java.lang.Integer violationIds_ : payViolation.violationIds) {
        if (violationIds_ == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          parcel.writeInt((violationIds_).intValue());
        }
      }
    }
  }

}
