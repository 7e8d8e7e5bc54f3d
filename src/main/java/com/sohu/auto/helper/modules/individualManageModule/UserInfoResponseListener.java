/*
 * Copies name, gender, birthday, city code and name, licence date and plate from the response's
 * User onto the app's existing profile. It then sends message 5 so the activity's handler updates
 * the view on its own thread.
 */
package com.sohu.auto.helper.modules.individualManageModule;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.base.AppState;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.protocol.user.GetUserinfoResponse;

/**
 * The user's profile arrived: it fills the app's profile of the user (handler message 5 shows
 * the name).
 */
class UserInfoResponseListener implements IResponseListener {

	private final IndividualManageMainActivity activity;

	UserInfoResponseListener(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		User user = ((GetUserinfoResponse) response).user;
		AppState.UserProfile profile = activity.app.userInfo;
		// With no user in the answer, or no profile to fill (LogoutConfirmListener sets it to
		// null), nothing is copied and message 5 is not sent.
		if (user == null || profile == null) {
			return;
		}
		profile.name = user.trueName;
		profile.gender = user.sex;
		profile.birthday = user.birth;
		profile.cityCode = user.cityCode;
		profile.cityName = user.cityName;
		profile.licenseDate = user.licenceApplytime;
		profile.plate = user.licneceNum;
		activity.handler.sendEmptyMessage(5);
	}
}
