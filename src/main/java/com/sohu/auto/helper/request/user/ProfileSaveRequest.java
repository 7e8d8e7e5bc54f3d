package com.sohu.auto.helper.request.user;

import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.model.ProfileUpdateRequest;
import com.sohu.auto.helper.protocol.user.ModifyUserinfoRequest;

/**
 * Saves the edited profile: the protocol's profile change ({@link ModifyUserinfoRequest}) with the
 * form's fields; the plate is sent as the licence number, the profile's one free number.
 */
public class ProfileSaveRequest extends ModifyUserinfoRequest {

	public final ProfileUpdateRequest info;

	public ProfileSaveRequest(ProfileUpdateRequest info) {
		super(toUser(info));
		this.info = info;
	}

	private static User toUser(ProfileUpdateRequest info) {
		User user = new User();
		user.id = info.userId;
		user.trueName = info.name;
		user.sex = info.gender;
		user.birth = info.birthday;
		user.cityCode = info.cityCode;
		user.cityName = info.cityName;
		user.licenceApplytime = info.licenseDate;
		user.licneceNum = info.plate;
		return user;
	}
}
