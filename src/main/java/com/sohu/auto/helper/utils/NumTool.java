/*
 * Converts an integer string to Chinese numerals. Digits are mapped one by one, place units are
 * inserted from the right, and regex passes tidy the zeros.
 */
package com.sohu.auto.helper.utils;

public class NumTool {

	// 数字对应的汉字要从0开始相对应
	private static String[] chineseNum = new String[] { "零", "一", "二", "三", "四", "五", "六", "七",
			"八", "九" };
	private static String[] chineseUnit = new String[] { "", "十", "百", "千", "万", "十", "百", "千", "亿", "十" };

	/**
	 * 将阿拉伯数字转化为汉字
	 * 
	 * @param arabic
	 *            阿拉伯数字的字符串
	 * @return 如果是整数的字符串，返回汉字 否则返回null
	 */
	public static String arabic2Chinese(String arabic) {
		String chinese = null;
		if (isInteger(arabic)) {// 判断是否为整数
			int i, j;
			StringBuffer sb = new StringBuffer();
			String sss = null;
			for (i = 0; i < arabic.length(); i++) {
				if (!Character.isDigit(arabic.charAt(i))) {
					continue;
				}
				sss = String.valueOf(arabic.charAt(i));// 将字符转成字符串
				sb = sb.append(chineseNum[Integer.parseInt(sss)]);// 将数字转成相应的汉字
			}
			sss = String.valueOf(sb);
			// 从后往前在每个非零汉字数字后插入单位（万、亿位总是插入）
			for (i = 0, j = sss.length(); j > 0; j--, i++) {
				if (sss.charAt(j - 1) != '零' || i % 4 == 0) {
					sb = sb.insert(j, chineseUnit[i]);
				}
			}
			// The digit loop skips the minus sign, which is restored here as the 负 prefix. "10"
			// becomes 一十零, then 一十 once the trailing zero is dropped.
			chinese = (arabic.startsWith("-") ? "负" : "") + sb.toString().replaceAll("零+", "零")
					.replaceAll("零([万亿])", "$1").replaceAll("亿万", "亿").replaceAll("(.)零$", "$1");
		}
		return chinese;
	}

	/**
	 * 判断是否为一个整数 用Integer类中的parseInt(String string)来判断
	 * 如果这个字符串不是一个数字，它返回一个异常，异常的类型为：NumberFormatException
	 * 
	 * @return 是整数返回true,否则返回flase
	 * */
	public static boolean isInteger(String str) {
		boolean flag = true;
		try {
			Integer.parseInt(str);
		} catch (NumberFormatException e) {
			flag = false;
		}
		return flag;
	}
}
