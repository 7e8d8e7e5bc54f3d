/*
 * Serializable name and value pair for one district.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class District implements Serializable {

	public String name;
	public String value;
}
