/*
 * Geographic helpers for the map screens. They give the great-circle distance and an eight-way
 * compass name between two longitude/latitude points, sort place lists by straight-line distance
 * from a point, and check the GPS and network state. Each sort method first writes every item's
 * distance from AMapUtils.calculateLineDistance into the item. It then orders the list with an
 * inner comparator that reads that stored value, so the distance pass must finish before sorting.
 * Traffic-bureau items without usable coordinates are dropped first, so every item that gets
 * compared carries a distance.
 */
package com.sohu.auto.helper.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.sohu.auto.helper.entitys.Address;
import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GisUtil {

	public static final double PI = 3.14159265358979323;
	/**
	 * Radius in metres, so distance() returns metres.
	 */
	private static double EARTH_RADIUS = 6378137;

	/**
	 * 获取两经纬点的距离,x1,x2为经度， y1,y2为纬度
	 */
	public static double distance(double x1, double y1, double x2, double y2) {
		// Spherical law of cosines: the central angle is acos(sin φ1·sin φ2 + cos φ1·cos φ2·cos
		// Δλ), times the radius. Each point is passed as longitude first, then latitude.
		double dis = EARTH_RADIUS
				* Math.acos(Math.sin(Math.toRadians(y1))
						* Math.sin(Math.toRadians(y2)) + Math.cos(Math.toRadians(y1))
						* Math.cos(Math.toRadians(y2)) * Math.cos(Math.toRadians(x1 - x2)));
		return dis;
	}

	/**
	 * 当纬度差1度时，对应的距离差
	 * @param degree
	 * @return
	 */
	public static double distance(double degree) {
		// One degree of latitude on this sphere is 6378137 × π/180 ≈ 111319.5 m, so a degree of
		// 0.5 gives about 55660 m.
		return distance(0, 0, 0, 1) * degree;
	}

	/**
	 * 已知两经纬点，求方位角,参数1点和参数2点的角度和原点和正北的夹角，点1作为原点，点2 对于点1的方位 
	 */
	private static long azimuth(double x1, double y1, double x2, double y2) {
		// Angles run clockwise from north on a flat longitude/latitude plane, with no latitude
		// correction. Identical points give 0. A point due north (same x, larger y) matches none
		// of the quadrant branches below, so func stays 0 and the result is also 0.
		long direct = 0;
		if (x1 == x2) {
			if (y1 == y2) {
				return direct;
			} else if (y1 > y2) {
				direct = 180;
				return direct;
			}
		} else if (y1 == y2) {
			if (x1 < x2) {
				direct = 90;
				return direct;
			} else if (x1 > x2) {
				direct = 270;
				return direct;
			}
		}

		double func = 0;
		// Each branch takes the atan of the leg ratio measured from its quadrant's starting axis,
		// then adds that axis: north 0, east π/2, south π, west 3π/2.
		if (x1 < x2 && y1 < y2) {
			func = Math.atan(Math.abs(x1 - x2) / Math.abs(y1 - y2));
		} else if (x1 < x2 && y1 > y2) {
			func = Math.atan(Math.abs(y1 - y2) / Math.abs(x1 - x2));
			func = func + Math.PI / 2;

		} else if (x1 > x2 && y1 > y2) {
			func = Math.atan(Math.abs(x1 - x2) / Math.abs(y1 - y2));
			func = func + Math.PI;
		} else if (x1 > x2 && y1 < y2) {
			func = Math.atan(Math.abs(y1 - y2) / Math.abs(x1 - x2));
			func = func + 3 * Math.PI / 2;
		}

		// Radians to whole degrees. For main's points (x1>x2, y1>y2), atan(0.00171/0.000189) ≈
		// 1.4607, plus π is 4.6023 rad, which is 263.7 and rounds to 264.
		direct = Math.round(func * 180 / PI);

		return direct;
	}

	/**
	 * 根据数字获取方向名
	 * @param direct
	 * @return
	 */
	private static String getDirection(long direct) {

		String name = null;

		// Eight 45-degree sectors centred on the compass points. North wraps across 0, so it takes
		// values below 22.5 and above 337.5. Because direct is whole, 22 is north and 23 is
		// northeast.
		if ((direct < 22.5) || ((direct < 360) && (direct > 337.5))) {
			name = "北";
		} else if (direct < 22.5 + 45) {
			name = "东北";
		} else if (direct < 22.5 + 90) {
			name = "东";
		} else if (direct < 22.5 + 135) {
			name = "东南";
		} else if (direct < 22.5 + 180) {
			name = "南";
		} else if (direct < 22.5 + 225) {
			name = "西南";
		} else if (direct < 22.5 + 270) {
			name = "西";
		} else {
			name = "西北";
		}

		return name;
	}

	/**
	 * 已知两经纬点，求方位<br>
	 * 参数1点和参数2点的角度和原点和正北的夹角，点1作为原点，点2 对于点1的方位
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static String getDirection(double x1, double y1, double x2, double y2) {
		return getDirection(azimuth(x1, y1, x2, y2));
	}

	// 将搜索到的地址进行排序(近-远),并且每次显示为10条数据
	public static void sort(LatLng latLng, List<Address> AddresseList,
			List<Address> AddresseShowList) {
		// When any argument is null, the show list is neither cleared nor filled.
		if (latLng == null || AddresseList == null || AddresseShowList == null) {
			return;
		}
		for (int i = 0; i < AddresseList.size(); i++) {
			double distance = AMapUtils.calculateLineDistance(latLng, new LatLng(
					AddresseList.get(i).lat, AddresseList.get(i).lon));
			AddresseList.get(i).distance = distance;
		}
		// The comparators are non-static inner classes, so an enclosing GisUtil instance is needed
		// to create one.
		GisUtil u = new GisUtil();
		// Sorts AddresseList itself, nearest first, so the caller's list order changes.
		Collections.sort(AddresseList, u.new ScoreComparator());
		AddresseShowList.clear();
		// Copies at most the first ten sorted items, or fewer when the source is shorter.
		for (Address sinopec : AddresseList) {
			AddresseShowList.add(sinopec);
			if (AddresseShowList.size() < 10) {
				continue;
			}
			break;
		}
	}

	// 将交通局搜索到的地址进行排序(近-远)
	public static void sort(LatLng latLng, List<TrafficBureauLocItem> addressList) {
		if (latLng == null || addressList == null ) {
			return;
		}
		for (int i = 0; i < addressList.size(); i++) {

			// Items with an empty latitude or longitude string are removed from the caller's list.
			// The i-- makes the loop revisit the index the next item has shifted into.
			if (!"".equals(addressList.get(i).getLatgaode()) && !"".equals(addressList.get(i).getLnggaode())) {
				double distance = AMapUtils.calculateLineDistance(latLng, new LatLng(
						Double.parseDouble(addressList.get(i).getLatgaode()), Double.parseDouble(addressList.get(i).getLnggaode())));
				addressList.get(i).setDistance(distance);
			}else {
				addressList.remove(i);
				i--;
			}
		
		}
		GisUtil u = new GisUtil();
		Collections.sort(addressList, u.new ScoreComparatorNew());
	
	}
	
	
	// 将交通局搜索到的地址进行排序(近-远),并且每次显示为10条数据
	public static void sort2(LatLng latLng, List<TrafficBureauLocItem> addressList, List<TrafficBureauLocItem> addressListResult) {
		if (latLng == null || addressList == null || addressListResult == null) {
			return;
		}
		// Removals and distances below act on the list returned by ToolUtil.deepClone, not on
		// addressList. The cast requires that result to be an ArrayList.
		ArrayList<TrafficBureauLocItem> tempArrayList =  (ArrayList<TrafficBureauLocItem>) ToolUtil.deepClone(addressList);
		for (int i = 0; i < tempArrayList.size(); i++) {
			TrafficBureauLocItem trafficBureauLocItem = tempArrayList.get(i);
			// Besides empty strings, the exact text "0.0" in either coordinate also excludes an
			// item. Other spellings of zero, such as "0", are parsed and kept.
			if (!"".equals(trafficBureauLocItem.getLatgaode()) && !"".equals(trafficBureauLocItem.getLnggaode()) && !"0.0".equals(trafficBureauLocItem.getLatgaode()) && !"0.0".equals(trafficBureauLocItem.getLnggaode())) {
				
				Log.i("=====latgaode", trafficBureauLocItem.getLatgaode());
				Log.i("=====Lnggaode", trafficBureauLocItem.getLnggaode());

				
				double distance = AMapUtils.calculateLineDistance(latLng, new LatLng(
						Double.parseDouble(trafficBureauLocItem.getLatgaode()), Double.parseDouble(trafficBureauLocItem.getLnggaode())));
				tempArrayList.get(i).setDistance(distance);
			}else {
				tempArrayList.remove(i);
				i--;
			}
		
		}
		GisUtil u = new GisUtil();
		Collections.sort(tempArrayList, u.new ScoreComparatorNew());
		addressListResult.clear();
		// After clearing, the result holds the nearest items that passed the filter, up to ten.
		for (TrafficBureauLocItem sinopec : tempArrayList) {
			if (addressListResult.size() < 10) {
				addressListResult.add(sinopec);
			}else {
				break;
			}
		}
	}
	/**
	 * 判断gps是否打开,为true时gps已打开，为false时gps未打开
	 */
	public static boolean openGPSSettings(Context context) {
		
		// Only reports whether the GPS provider is enabled; it opens no settings screen.
		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {

			return true;
		}
		return false;
	}
	
	/**
	 * 判断网络状态，无网 = -1, 有网 = 0
	 * @return
	 */
	public static int netWorkStatus(Context context){
    	int netStatus = -1;
    	ConnectivityManager cwjManager = (ConnectivityManager) context
                 .getSystemService(Context.CONNECTIVITY_SERVICE);
         // With no active network this is null, which maps to -1 just like an unavailable network.
         NetworkInfo info = cwjManager.getActiveNetworkInfo();
         boolean netSataus = false;
         if (info != null) {
             netSataus = info.isAvailable();
         }
         if (true == netSataus) {
        	 netStatus = 0;
         } else {
        	 netStatus = -1;
         }
        return netStatus;
    }
	
	
	private class ScoreComparator implements Comparator<Object> {

		@Override
		public int compare(Object leftItem, Object rightItem) {
			Address s1 = (Address) leftItem;
			Address s2 = (Address) rightItem;

			return s1.distance < s2.distance ? -1 : ((s1.distance == s2.distance) ? 0
					: 1);
		}
	}
	private class ScoreComparatorNew implements Comparator<Object> {

		@Override
		public int compare(Object leftItem, Object rightItem) {
			TrafficBureauLocItem s1 = (TrafficBureauLocItem) leftItem;
			TrafficBureauLocItem s2 = (TrafficBureauLocItem) rightItem;

			// getDistance() is unboxed here, so each item needs a prior setDistance. Both sort
			// methods ensure this by removing items without coordinates before sorting.
			return s1.getDistance().doubleValue() < s2.getDistance().doubleValue() ? -1
					: ((s1.getDistance().doubleValue() == s2.getDistance().doubleValue()) ? 0
					: 1);
		}
	}


	public static void main(String[] args) {

		// Sample run: these points give 264, which falls in the west sector since 247.5 ≤ 264 <
		// 292.5.
		long r = GisUtil.azimuth(116.3295900000, 39.9930750000,
				116.3278800000, 39.9928860000);
		System.out.println(r);

		String direction = GisUtil.getDirection(r);
		System.out.println(direction);
	}

}
