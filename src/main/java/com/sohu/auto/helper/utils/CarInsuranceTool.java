/*
 * Gives modules.carinsurancetool.CarInsuranceTool a name in the utils package, built from a set
 * date by constructor or factory.
 */
package com.sohu.auto.helper.utils;

/**
 * 早期版本在 utils 包里对保险提醒工具的叫法：即 modules.carinsurancetool.CarInsuranceTool。
 */
public class CarInsuranceTool extends com.sohu.auto.helper.modules.carinsurancetool.CarInsuranceTool {

	public CarInsuranceTool(String setDate) {
		super(setDate);
	}

	public static CarInsuranceTool getCarInsuranceTool(String setDate) {
		return new CarInsuranceTool(setDate);
	}
}
