package com.sohu.auto.helpernew.entity.maintenance;

import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

/**
 * A sort order of the maintenance lists, named only by the parcel table.
 */
@Parcel
public class MaintenanceSort extends BaseEntity {
}
