/*
 * Keeps one shared list of activities so that releaseAll can finish them together and then forget
 * them.
 */
package com.sohu.auto.helper.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下一组页面，releaseAll 时一起关闭（如违章地点的各级页面随首页关闭）。
 */
public class AppManager {

	private static final AppManager INSTANCE = new AppManager();

	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static AppManager getInstance() {
		return INSTANCE;
	}

	public synchronized void register(Activity activity) {
		// An activity registered twice is kept once, so it is finished once.
		if (!mActivities.contains(activity)) {
			mActivities.add(activity);
		}
	}

	public synchronized void releaseAll() {
		for (Activity activity : mActivities) {
			// Activities already finishing are skipped.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivities.clear();
	}
}
