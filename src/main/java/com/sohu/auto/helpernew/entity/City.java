package com.sohu.auto.helpernew.entity;

import org.parceler.Parcel;

/**
 * 违章查询城市; params, when null, are the province's
 */
@Parcel
public class City extends BasePlace {
}
