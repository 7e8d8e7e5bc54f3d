package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.api.violation.ViolationQueryResponse;
import com.sohu.auto.helper.request.car.OwnedCarsResponse;

/**
 * For {@link ViolationMainActivity}: today's restriction of each car came, and the list shows
 * them. For {@link NewHelperActivity}: the city's restrictions came, are kept, and today's is shown.
 */
class ViolationListListener implements ResponseListener<Object> {
	private final ViolationMainActivity main;
	private final NewHelperActivity helper;

	ViolationListListener(ViolationMainActivity activity) {
		main = activity;
		helper = null;
	}

	ViolationListListener(NewHelperActivity activity) {
		main = null;
		helper = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Object response) {
		if (main != null) {
			main.cars.clear();
			main.cars.addAll(((OwnedCarsResponse) response).cars);
			main.carAdapter.notifyDataSetChanged();
		} else {
			helper.AppState.limitList = ((ViolationQueryResponse) response).limits;
			helper.updateRestrictionLabel();
		}
	}
}
