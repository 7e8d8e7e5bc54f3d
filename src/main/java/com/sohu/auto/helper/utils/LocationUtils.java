package com.sohu.auto.helper.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Distances on the earth and the places near a point. */
public class LocationUtils {

	/** The radius within which a place counts as near, in metres. */
	public static final double NEARBY_METRES = 5000;

	/** A place with a position. */
	public interface Located {
		double getLatitude();

		double getLongitude();
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** Puts into out (emptied first) the places of all within {@link #NEARBY_METRES} of center. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void filterNearby(LatLng center, List all, List out) {
		out.clear();
		if (all == null) {
			return;
		}
		for (Object o : all) {
			if (o instanceof Located) {
				Located place = (Located) o;
				if (distance(center.latitude, center.longitude, place.getLatitude(), place.getLongitude()) <= NEARBY_METRES) {
					out.add(o);
				}
			}
		}
	}
}
