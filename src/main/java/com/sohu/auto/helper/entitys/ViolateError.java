/*
 * Serializable error record of type, text and city; toString quotes all three, for example
 * ViolateError{errorType='a', errorString='b', errorCity='c'}, and an unset field appears as
 * 'null'.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class ViolateError implements Serializable {
	
	public String errorType;
	public String errorString;
	public String errorCity;
	
	@Override
	public String toString() {
		return "ViolateError{" +
		        "errorType='" + errorType + '\'' +
		        ", errorString='" + errorString + '\'' +
		        ", errorCity='" + errorCity + '\'' +
		        '}';
	}
}
