/*
 * Joins the cars' plates with commas and URL-encodes the result as UTF-8 for query strings.
 */
package com.sohu.auto.helper.request.car;

import com.sohu.auto.helper.entitys.Car;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/** The plates of the given cars as one query parameter ("plates=A,B"). */
public final class CarsQuery {
	private CarsQuery() {
	}

	public static String plates(List<? extends Car> cars) {
		StringBuilder sb = new StringBuilder();
		if (cars != null) {
			for (Car car : cars) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(car.carNum);
			}
		}
		// The comma is encoded too: plates A1 and B2 become A1%2CB2; a null or empty list gives an
		// empty string.
		return encode(sb.toString());
	}

	public static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
