/*
 * Category constants; Gson maps the JSON strings minor, major and customize to them, while parcels
 * use the constant names.
 */
package com.sohu.auto.helpernew.entity.maintenance;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public enum MaintenanceCategory {

    @SerializedName(value = "minor")
    MINOR,

    @SerializedName(value = "major")
    MAJOR,

    @SerializedName(value = "customize")
    CUSTOMIZE
}
