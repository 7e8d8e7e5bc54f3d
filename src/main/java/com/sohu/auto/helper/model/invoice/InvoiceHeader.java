package com.sohu.auto.helper.model.invoice;

import java.math.BigDecimal;

/**
 * The invoice header of an agent order: type (1 personal, 2 company), company title and the
 * amount the invoice is made out for.
 */
public class InvoiceHeader {

	private int headerType = 1;
	private String title = "";
	private BigDecimal amount = BigDecimal.ZERO;

	public int getHeaderType() {
		return headerType;
	}

	public void setHeaderType(int headerType) {
		this.headerType = headerType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
