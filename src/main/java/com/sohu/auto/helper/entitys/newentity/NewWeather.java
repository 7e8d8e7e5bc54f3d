/*
 * Holds one weather report: five text fields, the int pm25Value and the boolean suitForWashingCar.
 * toString prints all seven fields on one line, putting the dayWeather, nightWeather and symbol
 * strings in single quotes.
 */
package com.sohu.auto.helper.entitys.newentity;

import org.parceler.Parcel;

@Parcel
public class NewWeather {
    public String tempLow;
    public String symbol;
    public int pm25Value;
    public String nightWeather;
    public String dayWeather;
    public boolean suitForWashingCar;
    public String tempHigh;

    @Override
    public String toString() {
        return "NewWeather{" +
                "dayWeather='" + dayWeather + '\'' +
                ", nightWeather='" + nightWeather + '\'' +
                ", pm25Value=" + pm25Value +
                ", suitForWashingCar=" + suitForWashingCar +
                ", symbol='" + symbol + '\'' +
                ", tempHigh=" + tempHigh +
                ", tempLow=" + tempLow +
                '}';
    }
}
