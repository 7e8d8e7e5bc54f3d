package com.sohu.auto.helper.entitys;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A car of the user's garage: plate, engine and frame numbers, model, the cities whose violations
 * it is queried in, and what the last queries found per city.
 */
public class Car implements Serializable {

	public String id;
	public String userid;
	public String carNum;
	public String engineNum;
	public String evin;
	public String carDistinguishCode;
	public String brandId;
	public String brandName;
	public String modelId;
	public String modelName;
	public String modelUrl;
	public String modelPic;
	public transient Bitmap modelBitmap;
	public String buyDate;
	public String year;
	public String month;
	public String driveYear;
	public String driveLength;
	public String certificateType;
	public String certificateDate;
	public String ecarBelong;
	public String ecarPart;
	public String ecarType;
	public String ecarOwner;
	public String ecarinfo1;
	public String ecarinfo2;
	public String ecarinfo3;
	public String ecarinfo4;
	public String ecarinfo5;
	public String ecarinfo6;
	public String ext;
	public String[] extfield;
	/** Codes of the cities the car is queried in. */
	public String[] cityCode;
	/** Index in cityCode of the city shown. */
	public int cityPosition;
	/** 1 when the shown city supports paying violations, -1 when unknown. */
	public int cityIsSupportPay = -1;
	/** Set while the violations shown for this car hold a payable item. */
	public boolean havePayTag;
	/** State of the last query (0 done, 1 running, 2 waiting, negative failed). */
	public int queryStatus;
	public List<Passport> passportList;
	/** Violations found, per city code. */
	public HashMap<String, ArrayList<Peccancy>> peccancyList = new HashMap<String, ArrayList<Peccancy>>();
	/** Number of violations, per city code. */
	public HashMap<String, Integer> peccanyNum = new HashMap<String, Integer>();
	/** Errors of the last query. */
	public ArrayList<ViolateError> errorList = new ArrayList<ViolateError>();

	private long lastSearchTime;

	public long getLastSearchTime() {
		return lastSearchTime;
	}

	public void setLastSearchTime(long lastSearchTime) {
		this.lastSearchTime = lastSearchTime;
	}

	/** The value of the field a query template names ("carNum", "engineNum", "evin"...), "" when none. */
	public String getCarInfo(String name) {
		if (name == null) {
			return "";
		}
		try {
			Field f = Car.class.getField(name);
			Object v = f.get(this);
			return v instanceof String ? (String) v : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * As {@link #getCarInfo(String)}, except that the "userName" and "password" a city's
	 * traffic office asks for come from that city's passport.
	 */
	public String getCarInfo(String name, String cityCode) {
		if (passportList != null && cityCode != null) {
			for (Passport p : passportList) {
				if (cityCode.equals(p.cityCode)) {
					if ("userName".equals(name)) {
						return p.userName != null ? p.userName : "";
					}
					if ("password".equals(name)) {
						return p.password != null ? p.password : "";
					}
				}
			}
		}
		return getCarInfo(name);
	}

	/** Whether the details the user fills in are the same as another car's. */
	public boolean isSame(Car other) {
		if (other == null) {
			return false;
		}
		String[] a = { carNum, engineNum, evin, carDistinguishCode, brandId, modelId, buyDate, certificateType,
				certificateDate, ecarBelong, ecarPart, ecarType, ecarOwner, ecarinfo1, ecarinfo2, ecarinfo3, ecarinfo4,
				ecarinfo5, ecarinfo6 };
		String[] b = { other.carNum, other.engineNum, other.evin, other.carDistinguishCode, other.brandId,
				other.modelId, other.buyDate, other.certificateType, other.certificateDate, other.ecarBelong,
				other.ecarPart, other.ecarType, other.ecarOwner, other.ecarinfo1, other.ecarinfo2, other.ecarinfo3,
				other.ecarinfo4, other.ecarinfo5, other.ecarinfo6 };
		for (int i = 0; i < a.length; i++) {
			String x = a[i] == null ? "" : a[i];
			String y = b[i] == null ? "" : b[i];
			if (!x.equals(y)) {
				return false;
			}
		}
		return java.util.Arrays.equals(cityCode, other.cityCode);
	}
}
