/*
 * Reads the garage answer through the parent class, then adds the answer's STATUS as code and
 * exposes the parent's car list as data.
 */
package com.sohu.auto.helper.net.carinfo;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;

import org.json.JSONObject;

import java.util.List;

/**
 * The user's cars, with the answer's STATUS as code.
 */
public class CarInfoResponse extends ListCarResponse {

	public int code;
	public List<Car> data;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		boolean ok = super.extractBody(bodyElement);
		// A missing STATUS reads as 0.
		code = bodyElement.optInt("STATUS", 0);
		data = carList;
		return ok;
	}
}
