/*
 * Groups CarModelDetail entries under one model year and orders years by number.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;
import java.util.ArrayList;

public class CarModelYear implements Comparable<CarModelYear>, Serializable {
	public String modelyear;
	public ArrayList<CarModelDetail> carModelDetails = new ArrayList<CarModelDetail>();

	@Override
	public int compareTo(CarModelYear another) {
		// Both years go through Integer.parseInt, so a null or non-numeric modelyear throws
		// NumberFormatException; "9" against "10" gives -1, where a string comparison would put
		// "10" first.
		if (Integer.parseInt(this.modelyear) == Integer.parseInt(another.modelyear))
			return 0;
		else if (Integer.parseInt(this.modelyear) > Integer.parseInt(another.modelyear))
			return 1;
		else 
			return -1;
	}
}
