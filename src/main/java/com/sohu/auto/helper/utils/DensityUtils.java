/*
 * Converts dp to rounded pixels: 10 dp at density 1.5 is (int) 15.5 = 15.
 */
package com.sohu.auto.helper.utils;

import android.content.res.Resources;

/**
 * dp 与像素之间的换算。
 */
public class DensityUtils {

	public static int dip2px(Resources resources, float dp) {
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}
}
