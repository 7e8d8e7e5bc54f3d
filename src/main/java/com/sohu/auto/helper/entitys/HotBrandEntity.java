/*
 * Brand entry with an int imageId and position; toString returns name.
 */
package com.sohu.auto.helper.entitys;

public class HotBrandEntity {
	public String id;
	public String name;
	public int imageId;
	public int position;

	@Override
	public String toString() {
		return name;
	}
}
