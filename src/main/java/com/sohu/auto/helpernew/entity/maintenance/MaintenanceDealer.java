/*
 * A maintenance dealer as the server sends it. Only the five @Column fields are kept for a
 * favourite; the rest carry no column.
 */
package com.sohu.auto.helpernew.entity.maintenance;

import com.sohu.auto.helpernew.database.annotation.Column;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

import java.util.List;

/**
 * 保养商家. The annotated fields are what MaintenanceDealerFavoriteDB keeps of a favourite.
 */
@Parcel
public class MaintenanceDealer extends BaseEntity {
    @Column("id")
    public Integer id;
    @Column("name")
    public String name;
    @Column("type")
    public MaintenanceDealerType type;
    @Column("subBrandsDesc")
    public String subBrandsDesc;
    @Column("address")
    public String address;
    public String servicePhone;
    public String distanceDesc;
    public String focusPic;
    /**
     * These are primitives, so Gson leaves them at 0.0 when the JSON lacks them, never null.
     */
    public double marsLat;
    public double marsLong;
    public List<Maintenance> maintenances;
}
