/*
 * A plain holder for one city's weather record on a date. It covers a description, wind, a
 * temperature range, a PM2.5 value and several paired index and description fields. Every field is
 * a string, so nothing here parses or checks numeric values.
 */
package com.sohu.auto.helper.entitys;

public class Weather {
	public String cityName;
	public String date;
	public String cityID;
	public String weatherDesc;
	public String weatherSymbol;
	public String windPower;
	public String windPowerTurn;
	public String windDirection;
	public String windDirectionTurn;
	public String temperatureLow;
	public String temperatureHigh;
	public String pm25Value;
	public String cleaningIndex;
	public String cleaningDesc;
	public String clothIndex;
	public String clothDesc;
	public String coldIndex;
	public String coldDesc;
	public String trafficIndex;
	public String trafficDesc;
	public String tourIndex;
	public String tourDesc;
	public String sportIndex;
	public String sportDesc;
	public String polluteIndex;
	public String polluteDesc;

}
