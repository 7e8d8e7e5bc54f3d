/*
 * Flat holder of weather text for one city and date: symbol, high and low temperature, weather and
 * wind, seven Index and Desc pairs (cleaning, cloth, cold, pollute, sport, traffic, tour), a PM2.5
 * value and the windDirectionTurn and windPowerTurn pair. Every field is a String, so numbers stay
 * unparsed.
 */
package com.sohu.auto.helper.entitys;

/**	当前实时和预报天气信息实体	<br>
 */
public class OWeather {

	public String weatherSymbol;
	public String cityID;
	public String cityName;
	public String date;
	public String temperatureHigh;
	public String temperatureLow;
	public String weatherDesc;
	public String windDirection;
	public String windPower;
	public String cleaningIndex;
	public String cleaningDesc;
	public String clothIndex;
	public String clothDesc;
	public String coldIndex;
	public String coldDesc;
	public String polluteIndex;
	public String polluteDesc;
	public String sportIndex;
	public String sportDesc;
	public String trafficIndex;
	public String trafficDesc;
	public String tourIndex;
	public String tourDesc;
	public String pm25Value;
	public String windDirectionTurn;
	public String windPowerTurn;
}
