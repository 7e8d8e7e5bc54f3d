package com.sohu.auto.helper.net;

import com.sohu.auto.helper.protocol.CarWashConstants;

/** Another name for the car-wash weather codes ({@link CarWashConstants}). */
public class Constants {
	/** The weather codes on which a car can be washed ({@link CarWashConstants#washableCodes}). */
	public static final String[] WASHABLE_WEATHER_CODES = CarWashConstants.washableCodes;
}
