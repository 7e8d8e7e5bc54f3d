package com.sohu.auto.helper.model.invoice;

import android.content.Context;

import com.sohu.auto.helper.R;

import java.math.BigDecimal;

/**
 * Where and to whom an invoice goes: receiver, tax number, postal code, phone, region and the
 * company name (the title of the invoice's header), plus the mailing fee.
 */
public class InvoiceInfo {

	private String receiverName = "";
	private String phone = "";
	private String taxNumber = "";
	private String postalCode = "";
	private String cityName = "";
	private String cityCode = "";
	private String province = "";
	/** The header of the same invoice: its title is the company the invoice is made out to. */
	InvoiceHeader header;
	private BigDecimal fee = BigDecimal.ZERO;
	private String email = "";

	/** The receiver's name and phone are required before an invoice can be sent. */
	public boolean needsEdit() {
		return receiverName == null || receiverName.trim().length() == 0 || phone == null || phone.length() == 0;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTaxNumber() {
		return taxNumber;
	}

	public void setTaxNumber(String taxNumber) {
		this.taxNumber = taxNumber;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCompanyName() {
		return header == null ? "" : header.getTitle();
	}

	public BigDecimal getFee() {
		return fee;
	}

	public void setFee(BigDecimal fee) {
		this.fee = fee;
	}

	/** Province and city the invoice goes to, e.g. "河北 石家庄"; the region hint while none is chosen. */
	public String getRegionText(Context context) {
		if (cityName == null || cityName.length() == 0) {
			return context.getString(R.string.holder_choice_region);
		}
		return province == null || province.length() == 0 ? cityName : province + " " + cityName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
