package com.sohu.auto.helpernew.entity.maintenance;

import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

import java.util.List;

/**
 * One page of dealers; step is the search radius step the server reached.
 */
@Parcel
public class MaintenanceDealerWrap extends BaseEntity {
    public int step;
    public List<MaintenanceDealer> result;
}
