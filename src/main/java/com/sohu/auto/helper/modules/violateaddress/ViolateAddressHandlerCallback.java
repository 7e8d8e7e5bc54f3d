/*
 * On message 0 it reads the activity's city code, centres the activity's map and may start one
 * asynchronous station request. The response builds ViolateAddress objects, stores them on the
 * application and hands the application to the map. The application's addressList serves as the
 * marker of a finished load: once it is set, later messages skip the request.
 */
package com.sohu.auto.helper.modules.violateaddress;

import android.os.Handler;
import android.os.Message;

import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.helper.model.ViolateAddress;
import com.sohu.auto.helper.protocol.peccancyDisposeAddress.PeccancyDisposeAddressRequest;
import com.sohu.auto.helper.protocol.peccancyDisposeAddress.PeccancyDisposeAddressResponse;
import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;

import java.util.ArrayList;

/**
 * The station map's first message (0, once its views are set up): the map is centred on the city
 * (its position in the city lists; Tian'anmen when unknown) and, when the application holds no
 * stations yet, the city's stations are loaded from the server and put on the map.
 */
public class ViolateAddressHandlerCallback implements Handler.Callback {

	private final ViolateAddressActivity activity;

	public ViolateAddressHandlerCallback(ViolateAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Other codes are left to the Handler's own handleMessage.
		if (msg.what != 0) {
			return false;
		}
		final AutoApplication app = (AutoApplication) activity.getApplicationContext();
		CityInfo city = app.getCity(activity.cityCode);
		// With no known city, cityCentreLon and cityCentreLat keep the values they already held,
		// and setCenter uses those.
		if (city != null) {
			activity.cityCentreLon = city.longitude;
			activity.cityCentreLat = city.latitude;
		}
		activity.mapView.setCenter(activity.cityCentreLon, activity.cityCentreLat);
		// No request is made without a city code, or while a list from an earlier load is still
		// held.
		if (app.addressList == null && activity.cityCode != null) {
			RequestManager.getInstance().execute(new PeccancyDisposeAddressRequest(activity.cityCode), new IResponseListener() {
				@Override
				public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
					ArrayList<ViolateAddress> stations = new ArrayList<ViolateAddress>();
					// The description repeats the address, and the id is the index in the list, so
					// the first station gets 0 and the second 1.
					for (TrafficBureauLocItem item : ((PeccancyDisposeAddressResponse) response).getAddressList()) {
						ViolateAddress station = new ViolateAddress();
						station.name = item.getName();
						station.address = item.getAddress();
						station.description = item.getAddress();
						station.phone = item.getPhone();
						// Double.parseDouble throws NumberFormatException on a coordinate that
						// isn't a number, which ends the loop before anything is stored.
						station.at(Double.parseDouble(item.getLatgaode()), Double.parseDouble(item.getLnggaode()));
						station.id = stations.size();
						stations.add(station);
					}
					// The list is stored only after every item has been built, and only then is
					// the map given the application and the city to draw from.
					app.addressList = stations;
					activity.mapView.setApplication(app);
					activity.mapView.initCity(activity.cityCode, app);
				}
			});
		}
		return true;
	}
}
