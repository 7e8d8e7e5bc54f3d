package com.sohu.auto.helper.entity;

/**
 * Another name for {@link com.sohu.auto.helper.model.CarInfo}, a car of the user's garage, with
 * the city its reminders are for and the day of its restriction.
 */
public class CarInfo extends com.sohu.auto.helper.model.CarInfo {

	public String city;
	public String restrictDay;

	public CarInfo() {
	}

	/** A car with the fields of the given one (its lists and maps are shared). */
	public CarInfo(com.sohu.auto.helper.entitys.Car car) {
		super(car);
	}
}
