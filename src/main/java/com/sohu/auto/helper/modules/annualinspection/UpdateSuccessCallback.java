package com.sohu.auto.helper.modules.annualinspection;

/** The server kept the reminder: the screen saves it on the car and closes (on its handler). */
public class UpdateSuccessCallback extends AddSuccessCallback {

	public UpdateSuccessCallback(AnnInsSettingActivity activity) {
		super(activity);
	}
}
