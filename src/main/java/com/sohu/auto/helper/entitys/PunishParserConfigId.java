/*
 * Composite key of a city code and query content. equals and hashCode use only those two fields,
 * each compared null-safely. Ids that differ only in Extends are therefore equal and hash alike.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class PunishParserConfigId implements Serializable {
 
	// Fields

	private String citycode;
	private String querycontent;
	private String Extends;

	// Constructors

	/** default constructor */
	public PunishParserConfigId() {
	}

	public String getExtends() {
		return this.Extends;
	}

	public void setExtends(String Extends) {
		 this.Extends = Extends;
	}

	/** full constructor */
	public PunishParserConfigId(String citycode, String querycontent) {
		// Leaves Extends null.
		this.citycode = citycode;
		this.querycontent = querycontent;
	}

	// Property accessors

	public String getCitycode() {
		return this.citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getQuerycontent() {
		return this.querycontent;
	}

	public void setQuerycontent(String querycontent) {
		this.querycontent = querycontent;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof PunishParserConfigId))
			return false;
		PunishParserConfigId castOther = (PunishParserConfigId) other;

		// Each field matches when both are the same reference, including both null, or when both
		// are non-null and equal by String.equals.
		return ((this.getCitycode() == castOther.getCitycode()) || (this
				.getCitycode() != null && castOther.getCitycode() != null && this
				.getCitycode().equals(castOther.getCitycode())))
				&& ((this.getQuerycontent() == castOther.getQuerycontent()) || (this
						.getQuerycontent() != null
						&& castOther.getQuerycontent() != null && this
						.getQuerycontent().equals(castOther.getQuerycontent())));
	}

	public int hashCode() {
		int result = 17;

		// Uses a 17 seed and a 37 multiplier, with nulls hashing as 0; both fields null gives
		// 37*17=629, then 37*629=23273.
		result = 37
				* result
				+ (getCitycode() == null ? 0 : this.getCitycode().hashCode());
		result = 37
				* result
				+ (getQuerycontent() == null ? 0 : this.getQuerycontent()
						.hashCode());
		return result;
	}

}
