/*
 * Mutable, Serializable configuration record keyed by a PunishParserConfigId. It holds city,
 * range, parser, query and regular strings plus two Integer values, all exposed through plain
 * getters and setters. No setter validates its input.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class PunishParserConfig implements Serializable {

	// Fields

	private PunishParserConfigId id;
	private String cityname;
	private String startrange;
	private String endrange;
	private String parseClass;
	private String queryContent;
	/**
	 * Integer rather than int, so querycount and position may be null when unset.
	 */
	private Integer querycount;
	private Integer position;
	private String regular;
	private String regulargroup;
	private String specialconduct;

	// Constructors

	/** default constructor */
	public PunishParserConfig() {
	}

	/** minimal constructor */
	public PunishParserConfig(PunishParserConfigId id) {
		// Every other field stays null.
		this.id = id;
	}

	/** full constructor */
	public PunishParserConfig(PunishParserConfigId id, String cityname,
			String startrange, String endrange, Integer querycount,
			Integer position, String regular, String regulargroup,
			String specialconduct) {
		// parseClass and queryContent are not parameters here and stay null until their setters
		// are called.
		this.id = id;
		this.cityname = cityname;
		this.startrange = startrange;
		this.endrange = endrange;
		this.querycount = querycount;
		this.position = position;
		this.regular = regular;
		this.regulargroup = regulargroup;
		this.specialconduct = specialconduct;
	}

	// Property accessors

	public PunishParserConfigId getId() {
		// Returns the composite key, whose equality covers citycode and querycontent only.
		return this.id;
	}

	public void setId(PunishParserConfigId id) {
		this.id = id;
	}

	public String getCityname() {
		return this.cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getStartrange() {
		return this.startrange;
	}

	public void setStartrange(String startrange) {
		this.startrange = startrange;
	}

	public String getEndrange() {
		return this.endrange;
	}

	public void setEndrange(String endrange) {
		this.endrange = endrange;
	}

	public Integer getQuerycount() {
		return this.querycount;
	}

	public void setQuerycount(Integer querycount) {
		this.querycount = querycount;
	}

	public Integer getPosition() {
		return this.position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public String getRegular() {
		return this.regular;
	}

	public void setRegular(String regular) {
		this.regular = regular;
	}

	public String getRegulargroup() {
		return this.regulargroup;
	}

	public void setRegulargroup(String regulargroup) {
		this.regulargroup = regulargroup;
	}

	public String getSpecialconduct() {
		return this.specialconduct;
	}

	public void setSpecialconduct(String specialconduct) {
		this.specialconduct = specialconduct;
	}

	public String getParseClass() {
		return parseClass;
	}

	public void setParseClass(String parseClass) {
		this.parseClass = parseClass;
	}

	public String getQueryContent() {
		return queryContent;
	}

	public void setQueryContent(String queryContent) {
		this.queryContent = queryContent;
	}

}
