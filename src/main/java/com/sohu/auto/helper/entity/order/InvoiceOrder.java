package com.sohu.auto.helper.entity.order;

import com.sohu.auto.helper.entitys.agentToPay.PayType;

import java.math.BigDecimal;
import java.util.List;

/**
 * An agent order as it is written and paid: the product with its prices, the contact (the name,
 * phone and type of model.invoice.InvoiceOrder's user), the invoice choices and fees, the payment
 * and the complaint about it. Invoice status (the invoice state)/flag/choice: 1 an invoice is
 * wanted, 2 none.
 */
public class InvoiceOrder extends com.sohu.auto.helper.model.invoice.InvoiceOrder {

	/** The service charge an invoice adds. */
	public static class ServiceCharge {
		private BigDecimal amount = BigDecimal.ZERO;

		public BigDecimal getAmount() {
			return amount;
		}

		public void setAmount(BigDecimal amount) {
			this.amount = amount;
		}
	}

	/** The user's complaint about the order; status 0 under way, 1 answered. */
	public static class Complaint {
		private int status;
		private String content = "";
		private String complaintTime = "";
		private String reply = "";
		private String replyTime = "";

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getComplaintTime() {
			return complaintTime;
		}

		public void setComplaintTime(String complaintTime) {
			this.complaintTime = complaintTime;
		}

		public String getReply() {
			return reply;
		}

		public void setReply(String reply) {
			this.reply = reply;
		}

		public String getReplyTime() {
			return replyTime;
		}

		public void setReplyTime(String replyTime) {
			this.replyTime = replyTime;
		}
	}

	private int orderId;
	private String orderNo = "";
	private String title = "";
	private String createdDate = "";
	private OrderProduct product = new OrderProduct();
	private BigDecimal goodsPrice = BigDecimal.ZERO;
	private String contactAddress = "";
	private int invoiceFlag = 2;
	private int invoiceChoice = 2;
	private ServiceCharge serviceCharge = new ServiceCharge();
	private BigDecimal totalPrice = BigDecimal.ZERO;
	private int payStatus = 1;
	private List<PayType> paymentList;
	private int complaintState;
	private Complaint complaint = new Complaint();

	@Override
	protected InvoiceInfo createInvoiceInfo() {
		return new InvoiceInfo();
	}

	@Override
	public InvoiceInfo getInvoiceInfo() {
		return (InvoiceInfo) super.getInvoiceInfo();
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public OrderProduct getProduct() {
		return product;
	}

	public void setProduct(OrderProduct product) {
		this.product = product;
	}

	public BigDecimal getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(BigDecimal goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	/** The contact is the order's user, as the contact page edits it. */
	public String getContactName() {
		return getUserName();
	}

	/** The contact page's choice: 1 addressed as a man, else as a woman. */
	public int getContactGender() {
		return getUserType();
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	/** Whether an invoice is wanted: the invoice state the invoice page sets. */
	public int getInvoiceStatus() {
		return getInvoiceState();
	}

	public int getInvoiceFlag() {
		return invoiceFlag;
	}

	public void setInvoiceFlag(int invoiceFlag) {
		this.invoiceFlag = invoiceFlag;
	}

	public int getInvoiceChoice() {
		return invoiceChoice;
	}

	public void setInvoiceChoice(int invoiceChoice) {
		this.invoiceChoice = invoiceChoice;
	}

	public ServiceCharge getServiceCharge() {
		return serviceCharge;
	}

	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public List<PayType> getPaymentList() {
		return paymentList;
	}

	public void setPaymentList(List<PayType> paymentList) {
		this.paymentList = paymentList;
	}

	/** 0 while no complaint has been sent, 1 once one has. */
	public int getComplaintState() {
		return complaintState;
	}

	public void setComplaintState(int complaintState) {
		this.complaintState = complaintState;
	}

	public Complaint getComplaint() {
		return complaint;
	}
}
