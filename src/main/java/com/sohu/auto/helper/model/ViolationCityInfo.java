package com.sohu.auto.helper.model;

import com.sohu.auto.helper.entitys.City;

/**
 * A city the violation query covers.
 */
public class ViolationCityInfo extends City {

	public ViolationCityInfo(City city) {
		code = city.code;
		name = city.name;
		fullName = city.fullName;
	}
}
