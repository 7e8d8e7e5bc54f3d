/*
 * Holds one weather report as public fields; @Parcel lets Parceler carry it through
 * Weather$$Parcelable.
 */
package com.sohu.auto.helpernew.entity;

import org.parceler.Parcel;

@Parcel
public class Weather extends BaseEntity {

	public String tempLow;

	public String symbol;

	public int pm25Value;

	public String nightWeather;

	public String dayWeather;

	public boolean suitForWashingCar;

	public String tempHigh;

}
