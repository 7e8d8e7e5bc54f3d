package com.sohu.auto.violation.entity;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.base.widget.UpIconBottomTextGridView;

import java.util.List;

/**
 * Holds a list of menu icons and a list of cars together; either list can be null.
 */
public class OwnerServiceLocalData extends BaseEntity {

    public List<UpIconBottomTextGridView.HomeMenuModel> icons;
    public List<Car> cars;

}
