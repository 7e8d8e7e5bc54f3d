/*
 * Plain holder of two public strings with no behaviour.
 */
package com.sohu.auto.helper.entitys;

public class PrivilegeInfo {
	// 特权name
	public String mPrivilegeTitleString;
	// 简短描述
	public String mPrivilegeSummaryString;

}
