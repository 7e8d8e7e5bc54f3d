/*
 * Serializable pair of public strings with no behaviour.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class ErrorMsg implements Serializable {

	public String errorTag;
	public String errorDes;
	
}
