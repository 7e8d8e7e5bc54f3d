/*
 * Wraps a MaintenanceAsc value for an Android Parcel by writing only the constant's name as a
 * string, with null written as a null string. The Parcel constructor turns that name back into the
 * constant with Enum.valueOf, so the string written by writeToParcel is exactly what the reader
 * expects.
 */
package com.sohu.auto.helpernew.entity.maintenance;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class MaintenanceAsc$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc> {

    /**
     * The held constant; it may be null.
     */
    private com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc maintenanceAsc$$2;

    public static final com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc$$Parcelable.Creator$$24 CREATOR = new com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc$$Parcelable.Creator$$24();

    public static final class Creator$$24 implements android.os.Parcelable.Creator<com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc$$Parcelable> {

        @Override
        public com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc$$Parcelable createFromParcel(android.os.Parcel parcel$$1) {
            return new com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc$$Parcelable(parcel$$1);
        }

        @Override
        public com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc$$Parcelable[] newArray(int size) {
            return new com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc$$Parcelable[size];
        }

    }


    /**
     * A null string restores null; any other string must match a declared constant name exactly,
     * or Enum.valueOf throws IllegalArgumentException, so renaming TRUE or FALSE breaks reading of
     * names written before the rename.
     */
    public MaintenanceAsc$$Parcelable(android.os.Parcel parcel$$2) {
        java.lang.String string$$1;
        string$$1 = parcel$$2.readString();
        maintenanceAsc$$2 = ((string$$1 == null) ? null : ((com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc) (Enum.valueOf(com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc.class, string$$1))));
    }

    public MaintenanceAsc$$Parcelable(com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc maintenanceAsc$$3) {
        maintenanceAsc$$2 = maintenanceAsc$$3;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$3, int flags) {
        String string$$2;
        // name() is used here, not the Gson values "1" and "0", so a TRUE value travels as "TRUE".
        string$$2 = ((this.maintenanceAsc$$2 == null) ? null : this.maintenanceAsc$$2.name());
        parcel$$3.writeString(string$$2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc getParcel() {
        return maintenanceAsc$$2;
    }

}
