/*
 * One car model with id, name and pinyin; toString returns name.
 */
package com.sohu.auto.helper.entitys;

public class CarModel {
	public String id;
	public String name;
	public String pinyin;

	@Override
	public String toString() {
		return name;
	}
}
