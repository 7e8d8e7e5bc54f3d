/*
 * Describes a change to the violation views through eventType, one of the EVENT_TYPE_ constants,
 * and an optional lpn string naming one car. The one-argument constructor leaves lpn null, so only
 * the two-argument form identifies a car.
 */
package com.sohu.auto.helpernew.event;

/**
 * 更新违章视图事件
 * 
 */
public class UpdateViolationViewEvent {

	public int eventType;
	public String lpn;

	/**
	 * The codes are not contiguous (320, 402, then 411 to 416), so test them by constant rather
	 * than by range.
	 */
	public static final int EVENT_TYPE_UPDATE_VIOLATION_VIEWS = 320;
	public static final int EVENT_TYPE_UPDATE_VIOLATION_DATA = 402;
	public static final int EVENT_TYPE_ADD_CAR = 411;
	public static final int EVENT_TYPE_DELETE_CAR = 412;
	public static final int EVENT_TYPE_UPDATE_SINGLE =413;
	public static final int EVENT_TYPE_UPDATE_ALL =414;
	public static final int EVENT_TYPE_SESSION_CHANGED = 415;
	public static final int EVENT_TYPE_EDIT_CAR = 416;

	public UpdateViolationViewEvent(int type) {
		super();
		this.eventType = type;
	}
	/**
	 * Takes lpn first and the type second, the reverse of the field order.
	 */
	public UpdateViolationViewEvent(String lpn, int eventType) {
		super();
		this.lpn = lpn;
		this.eventType = eventType;
	}
}
