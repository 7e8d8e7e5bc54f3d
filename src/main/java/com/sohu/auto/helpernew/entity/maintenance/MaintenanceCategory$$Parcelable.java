/*
 * Carries a MaintenanceCategory through an Android Parcel as its constant name string, with null
 * written as a null string. writeToParcel writes name(), and the Parcel constructor looks that
 * name up again with Enum.valueOf; CREATOR is the entry point Android uses to call that
 * constructor.
 */
package com.sohu.auto.helpernew.entity.maintenance;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class MaintenanceCategory$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory> {

    /**
     * Android locates this public static field when unparceling.
     */
    public static final com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory$$Parcelable.Creator$$25 CREATOR = new com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory$$Parcelable.Creator$$25();

    private com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory maintenanceCategory$$2;

    public static final class Creator$$25 implements android.os.Parcelable.Creator<com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory$$Parcelable> {

        @Override
        public com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory$$Parcelable createFromParcel(android.os.Parcel parcel$$1) {
            return new com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory$$Parcelable(parcel$$1);
        }

        @Override
        public com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory$$Parcelable[] newArray(int size) {
            return new com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory$$Parcelable[size];
        }

    }


    /**
     * Reading the string "MAJOR" yields MaintenanceCategory.MAJOR; a string naming no constant
     * makes Enum.valueOf throw IllegalArgumentException.
     */
    public MaintenanceCategory$$Parcelable(android.os.Parcel parcel$$2) {
        java.lang.String string$$1;
        string$$1 = parcel$$2.readString();
        maintenanceCategory$$2 = ((string$$1 == null) ? null : ((com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory) (Enum.valueOf(com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory.class, string$$1))));
    }

    public MaintenanceCategory$$Parcelable(com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory maintenanceCategory$$3) {
        maintenanceCategory$$2 = maintenanceCategory$$3;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$3, int flags) {
        String string$$2;
        // The constant name, such as "CUSTOMIZE", is written rather than the Gson form
        // "customize", so the two encodings are independent.
        string$$2 = ((this.maintenanceCategory$$2 == null) ? null : this.maintenanceCategory$$2.name());
        parcel$$3.writeString(string$$2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the held constant, or null.
     */
    @Override
    public com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory getParcel() {
        return maintenanceCategory$$2;
    }

}
