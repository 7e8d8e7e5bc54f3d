/*
 * A car brand with name and pinyin; carSeries starts as an empty list, so CarSeries can be added
 * without a null check, and toString returns name.
 */
package com.sohu.auto.helper.entitys;

import java.util.ArrayList;
import java.util.List;

public class CarBrand {
	public String id;
	public String name;
	public String pinyin;

	public List<CarSeries> carSeries = new ArrayList<CarSeries>();

	@Override
	public String toString() {
		return name;
	}
}
