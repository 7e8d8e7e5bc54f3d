package com.sohu.auto.helper.model;

import com.sohu.auto.helper.entitys.Weather;

import java.io.Serializable;

/** One day of a city's weather with its car-wash index. */
public class WashIndexInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cityName;
	/** yyyy-MM-dd */
	public String date;
	public String lowTemp;
	public String highTemp;
	/** Weather code; its first two characters pick the icon. */
	public String weatherCode;
	/** Car-wash index code. */
	public String indexCode;
	public String weatherText;

	public WashIndexInfo() {
	}

	/**
	 * The day of a weather forecast ({@link Weather}); its weather symbol, in the two-digit form
	 * the screens pick icons by ("0" is "00"), is both codes.
	 */
	public WashIndexInfo(Weather w) {
		cityName = w.cityName;
		date = w.date;
		lowTemp = w.temperatureLow;
		highTemp = w.temperatureHigh;
		String symbol = w.weatherSymbol == null ? "" : w.weatherSymbol;
		weatherCode = symbol.length() == 1 ? "0" + symbol : symbol;
		indexCode = weatherCode;
		weatherText = w.weatherDesc;
	}
}
