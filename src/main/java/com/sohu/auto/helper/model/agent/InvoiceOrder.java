package com.sohu.auto.helper.model.agent;

import android.content.Context;

import com.sohu.auto.helper.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An agent order as its detail page shows it: entity.order.InvoiceOrder with the deadline of its
 * present status, the coupon and discount, the refund and the remark. Its status is the order's pay
 * status (1 awaiting payment, 2 paid, 3 in process, 4 being cancelled, 5 cancelled, 6 refund asked,
 * 7 refunded, 9 finished, -1 closed unpaid, -2 closed).
 */
public class InvoiceOrder extends com.sohu.auto.helper.entity.order.InvoiceOrder {

	/** The order's details as the page lists them, read from the order itself. */
	public class Detail {
		public BigDecimal getAmount() {
			return getGoodsPrice();
		}

		public String getName() {
			return getContactName();
		}

		public String getPhone() {
			return getUserPhone();
		}

		public String getAddress() {
			return getContactAddress();
		}

		public String getTax() {
			return getInvoiceInfo().getTaxNumber();
		}
	}

	/** The coupon used on the order. */
	public static class Coupon {
		private BigDecimal value = BigDecimal.ZERO;

		public BigDecimal getValue() {
			return value;
		}

		public void setValue(BigDecimal value) {
			this.value = value;
		}
	}

	/** What was refunded, in whole yuan. */
	public static class Refund {
		private Integer amount = 0;

		public Integer getAmount() {
			return amount;
		}

		public void setAmount(Integer amount) {
			this.amount = amount;
		}
	}

	private final Detail detail = new Detail();
	private final Coupon coupon = new Coupon();
	private final Refund refund = new Refund();
	private BigDecimal discount = BigDecimal.ZERO;
	private int typeFlag = 2;
	private int modeFlag = 2;
	private String remark = "";
	private String deadline = "";

	public int getStatus() {
		return getPayStatus();
	}

	public void setStatus(int status) {
		setPayStatus(status);
	}

	public String getOrderNumber() {
		return getOrderNo();
	}

	public String getCreateTime() {
		return getCreatedDate();
	}

	public BigDecimal getTotal() {
		return getTotalPrice();
	}

	/** Whether the order is still to be paid, has been paid, or was closed. */
	public String getPayStatusText(Context context) {
		if (getStatus() == 1) {
			return context.getString(R.string.pay_awaiting_payment);
		}
		return context.getString(getStatus() < 0 ? R.string.pay_order_closed : R.string.pay_has_been_made);
	}

	public Detail getDetail() {
		return detail;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public Refund getRefund() {
		return refund;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	/** 1 when a coupon applies to the order's kind, 2 when not. */
	public int getTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(int typeFlag) {
		this.typeFlag = typeFlag;
	}

	/** 1 when a coupon applies to the order's pay mode, 2 when not. */
	public int getModeFlag() {
		return modeFlag;
	}

	public void setModeFlag(int modeFlag) {
		this.modeFlag = modeFlag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** When the present status runs out, "yyyy-MM-dd HH:mm:ss"; empty when it doesn't. */
	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	/** The deadline as the server gives it (milliseconds; empty for none). */
	public void setExpiresTime(String millis) {
		deadline = millis == null || millis.length() == 0 ? ""
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
	}
}
