/*
 * Serializable pair of tname and tid, kept in CarModelYear.carModelDetails.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class CarModelDetail implements Serializable {
	public String tname;
	public String tid;
}
