/*
 * Decides whether a plate's last character is among a restriction's limited tail numbers. A letter
 * tail is first mapped to a digit by a rule code.
 */
package com.sohu.auto.helper.utils;

import com.sohu.auto.helpernew.entity.Restriction;

public class LimitTool {

	/*
	 * 判断尾号是否在限行尾号中 plateStr车牌尾号位，chooseWeihao选择的尾号，ruleInt 字母尾号规则
	 */
	public static boolean judgeLimit(String plateStr, String chooseWeihao, int ruleInt,
			Restriction restriction) {
		boolean canChajia = false;
		if (restriction.numbers.length == 0) {
			// 没有限行尾号
			return false;
		}
		if (isAbc(plateStr)) {
			// For a letter tail, rule 12 means never limited, 10 maps to 0, and 11 uses
			// chooseWeihao. Any other code is itself the digit, so rule 3 checks 3.
			if (ruleInt != 12) {
				// 尾号位为字母，则按照相应规则判断
				String applicable = ruleInt + "";
				if (ruleInt == 10) {
					applicable = 0 + "";
				} else if (ruleInt == 11) {
					applicable = chooseWeihao;
				}
				canChajia = isLimit(restriction.numbers, applicable);
			}
		} else {
			// 尾号位为数字，直接判断
			canChajia = isLimit(restriction.numbers, plateStr);
		}
		return canChajia;

	}

	private static boolean isLimit(Integer[] numbers, String weihao) {
		boolean canChaiJia = false;
		// Throws NumberFormatException for a non-integer, so chooseWeihao must be numeric under
		// rule 11.
		int plateWeihao = Integer.valueOf(weihao);
		for (int j : numbers) {
			if (j == plateWeihao) {
				canChaiJia = true;
				break;
			}
		}
		return canChaiJia;
	}

	/**
	 * 判断车牌尾号位是不是ABC
	 * 
	 * @param weihao
	 * @return
	 */
	private static boolean isAbc(String weihao) {
		boolean isAbc = true;
		try {
			Integer.valueOf(weihao);
			isAbc = false;
		} catch (Exception ignored) {
		}
		return isAbc;
	}

}
