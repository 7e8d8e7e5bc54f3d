/*
 * Holds app-wide constants: shared-preferences name and key, the dealer list page size, and an API
 * key.
 */
package com.sohu.auto.helper;

/**
 * 功能:常量类
 */
public class Constant {
	
	public static final String SP_NAME = "autoHelperSharePreference";

	public static final String SP_SAVE_SELECTED_CAR_KEY = "spSaveSelectedCarKey";

	/** 4S店列表每页展示条数 */
	public static final int PAGE_SIZE_CAR_MAINTENANCE_DEALER = 8;

	/** baidu apiKey */
	public static final String BAIDU_API_KEY = "YOUR_BAIDU_API_KEY";
}
