package com.sohu.auto.helper.request.user;

import com.sohu.auto.helper.protocol.user.GetUserinfoRequest;

/**
 * The profile of a user (name, sex, birthday, city, licence), asked when the personal centre has
 * no name yet: the protocol's {@link GetUserinfoRequest}.
 */
public class CarInfoRequest extends GetUserinfoRequest {

	public CarInfoRequest(String userId) {
		super(userId);
	}
}
