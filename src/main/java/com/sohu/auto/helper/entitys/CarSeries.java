/*
 * A named car series whose models list starts empty; toString returns name, and CarBrand keeps
 * these in carSeries.
 */
package com.sohu.auto.helper.entitys;

import java.util.ArrayList;
import java.util.List;

public class CarSeries {
	public String name;
	public List<CarModel> models = new ArrayList<CarModel>();

	@Override
	public String toString() {
		return name;
	}
}
