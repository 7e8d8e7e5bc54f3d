/*
 * Compares two map coordinates by exact latitude and longitude.
 */
package com.sohu.auto.helper.utils;

import com.amap.api.maps.model.LatLng;

/**
 * 高德地图相关的小工具。
 */
public class AMapUtil {

	/** 两个坐标是否同一点（经纬度都相等；两者都为 null 也算相等） */
	public static boolean equals(LatLng a, LatLng b) {
		if (a == null || b == null) {
			return a == b;
		}
		// Double.compare treats NaN as equal to NaN.
		return Double.compare(a.latitude, b.latitude) == 0 && Double.compare(a.longitude, b.longitude) == 0;
	}
}
