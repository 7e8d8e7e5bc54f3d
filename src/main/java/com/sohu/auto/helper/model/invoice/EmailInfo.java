package com.sohu.auto.helper.model.invoice;

/**
 * The mailing address for an invoice: receiver name, street and number, postal code, phone and
 * region (province, city name and code).
 */
public class EmailInfo {

	private String name = "";
	private String number = "";
	private String code = "";
	private String phone = "";
	private String provinces = "";
	private String cityName = "";
	private String cityCode = "";

	/** Province and city as shown, e.g. "河北 石家庄"; empty while no city is set. */
	public String getCityText() {
		if (cityName == null || cityName.length() == 0) {
			return "";
		}
		return provinces == null || provinces.length() == 0 ? cityName : provinces + " " + cityName;
	}

	public void setCity(String cityName, String cityCode) {
		this.cityName = cityName;
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getProvinces() {
		return provinces;
	}

	public void setProvinces(String provinces) {
		this.provinces = provinces;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
