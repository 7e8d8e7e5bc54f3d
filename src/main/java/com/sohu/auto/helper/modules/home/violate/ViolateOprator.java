package com.sohu.auto.helper.modules.home.violate;

import android.content.Context;

/** Another name the older screens use for {@link ViolateQueryHelper}: a car's violation query. */
public class ViolateOprator extends ViolateQueryHelper {

	public ViolateOprator(Context context) {
		super(context);
	}
}
