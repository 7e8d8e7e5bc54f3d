/*
 * Holds a list of points and an Integer status; both may be null.
 */
package com.sohu.auto.helper.entitys.newentity;

import java.util.List;

public class BaiduResponse {

	public List<BaiduPoint> result;
	public Integer status;
}
