package com.sohu.auto.helper.model;

/**
 * One violation of a car as it is reported to the server.
 */
public class Violation {
	public String description;
	public String date;
	public String area;
	public String status;
	public String fine;
	public String points;
	public String code;
	public String basis;
	public String plateNumber;
	public String token;
	public String engineNumber;
}
