package com.sohu.auto.helper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A city's weather as the home screen shows it: the days ahead. */
public class WeatherInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cityCode;
	public String cityName;
	public List<WashIndexInfo> days = new ArrayList<WashIndexInfo>();
}
