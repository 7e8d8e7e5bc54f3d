package com.sohu.auto.helper.model;

import java.io.Serializable;

/**
 * What the captcha screen is handed: where the captcha picture comes from (url and the values
 * posted with it), the ids the input and picture views take, the input's hint and the first
 * guesses (options); for the cookie carrier only viewId and value.
 */
public class VeriCodeParam implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;
	public String[][] postValues;
	public int inputId;
	public int viewId;
	public String hint;
	public String[] options;
	public String value;
}
