/*
 * Holds one x/y coordinate pair as floats, with no behavior.
 */
package com.sohu.auto.helper.entitys.newentity;

public class BaiduPoint {
	
	public float x;
	public float y;

}
