/*
 * Holds one violation-payment order as a serializable entity: contact details, status flags, image
 * lists, the chosen PayScheme and the violations being paid. The fee totals are derived rather
 * than stored. Each total getter reruns computeCost, which sums fines and service charges over
 * violations whose isSupportPay is 1 or 3, using the pay scheme's toll rule. The add methods
 * create their lists lazily and ignore empty or null input.
 */
package com.sohu.auto.helper.modules.pay.entity;

import android.util.Log;

import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helpernew.entity.BaseEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Order extends BaseEntity implements Serializable {

	private int orderId = 0;
	private int billId = 0;

	private int orderStatus = 0;
	private String remainingTime;

	private String name;
	/*
	 * 1: male
	 * 2: female
	 */
	private int gender = 1;
	private String mobile;

	private String refundMessage; // 服务费退费备注
	private String refundReason;// 服务费退费原因
	/**
	 * These three totals are overwritten by computeCost whenever one of their getters runs, so a
	 * value passed to a setter is never what the getter returns.
	 */
	private String totalFines;
	private String totalServiceCharge;
	private String totalAmount;

	/**
	 * Raw text that getOrderTime parses and returns reformatted.
	 */
	private String orderTime;
	/**
	 * Kept as text and defaults to "0" rather than null.
	 */
	private String lateFee="0";
	private int lateFeeId = 0;
	private ArrayList<String> userImages;
	private ArrayList<String> agentImages;

	private PayScheme payScheme;
	private ArrayList<Violation> violations;

	private int appraiseStatus = 0;
	private int commentStatus = 0;
	private int complaintStatus = 0;

	private boolean isAgreeProtocol = true;
	private int lateFeeStatus = 0;

	public String getRefundMessage() {
		return refundMessage;
	}

	public void setRefundMessage(String refundMessage) {
		this.refundMessage = refundMessage;
	}

	public int getLateFeeStatus() {
		return lateFeeStatus;
	}

	public void setLateFeeStatus(int lateFeeStatus) {
		this.lateFeeStatus = lateFeeStatus;
	}

	public int getBillId() {
		return billId;
	}

	public void setBillId(int billId) {
		this.billId = billId;
	}

	public ArrayList<String> getUserImages() {
		return userImages;
	}

	public void setUserImages(ArrayList<String> userImages) {
		this.userImages = userImages;
	}

	public ArrayList<String> getAgentImages() {
		return agentImages;
	}

	public void setAgentImages(ArrayList<String> agentImages) {
		this.agentImages = agentImages;
	}

	/**
	 * URLs that StringUtils.isEmpty reports as empty are skipped, and the list is created only
	 * when the first URL is accepted.
	 */
	public void addUserImages(String picUrl) {
		if (!StringUtils.isEmpty(picUrl)) {
			if (userImages == null) {
				userImages = new ArrayList<String>();
			}
			userImages.add(picUrl);
		}
	}

	public void addAgentImages(String picUrl) {
		if (!StringUtils.isEmpty(picUrl)) {
			if (agentImages == null) {
				agentImages = new ArrayList<String>();
			}
			agentImages.add(picUrl);
		}
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
		Log.e("setOrderId",orderId + "");
	}

	/**
	 * True when at least one violation is payable (isSupportPay 1 or 3); false for a null or empty
	 * list or when none is payable. The same test decides which violations count in the totals.
	 */
	public boolean isViolationIsSelected() {
		boolean selected = true;
		if (violations != null && violations.size() > 0) {
			for (int i = 0; i < violations.size(); i++) {
				Violation v = violations.get(i);
				if ((v.getIsSupportPay() == 1|| v.getIsSupportPay() == 3)) {
					return selected;
				}
			}
		}else {
			return false;
		}
		return false;
	}

	public boolean isAgreeProtocol() {
		return isAgreeProtocol;
	}

	public void setAgreeProtocol(boolean isAgreeProtocol) {
		this.isAgreeProtocol = isAgreeProtocol;
	}

	public ArrayList<Violation> getViolations() {
		return violations;
	}

	public void setViolations(ArrayList<Violation> violations) {
		this.violations = violations;
	}

	/**
	 * Null violations are ignored, and the list is created on first use.
	 */
	public void addViloation(Violation v) {
		if (v != null) {
			if (violations == null) {
				violations = new ArrayList<Violation>();
			}
			violations.add(v);
		}
	}

	public PayScheme getPayScheme() {
		return payScheme;
	}

	public void setPayScheme(PayScheme payScheme) {
		this.payScheme = payScheme;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		// Values other than 1 or 2 are ignored, and the previous gender (1 by default) is kept.
		if (gender == 1 || gender == 2) {
			this.gender = gender;
		}
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTotalFines() {
		// Recomputed from the violations first, so the result reflects the current list and pay
		// scheme.
		computeCost();
		return totalFines;
	}

	public void setTotalFines(String totalFines) {
		this.totalFines = totalFines;
	}

	public String getTotalServiceCharge() {
		computeCost();
		return totalServiceCharge;
	}

	public void setTotalServiceCharge(String totalServiceCharge) {
		this.totalServiceCharge = totalServiceCharge;
	}

	public String getTotalAmount() {
		computeCost();
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getAppraiseStatus() {
		return appraiseStatus;
	}

	public void setAppraiseStatus(int appraiseStatus) {
		this.appraiseStatus = appraiseStatus;
	}

	public int getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(int commentStatus) {
		this.commentStatus = commentStatus;
	}

	public int getComplaintStatus() {
		return complaintStatus;
	}

	public void setComplaintStatus(int complaintStatus) {
		this.complaintStatus = complaintStatus;
	}

	public String submitJson() {
		String jsonString = "";
		return jsonString;
	}

	/**
	 * Example: payable fines of 200 and 50 with a fixed toll of 10 give fines 250, service charge
	 * 20 and total 270. With no violations, all three become "0".
	 */
	private void computeCost() {
		BigDecimal totalFines_b = new BigDecimal(0);
		BigDecimal totalServiceCharge_b = new BigDecimal(0);
		BigDecimal totalAmount_b = new BigDecimal(0);
		
		if (violations != null && violations.size() > 0) {
			for (int i = 0; i < violations.size(); i++) {
				Violation v = violations.get(i);
				totalFines_b = totalFines_b.add(getFines(v));
				totalServiceCharge_b = totalServiceCharge_b
						.add(getServiceCharge(v));
			}
			totalAmount_b = totalFines_b.add(totalServiceCharge_b);

			totalFines = totalFines_b.toString();
			totalServiceCharge = totalServiceCharge_b.toString();
			totalAmount = totalAmount_b.toString();

		} else {
			totalFines = totalFines_b.toString();
			totalServiceCharge = totalServiceCharge_b.toString();
			totalAmount = totalAmount_b.toString();
		}
	}

	public BigDecimal getFines(Violation v) {
		BigDecimal fines = new BigDecimal(0);
		// Violations with any other isSupportPay value add zero.
		if (3 == v.getIsSupportPay() || 1 == v.getIsSupportPay()) {
			fines = v.getFines();// 只计算可以支付的项的罚款
		}
		return fines;
	}
	
	public BigDecimal getServiceCharge(Violation v) {
		BigDecimal serviceCharge;
		// Without a pay scheme no service charge applies, whether or not the violation is payable.
		if (payScheme == null) {
			serviceCharge = new BigDecimal(0);
			return serviceCharge;
		} else if (3 == v.getIsSupportPay() || 1 == v.getIsSupportPay()) {
			BigDecimal fines = v.getFines();

			// A toll method other than 1 or 2 leaves the charge at zero.
			serviceCharge = new BigDecimal(0);

			// tollAmountNumeric must hold a decimal number, because new BigDecimal(String) throws
			// NumberFormatException otherwise.
			BigDecimal tollAmount = new BigDecimal(payScheme.getTollAmountNumeric());
			if (payScheme.getTollMethod() == 1) {// 收费方法是固定的
				serviceCharge = tollAmount;// 服务费
			} else if (payScheme.getTollMethod() == 2) {// 按比例收费
				// Example: a fine of 200 with a toll amount of 0.1 gives 20.0; the scale of the
				// result is the sum of both scales.
				serviceCharge = fines.multiply(tollAmount);
			}
			return serviceCharge;
		}else {
			serviceCharge = new BigDecimal(0);
			return serviceCharge;
		}
	}

	
	/**
	 * 获取订单时间
	 */
	public String getOrderTime() {
		if (StringUtils.isEmpty(orderTime)) {
			return "";
		}
		
		Date date = null;
		
		try {
			// Parsed with the deprecated Date(String) constructor. Any exception falls back to the
			// current time, so a malformed value shows the present moment instead of failing.
			date = new Date(orderTime);
		} catch (Exception e) {
			date = new Date(System.currentTimeMillis());
		}
		
		// Formatted with the default locale and time zone, to minute precision.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");// 格式化时间
		return formatter.format(date);
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getLateFee() {
		return lateFee;
	}

	public void setLateFee(String lateFee) {
		this.lateFee = lateFee;
	}

	public int getLateFeeId() {
		return lateFeeId;
	}

	public void setLateFeeId(int lateFeeId) {
		this.lateFeeId = lateFeeId;
	}

}
