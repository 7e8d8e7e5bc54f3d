/*
 * Wraps a ViolationQueryResult so it can travel in an Android Parcel, writing and reading every
 * field by hand in a fixed order. writeToParcel writes a -1 or 1 presence marker and then calls
 * writeViolationQueryResult, which hands each list element to writeViolation; the Parcel
 * constructor mirrors this through readViolationQueryResult and readViolation. A Parcel has no
 * field names, so the read side must consume values in exactly the order and types the write side
 * produced them, and any field added, removed or moved on one side must change on the other too.
 * Android rebuilds the wrapper through CREATOR, and getParcel returns the wrapped object.
 */
package com.sohu.auto.helpernew.entity.violate;

public class ViolationQueryResult$$Parcelable implements android.os.Parcelable , org.parceler.ParcelWrapper<com.sohu.auto.helpernew.entity.violate.ViolationQueryResult> {

	/**
	 * The wrapped result, which may be null; a null is sent as a lone -1 marker.
	 */
	private com.sohu.auto.helpernew.entity.violate.ViolationQueryResult violationQueryResult;

	/**
	 * Used on the sending side; stores the given reference without copying it.
	 */
	public ViolationQueryResult$$Parcelable( com.sohu.auto.helpernew.entity.violate.ViolationQueryResult violationQueryResult) {
		this.violationQueryResult = violationQueryResult;
	}

	@SuppressWarnings("unchecked")
	public ViolationQueryResult$$Parcelable(android.os.Parcel parcel) {
		com.sohu.auto.helpernew.entity.violate.ViolationQueryResult v$violationQueryResult_0;
		if ((parcel.readInt() == (-1))) {
			v$violationQueryResult_0 = null;
		} else {
			v$violationQueryResult_0 = readViolationQueryResult(parcel);
		}
		violationQueryResult = v$violationQueryResult_0;
	}

	public void writeToParcel(android.os.Parcel parcel, int flags) {
		if ((violationQueryResult) == null) {
			parcel.writeInt((-1));
		} else {
			parcel.writeInt((1));
			writeViolationQueryResult(violationQueryResult, parcel, flags);
		}
	}

	/**
	 * Field order is vioDataSource, vioQueryID, violations and then crawlTime; writeString accepts
	 * a null string itself, so only the boxed and list fields need markers.
	 */
	private void writeViolationQueryResult(com.sohu.auto.helpernew.entity.violate.ViolationQueryResult v$violationQueryResult_1, android.os.Parcel parcel, int flags) {
		parcel.writeString(v$violationQueryResult_1 .vioDataSource);
		// A boxed Integer is written as marker 1 plus its value, or as -1 alone, so a null is
		// never unboxed.
		java.lang.Integer v$vioQueryID_2 = v$violationQueryResult_1 .vioQueryID;
		if ((v$vioQueryID_2) == null) {
			parcel.writeInt((-1));
		} else {
			parcel.writeInt((1));
			parcel.writeInt((v$vioQueryID_2));
		}
		java.util.List<com.sohu.auto.helpernew.entity.violate.Violation> v$violations_6 = v$violationQueryResult_1 .violations;
		if ((v$violations_6) == null) {
			parcel.writeInt((-1));
		} else {
			java.util.List<com.sohu.auto.helpernew.entity.violate.Violation> v5$violations_3 = v$violations_6;
			// The list size stands in for the marker, so the reader knows how many elements
			// follow; for example, two elements with the second null are written as 2, 1, the
			// first element's fields, then -1.
			parcel.writeInt((v5$violations_3 .size()));
			// Null elements are written in place so that list positions survive the round trip.
			for (com.sohu.auto.helpernew.entity.violate.Violation v5$violation_5 : v5$violations_3) {
				if ((v5$violation_5) == null) {
					parcel.writeInt((-1));
				} else {
					parcel.writeInt((1));
					writeViolation(v5$violation_5, parcel, flags);
				}
			}
		}
		java.lang.Long v$crawlTime_7 = v$violationQueryResult_1 .crawlTime;
		if ((v$crawlTime_7) == null) {
			parcel.writeInt((-1));
		} else {
			parcel.writeInt((1));
			parcel.writeLong((v$crawlTime_7));
		}
	}

	/**
	 * Reads back in the same order writeViolationQueryResult wrote.
	 */
	private com.sohu.auto.helpernew.entity.violate.ViolationQueryResult readViolationQueryResult(android.os.Parcel parcel) {
		com.sohu.auto.helpernew.entity.violate.ViolationQueryResult v$violationQueryResult_8 = new com.sohu.auto.helpernew.entity.violate.ViolationQueryResult();
		v$violationQueryResult_8 .vioDataSource = parcel.readString();
		java.lang.Integer v$vioQueryID_9;
		// Any negative marker reads as null; a marker of 1 means an int value follows.
		if ((parcel.readInt()) < 0) {
			v$vioQueryID_9 = null;
		} else {
			v$vioQueryID_9 = parcel.readInt();
		}
		v$violationQueryResult_8 .vioQueryID = v$vioQueryID_9;
		java.util.List<com.sohu.auto.helpernew.entity.violate.Violation> v$violations_13;
		// list size, or a negative value for a null list
		int violationsSize = parcel.readInt();
		if (violationsSize < 0) {
			v$violations_13 = null;
		} else {
			// The list is always rebuilt as an ArrayList, whatever list type was written.
			java.util.List<com.sohu.auto.helpernew.entity.violate.Violation> v6$violations_10 = new java.util.ArrayList<com.sohu.auto.helpernew.entity.violate.Violation>();
			for (int i$violations_11 = 0; i$violations_11 < violationsSize; i$violations_11 ++) {
				com.sohu.auto.helpernew.entity.violate.Violation v0$violation_12;
				if ((parcel.readInt()) == (-1)) {
					v0$violation_12 = null;
				} else {
					v0$violation_12 = readViolation(parcel);
				}
				v6$violations_10 .add(v0$violation_12);
			}
			v$violations_13 = v6$violations_10;
		}
		v$violationQueryResult_8 .violations = v$violations_13;
		java.lang.Long v$crawlTime_14;
		if ((parcel.readInt()) < 0) {
			v$crawlTime_14 = null;
		} else {
			v$crawlTime_14 = parcel.readLong();
		}
		v$violationQueryResult_8 .crawlTime = v$crawlTime_14;
		return v$violationQueryResult_8;
	}

	/**
	 * The order is four strings, then deductPoints, fineNumber and overdueFine, then
	 * collectionAgency, id, time, behavior and actualFine.
	 */
	private void writeViolation(com.sohu.auto.helpernew.entity.violate.Violation v$violation_15, android.os.Parcel parcel, int flags) {
		parcel.writeString(v$violation_15 .address);
		parcel.writeString(v$violation_15 .fineStatue);
		parcel.writeString(v$violation_15 .code);
		parcel.writeString(v$violation_15 .processState);
		java.lang.Integer v$deductPoints_16 = v$violation_15 .deductPoints;
		if ((v$deductPoints_16) == null) {
			parcel.writeInt((-1));
		} else {
			parcel.writeInt((1));
			parcel.writeInt((v$deductPoints_16));
		}
		java.lang.Integer v$fineNumber_17 = v$violation_15 .fineNumber;
		if ((v$fineNumber_17) == null) {
			parcel.writeInt((-1));
		} else {
			parcel.writeInt((1));
			parcel.writeInt((v$fineNumber_17));
		}
		java.lang.Integer v$overdueFine_18 = v$violation_15 .overdueFine;
		if ((v$overdueFine_18) == null) {
			parcel.writeInt((-1));
		} else {
			parcel.writeInt((1));
			parcel.writeInt((v$overdueFine_18));
		}
		parcel.writeString(v$violation_15 .collectionAgency);
		java.lang.Integer v$id_19 = v$violation_15 .id;
		if ((v$id_19) == null) {
			parcel.writeInt((-1));
		} else {
			parcel.writeInt((1));
			parcel.writeInt((v$id_19));
		}
		java.lang.Long v$time_20 = v$violation_15 .time;
		if ((v$time_20) == null) {
			parcel.writeInt((-1));
		} else {
			parcel.writeInt((1));
			parcel.writeLong((v$time_20));
		}
		parcel.writeString(v$violation_15 .behavior);
		java.lang.Integer v$actualFine_21 = v$violation_15 .actualFine;
		if ((v$actualFine_21) == null) {
			parcel.writeInt((-1));
		} else {
			parcel.writeInt((1));
			parcel.writeInt((v$actualFine_21));
		}
	}

	/**
	 * Must follow writeViolation's order exactly, or every later field is read from the wrong
	 * position.
	 */
	private com.sohu.auto.helpernew.entity.violate.Violation readViolation(android.os.Parcel parcel) {
		com.sohu.auto.helpernew.entity.violate.Violation v$violation_22 = new com.sohu.auto.helpernew.entity.violate.Violation();
		v$violation_22 .address = parcel.readString();
		v$violation_22 .fineStatue = parcel.readString();
		v$violation_22 .code = parcel.readString();
		v$violation_22 .processState = parcel.readString();
		java.lang.Integer v$deductPoints_23;
		if ((parcel.readInt()) < 0) {
			v$deductPoints_23 = null;
		} else {
			v$deductPoints_23 = parcel.readInt();
		}
		v$violation_22 .deductPoints = v$deductPoints_23;
		java.lang.Integer v$fineNumber_24;
		if ((parcel.readInt()) < 0) {
			v$fineNumber_24 = null;
		} else {
			v$fineNumber_24 = parcel.readInt();
		}
		v$violation_22 .fineNumber = v$fineNumber_24;
		java.lang.Integer v$overdueFine_25;
		if ((parcel.readInt()) < 0) {
			v$overdueFine_25 = null;
		} else {
			v$overdueFine_25 = parcel.readInt();
		}
		v$violation_22 .overdueFine = v$overdueFine_25;
		v$violation_22 .collectionAgency = parcel.readString();
		java.lang.Integer v$id_26;
		if ((parcel.readInt()) < 0) {
			v$id_26 = null;
		} else {
			v$id_26 = parcel.readInt();
		}
		v$violation_22 .id = v$id_26;
		java.lang.Long v$time_27;
		if ((parcel.readInt()) < 0) {
			v$time_27 = null;
		} else {
			// time is a long, so it is read with readLong to match writeLong on the write side.
			v$time_27 = parcel.readLong();
		}
		v$violation_22 .time = v$time_27;
		v$violation_22 .behavior = parcel.readString();
		java.lang.Integer v$actualFine_28;
		if ((parcel.readInt()) < 0) {
			v$actualFine_28 = null;
		} else {
			v$actualFine_28 = parcel.readInt();
		}
		v$violation_22 .actualFine = v$actualFine_28;
		return v$violation_22;
	}

	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public com.sohu.auto.helpernew.entity.violate.ViolationQueryResult getParcel() {
		return violationQueryResult;
	}

	/**
	 * Android looks up this static field, which must be named CREATOR, to unmarshal the wrapper.
	 */
	public static final Creator$$49 CREATOR = new Creator$$49();

	public final static class Creator$$49 implements android.os.Parcelable.Creator<ViolationQueryResult$$Parcelable> {


		public ViolationQueryResult$$Parcelable createFromParcel(android.os.Parcel parcel) {
			return new ViolationQueryResult$$Parcelable(parcel);
		}

		public ViolationQueryResult$$Parcelable[] newArray(int size) {
			return new ViolationQueryResult$$Parcelable[size];
		}

	}

}
