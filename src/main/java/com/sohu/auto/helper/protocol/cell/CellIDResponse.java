/*
 * Reads a cell-location JSON reply into a LocationPoint and keeps the raw text in json. The stream
 * overload of parseInputStream does all the work: it joins the reply's lines, sets locationPoint
 * to null for an empty object or any parse failure, and otherwise fills coordinates, accuracy and
 * address fields. The string overload returns null without parsing, getLength returns zero and
 * getResponseContent returns null, so callers read the result from the public fields.
 */
package com.sohu.auto.helper.protocol.cell;

import android.util.Log;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.location.maplocation.LocationPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class CellIDResponse implements BaseHttpResponse {

	public LocationPoint locationPoint = new LocationPoint();

	public String json = "";// 返回的原始json

	public String token = "";

	private InputStream inputStream = null;

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public String getResponseContent() {
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, InputStream inputStream, int len, INetStateListener stateReceiver)
			throws IOException {
		this.inputStream = inputStream;
		try {
			// Lines are joined with no separator, so line breaks in the reply are dropped; the
			// reader uses the platform default charset.
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer sb = new StringBuffer();
			String result = br.readLine();
			while (result != null) {
				sb.append(result);
				result = br.readLine();
			}
			Log.e("JSONObject", sb.toString());
			json = sb.toString();

			// Only the exact text {} means no result; any other text goes to the JSON parser.
			if (sb.toString().equals("{}")) {
				// 没有定位结果
				locationPoint = null;
			} else {

				JSONObject resoultsource = new JSONObject(sb.toString());
				JSONObject resoultdata = (JSONObject) resoultsource.get("location");
				// The casts need JSON floating-point values; a whole number such as 39 comes back
				// as an Integer, throws ClassCastException, and the catch then sets locationPoint
				// to null.
				double lat = (Double) resoultdata.get("latitude");
				double lon = (Double) resoultdata.get("longitude");
				double accuracy = (Double) resoultdata.get("accuracy");

				JSONObject addressJsonObject = (JSONObject) resoultdata.get("address");
				// country must be present; the other address fields fall back to an empty string
				// when absent.
				String country = addressJsonObject.getString("country");
				String country_code = addressJsonObject.optString("country_code");
				String region = addressJsonObject.optString("region");
				String city = addressJsonObject.optString("city");
				String street = addressJsonObject.optString("street");
				String street_number = addressJsonObject.optString("street_number");
				String access_token = addressJsonObject.optString("access_token");

				// Longitude is passed before latitude.
				locationPoint.setGeoPoint(lon, lat);
				locationPoint.accuracy = accuracy;
				locationPoint.setCellIDParame(country, country_code, region, city, street, street_number, accuracy, access_token);
				locationPoint.LocType = 2;

			}
		} catch (Exception e) {
			locationPoint  =null;
			e.printStackTrace();
		}
		// Null is returned even on failure; a null locationPoint is the only sign that no position
		// was found.
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, String responseContent, int len, INetStateListener stateReceiver) throws IOException {
		return null;
	}

}
