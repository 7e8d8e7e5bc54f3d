/*
 * Checks profile input against fixed patterns. Each check trims the value, appends a Chinese
 * reason to the caller's StringBuffer on failure and returns false, so the caller reads the reason
 * from the same buffer it passed in.
 */
package com.sohu.auto.helper.utils;

import java.util.regex.Pattern;

/**
 * 个人资料的输入检查：不合格时返回 false，并把原因写进 error。
 */
public class PhoneValidator {

	/** 姓名：2 到 10 个汉字或字母 */
	private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z·]{2,10}");
	/** 车牌：省份简称 + 字母 + 5 或 6 位字母数字 */
	private static final Pattern PLATE = Pattern
			.compile("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Za-z][A-Za-z0-9]{5,6}");

	public static boolean checkName(String name, StringBuffer error) {
		// A null name fails the same way as a badly formed one. The pattern also accepts the
		// middle dot "·" between name parts.
		if (name == null || !NAME.matcher(name.trim()).matches()) {
			error.append("姓名应为2到10个汉字或字母");
			return false;
		}
		return true;
	}

	public static boolean checkPlate(String plate, StringBuffer error) {
		// The empty case is tested first so that an empty plate and a malformed plate get
		// different messages.
		if (plate == null || plate.trim().length() == 0) {
			error.append("车牌号不能为空");
			return false;
		}
		// Example: "京A12345" matches as a province character, then one letter, then five letters
		// or digits; "京12345" fails because the second character must be a letter.
		if (!PLATE.matcher(plate.trim()).matches()) {
			error.append("车牌号格式不正确");
			return false;
		}
		return true;
	}
}
