/*
 * Asks a map geocoding service about one point and reads the reply as CSV.
 */
package com.sohu.auto.helper.protocol.location;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class GeocodeAddrRequest extends BaseHttpRequest{
	
	public GeocodeAddrRequest(float lon,float lat){
		// The query puts latitude before longitude, the reverse of the constructor's argument
		// order.
		String url = String.format("http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=%s,%s", lat, lon);
		setAbsoluteURI(url);
		setMethod(1);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new GeocodeAddrResponse();
	}

	@Override
	public int hashCode() {
		// Every instance reports the same hash, whatever its coordinates.
		return 1000001;
	}

	@Override
	public int needCacheResponse() {
		return 1;
	}
}
