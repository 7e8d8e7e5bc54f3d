package com.sohu.auto.helpernew.entity.violate;

import com.sohu.auto.helpernew.entity.BaseEntity;
import com.sohu.auto.helpernew.entity.NetworkError;

import org.parceler.Parcel;

/**
 * The error a city's violation query ended with.
 */
@Parcel
public class ViolationQueryErrorResult extends BaseEntity {
    public Integer cityCode;
    public NetworkError networkError;
}
