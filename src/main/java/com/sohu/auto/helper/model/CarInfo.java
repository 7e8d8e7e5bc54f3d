package com.sohu.auto.helper.model;

import com.sohu.auto.helper.entitys.Car;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The older screens' name for a car of the user's garage ({@link Car}), with what their cards
 * show of it: the cities it is queried in ({@link #cityCodes}, the same array as
 * {@link Car#cityCode}), the answers and violations of each city, the yearly inspection.
 */
public class CarInfo extends Car {

	/** The server's answer to one city's violation query of the car. */
	public static class QueryResponse {
		public String code;
		public String message;
		public String cityName;
	}

	public String carId;
	public String carNumber;
	public String plateNumber;
	public String name;
	public String imageUrl;
	public String typeCode;
	public String[] cityCodes;
	public String cityName;
	public String cityCodeSource;
	public String cityParams;
	public List<CityInfo> cities = new ArrayList<>();
	public int cityIndex;
	public int currentCityIndex;
	public int selectedCityIndex;
	/** The city queries the car's card runs, one per entry. */
	public String[] queryItems = new String[0];
	/** 0 while a query runs, -1 when none runs, above 0 when done. */
	public int queryState;
	public String queryKey;
	public List<QueryResponse> responses = new ArrayList<>();
	/** The violation records of each city code. */
	@SuppressWarnings("rawtypes")
	public HashMap<String, ArrayList> violations = new HashMap<>();
	/** The same map as {@link #violations}. */
	@SuppressWarnings("rawtypes")
	public HashMap<String, ArrayList> violationMap = violations;
	public String inspectionDate;
	public String inspectionPeriod;
	public String inspectionInterval;
	public String lastCheckDate;

	public CarInfo() {
	}

	/** A car with the fields of the given one (its lists and maps are shared). */
	public CarInfo(Car car) {
		for (java.lang.reflect.Field f : Car.class.getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				f.setAccessible(true);
				f.set(this, f.get(car));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		carId = id;
		carNumber = carNum;
		plateNumber = carNum;
		name = modelName;
		imageUrl = modelPic;
		cityCodes = cityCode;
		queryItems = cityCode != null ? cityCode : new String[0];
		inspectionDate = certificateDate;
		typeCode = "".equals(certificateType) ? null : certificateType;
	}
}
