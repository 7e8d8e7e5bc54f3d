/*
 * Converts each DayLimit of the response into a CalendarEntry and stores the one list under both
 * restrictions and limitCalendar. It then redraws the restriction view, and the pager too once it
 * exists.
 */
package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.api.violation.ViolationQueryResponse;
import com.sohu.auto.helper.base.AppState;
import com.sohu.auto.helper.model.CalendarEntry;

import java.util.ArrayList;
import java.util.List;

/** The city's restrictions came for {@link ViolateMainActivityNotUse}: kept as its calendar, today's shown, on the cards too. */
class RestrictionResponseListener implements ResponseListener<ViolationQueryResponse> {
	private final ViolateMainActivityNotUse activity;

	RestrictionResponseListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ViolationQueryResponse response) {
		List<CalendarEntry> days = new ArrayList<CalendarEntry>();
		// A response with no limits leaves an empty list, not null. Only RestrictionErrorListener
		// sets these fields to null.
		for (AppState.DayLimit day : response.limits) {
			days.add(new CalendarEntry(day));
		}
		// Both fields hold the same list object, so a change made through one shows in the other.
		activity.appState.restrictions = days;
		activity.appState.limitCalendar = days;
		activity.updateRestriction();
		// The pager adapter may not be built yet, and then it is skipped.
		if (activity.violatePagerAdapter != null) {
			activity.violatePagerAdapter.refresh();
		}
	}
}
