package com.sohu.auto.helper.model.invoice;

/**
 * The order being filled in: contact (name, phone, type 1 personal or 2 company) and the invoice
 * choices (state 1 wanted, 2 not; kind 1 VAT, 2 plain) with their header and receiver.
 */
public class InvoiceOrder {

	private String userName = "";
	private String userPhone = "";
	private int userType = 1;
	private int invoiceState = 2;
	private int invoiceKind = 2;
	private final InvoiceHeader invoiceHeader = new InvoiceHeader();
	private final InvoiceInfo invoiceInfo = createInvoiceInfo();

	{
		invoiceInfo.header = invoiceHeader;
	}

	/** The invoice details this order starts with (a subclass may hand its own kind). */
	protected InvoiceInfo createInvoiceInfo() {
		return new InvoiceInfo();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getInvoiceState() {
		return invoiceState;
	}

	public void setInvoiceState(int invoiceState) {
		this.invoiceState = invoiceState;
	}

	public int getInvoiceKind() {
		return invoiceKind;
	}

	public void setInvoiceKind(int invoiceKind) {
		this.invoiceKind = invoiceKind;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public InvoiceInfo getInvoiceInfo() {
		return invoiceInfo;
	}
}
