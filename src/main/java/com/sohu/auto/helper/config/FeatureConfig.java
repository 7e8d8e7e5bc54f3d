package com.sohu.auto.helper.config;

import com.sohu.auto.helper.AutoApplication;

/** Which features the server's switch configuration ({@link AutoApplication#config}) turns on. */
public class FeatureConfig {

	/** The traffic (restriction) setting: off until the configuration is loaded and turns it on. */
	public static boolean showTrafficSetting() {
		AutoApplication app = AutoApplication.getInstance();
		return app != null && app.config != null && app.config.traffic;
	}
}
