package com.sohu.auto.helpernew.entity.maintenance;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public enum MaintenanceAsc {
    /**
     * Gson reads and writes "1" and "0". Parcels use the constant name.
     */
    @SerializedName(value = "1")
    TRUE, // The order is asc when the enum value is TRUE
    @SerializedName(value = "0")
    FALSE; // The order is desc when the enum value is FALSE
}
