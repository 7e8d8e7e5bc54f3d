package com.sohu.auto.helper.engine.location;

/**
 * Another name for {@link com.sohu.auto.helper.service.location.LocationHelper}: {@code getInstance}
 * hands out that one helper.
 */
public class LocationHelper extends com.sohu.auto.helper.service.location.LocationHelper {

	protected LocationHelper(android.content.Context context) {
		super(context);
	}
}
