/*
 * Wraps a BrandGroupCallBack for Android parcels by writing its nested lists by hand, and rebuilds
 * it on the receiving side. The nesting is callback to a list of groups, each group to a list of
 * brands plus a first letter, and each brand to a name and an optional id. A null object or list
 * is written as -1. A present object is written as 1 and a list as its size, followed by the
 * contents. The read methods consume values in exactly the order the write methods produce them,
 * so any change to one side must be mirrored on the other.
 */
package com.sohu.auto.helper.network.callbackentitys;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class BrandGroupCallBack$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack> {

	/**
	 * Android finds this field by name when it recreates the wrapper from a parcel.
	 */
	public static final BrandGroupCallBack$$Parcelable.Creator$$17 CREATOR = new BrandGroupCallBack$$Parcelable.Creator$$17();

	private com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack brandGroupCallBack;

	public BrandGroupCallBack$$Parcelable(android.os.Parcel in) {
		// A leading -1 means the wrapped object was null, so nothing more is read for it.
		this.brandGroupCallBack = ((in.readInt() == -1) ? null : readcom_sohu_auto_helper_network_callbackentitys_BrandGroupCallBack(in));
	}

	public BrandGroupCallBack$$Parcelable(com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack brandGroupCallBack) {
		this.brandGroupCallBack = brandGroupCallBack;
	}

	@Override
	public void writeToParcel(android.os.Parcel out, int flags) {
		// Writes a presence flag before the body so that a null callback round-trips as null.
		if (brandGroupCallBack == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(1);
			writecom_sohu_auto_helper_network_callbackentitys_BrandGroupCallBack(brandGroupCallBack, out, flags);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private void writecom_sohu_auto_helper_network_callbackentitys_BrandGroupCallBack(com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack callBack, android.os.Parcel out, int flags) {
		// A null list is written as -1, and otherwise as its size. For example, two groups where
		// the first is null write 2, -1, then 1 followed by the second group's data.
		if (callBack.brands == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(callBack.brands.size());
			for (com.sohu.auto.helper.entitys.newentity.BrandGroup brandGroup : callBack.brands) {
				if (brandGroup == null) {
					out.writeInt(-1);
				} else {
					out.writeInt(1);
					writecom_sohu_auto_helper_entitys_newentity_BrandGroup(brandGroup, out, flags);
				}
			}
		}
	}

	private void writecom_sohu_auto_helper_entitys_newentity_BrandGroup(com.sohu.auto.helper.entitys.newentity.BrandGroup group, android.os.Parcel out, int flags) {
		if (group.brands == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(group.brands.size());
			for (com.sohu.auto.helper.entitys.newentity.Brand brand : group.brands) {
				if (brand == null) {
					out.writeInt(-1);
				} else {
					out.writeInt(1);
					writecom_sohu_auto_helper_entitys_newentity_Brand(brand, out, flags);
				}
			}
		}
		// firstLetter comes after the brand list, and the reader takes it in that same position.
		out.writeString(group.firstLetter);
	}

	private void writecom_sohu_auto_helper_entitys_newentity_Brand(com.sohu.auto.helper.entitys.newentity.Brand brand, android.os.Parcel out, int flags) {
		out.writeString(brand.name);
		// The Integer id needs its own presence flag, because a parcel int cannot carry null. An
		// id of 5 is written as 1 then 5, and a missing id as just -1.
		if (brand.id == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(1);
			out.writeInt(brand.id);
		}
	}

	private com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack readcom_sohu_auto_helper_network_callbackentitys_BrandGroupCallBack(android.os.Parcel in) {
		java.util.ArrayList<com.sohu.auto.helper.entitys.newentity.BrandGroup> list;
		// Any negative count restores a null list, while 0 restores an empty list, which keeps
		// null and empty apart.
		int count = in.readInt();
		if (count < 0) {
			list = null;
		} else {
			list = new java.util.ArrayList<com.sohu.auto.helper.entitys.newentity.BrandGroup>();
			for (int i = 0; i < count; i++) {
				com.sohu.auto.helper.entitys.newentity.BrandGroup brandGroup;
				// Reads the per-element flag written by the writer, so null groups come back as
				// null entries at the same index.
				if (in.readInt() == -1) {
					brandGroup = null;
				} else {
					brandGroup = readcom_sohu_auto_helper_entitys_newentity_BrandGroup(in);
				}
				list.add(brandGroup);
			}
		}
		com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack callBack = new com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack();
		callBack.brands = list;
		return callBack;
	}

	private com.sohu.auto.helper.entitys.newentity.BrandGroup readcom_sohu_auto_helper_entitys_newentity_BrandGroup(android.os.Parcel in) {
		java.util.ArrayList<com.sohu.auto.helper.entitys.newentity.Brand> list;
		com.sohu.auto.helper.entitys.newentity.BrandGroup group = new com.sohu.auto.helper.entitys.newentity.BrandGroup();
		int count = in.readInt();
		if (count < 0) {
			list = null;
		} else {
			list = new java.util.ArrayList<com.sohu.auto.helper.entitys.newentity.Brand>();
			for (int i = 0; i < count; i++) {
				com.sohu.auto.helper.entitys.newentity.Brand brand;
				// Same per-element flag as for groups, so a null brand stays a null entry in the
				// list.
				if (in.readInt() == -1) {
					brand = null;
				} else {
					brand = readcom_sohu_auto_helper_entitys_newentity_Brand(in);
				}
				list.add(brand);
			}
		}
		group.brands = list;
		group.firstLetter = in.readString();
		return group;
	}

	private com.sohu.auto.helper.entitys.newentity.Brand readcom_sohu_auto_helper_entitys_newentity_Brand(android.os.Parcel in) {
		com.sohu.auto.helper.entitys.newentity.Brand brand = new com.sohu.auto.helper.entitys.newentity.Brand();
		brand.name = in.readString();
		int idFlag = in.readInt();
		// The id value is read only when the flag is not negative. Otherwise nothing more is
		// consumed for this brand.
		java.lang.Integer id = (idFlag < 0) ? null : in.readInt();
		brand.id = id;
		return brand;
	}

	/**
	 * Returns the object passed in, or the one read from the parcel.
	 */
	@Override
	public com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack getParcel() {
		return brandGroupCallBack;
	}

	/**
	 * Builds wrappers by calling the parcel constructor, which reads the whole object tree
	 * straight away.
	 */
	public static final class Creator$$17 implements Parcelable.Creator<com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack$$Parcelable> {
		@Override
		public com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack$$Parcelable createFromParcel(android.os.Parcel parcel) {
			return new com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack$$Parcelable(parcel);
		}

		@Override
		public com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack$$Parcelable[] newArray(int size) {
			return new com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack$$Parcelable[size];
		}
	}

}
