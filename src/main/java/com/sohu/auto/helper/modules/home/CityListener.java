package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.helper.request.record.ViolationRecordResponse;

/**
 * The located city's record came for {@link ViolationMainActivity}: the city is kept as the
 * located one, the time as the next "since", and new violations there are told (13).
 */
class CityListener implements ResponseListener<ViolationRecordResponse> {
	private final ViolationMainActivity activity;

	CityListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ViolationRecordResponse response) {
		RequestManager.getInstance().location = String.valueOf(response.time);
		activity.AppState.locatedCity = new CityInfo(response.cityCode, response.cityName);
		if (response.count > 0) {
			activity.handler.sendMessage(activity.handler.obtainMessage(13,
					activity.getString(R.string.earlierhome_new_in_city, response.cityName, response.count)));
		}
	}
}
