package com.sohu.auto.helper.modules.reminder;

import android.content.Context;

import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.service.AlarmManagerBroadcastReceiver;

/**
 * The annual inspection reminders of the user's cars: an alarm per car (request code: the car's
 * id) at the next due month that AnnInsArithmetic works out from the last inspection and the
 * vehicle type; AlarmManagerBroadcastReceiver posts the reminder when it goes off.
 */
public class ReminderManager {

	private static ReminderManager instance;

	private final Context context;
	private final AlarmManagerBroadcastReceiver alarms = new AlarmManagerBroadcastReceiver();

	private ReminderManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ReminderManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ReminderManager(context);
		}
		return instance;
	}

	/** Sets (or moves) the car's reminder to its next due month. */
	public void add(CarInfo car) {
		alarms.setAlarmCarCheck(context, car.inspectionDate, Integer.parseInt(car.typeCode),
				Integer.parseInt(car.carId), false, false);
	}

	/** Drops the car's reminder. */
	public void remove(CarInfo car) {
		alarms.cancelAlarmCarCheck(context, Integer.parseInt(car.carId));
	}
}
