/*
 * Serializable request description: url, a two-dimensional headers array, method, params, status
 * and error strings, with encoding and charset both defaulting to GBK.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class Request implements Serializable {
	
	public String url;
	public String[][] headers;
	public String method;
	public String[] params;
	public String encoding = "GBK";
	public String charset = "GBK";
	public String nullerror;
	public String yzmerror;
	public String[] othererror;
	public int status;
}
