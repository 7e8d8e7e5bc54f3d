/*
 * Mutable record of one position fix: coordinates, accuracy, altitude, speed, bearing and address
 * text, plus a LocType code for the source. Each setter fills one group of fields: setGeoPoint
 * stores coordinates and stamps LocTime with the current time, setGPSParame stores motion data and
 * marks the type GPS, and setCellIDParame stores address data and marks it CELLID. Because
 * accuracy is shared, whichever of the last two setters runs later decides its value.
 */
package com.sohu.auto.helper.location.maplocation;

import java.util.Date;

public class LocationPoint {

	/**
	 * 定位方式 GPS 基站 手动 WIFI
	 */
	public static final int GPS = 1;
	public static final int CELLID = 2;
	public static final int MANUAL = 3;
	public static final int WIFI = 4;

	public double Longitude;// 经度
	public double Latitude;// 纬度
	public Date LocTime;
	public double accuracy;// 定位精度
	public int LocType = GPS;// 定位类型
	public double altitude; // 海拔
	public float speed; // 速度
	public float bearing;// 方向(该字段为float类型）

	public String country = ""; // 国家信息：中国
	public String country_code = ""; // 国家信息编号：cn.中国
	public String region = ""; // 省,自治区或者直辖市的名称
	public String city = ""; // 城市信息

	public String street = ""; // 街道名称
	public String street_number = ""; // 街道号码
	public String access_token = "";

	public String premises = ""; // 周边信息
	public String postal_codeString = "";

	public LocationPoint() {
		Longitude = 0.0;
		Latitude = 0.0;
		LocTime = null;
		accuracy = 0.0;
		altitude = 0.0;
		speed = 0.0f;
		bearing = 0.0f;
	}

	/**
	 * x becomes Longitude and y Latitude; LocTime stays null and address strings stay empty until
	 * a setter runs.
	 */
	public LocationPoint(float x, float y, int type) {
		Longitude = x;
		Latitude = y;
		LocType = type;
	}

	/**
	 * LocTime records when this call happened, not any time carried by the fix itself.
	 */
	public void setGeoPoint(double x, double y) {
		Longitude = x;
		Latitude = y;
		LocTime = new Date();
	}

	public void setGPSParame(double acy, double alt, float bear, float spe) {
		accuracy = acy;
		altitude = alt;
		bearing = bear;
		speed = spe;
		LocType = GPS;
	}

	public void setCellIDParame(String coun, String cc, String re, String ci,
			String st, String stn, double a, String at) {
		country = coun; // 国家信息
		country_code = cc; // 国家信息编号
		region = re;
		city = ci;

		street = st;
		street_number = stn;
		accuracy = a;
		access_token = at;
		LocType = CELLID;
	}
}
