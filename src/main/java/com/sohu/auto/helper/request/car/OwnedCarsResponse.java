/*
 * Reads the CARS array into one OwnedCar per element; a body without CARS fails the parse, while
 * an empty array succeeds with an empty list.
 */
package com.sohu.auto.helper.request.car;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Each car's restriction today (CARS): the plate, whether it is restricted, the numbers restricted. */
public class OwnedCarsResponse extends BaseJSONRsponse {

	public static class OwnedCar {
		public String carNum;
		public boolean limited;
		public String numbers;
	}

	public List<OwnedCar> cars = new ArrayList<OwnedCar>();

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONArray array = bodyElement.optJSONArray("CARS");
		if (array == null) {
			return false;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			OwnedCar car = new OwnedCar();
			car.carNum = o.optString("carNum");
			// A missing limited reads as false and missing strings as empty, so an incomplete
			// entry looks like an unrestricted car.
			car.limited = o.optBoolean("limited");
			car.numbers = o.optString("numbers");
			cars.add(car);
		}
		return true;
	}
}
