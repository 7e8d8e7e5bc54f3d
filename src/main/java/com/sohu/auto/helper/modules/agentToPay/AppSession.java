package com.sohu.auto.helper.modules.agentToPay;

import com.sohu.auto.helper.model.agent.InvoiceOrder;
import com.sohu.auto.helper.model.invoice.EmailInfo;
import com.sohu.auto.helper.model.invoice.InvoiceHeader;
import com.sohu.auto.helper.model.invoice.InvoiceInfo;

/**
 * What the agent-payment screens share while an order is filled in: the order with its invoice,
 * the invoice header and receiver being edited, the mailing address and the default city.
 */
public class AppSession {

	private static InvoiceOrder invoiceOrder = new InvoiceOrder();
	public static InvoiceHeader invoiceHeader = invoiceOrder.getInvoiceHeader();
	public static InvoiceInfo invoiceInfo = invoiceOrder.getInvoiceInfo();
	public static EmailInfo emailInfo = new EmailInfo();
	public static String defaultCityName = "北京";
	public static String defaultCityCode = "110100";

	public static InvoiceOrder getInvoiceOrder() {
		return invoiceOrder;
	}

	/** The order being written, paid or looked at: the same order whose invoice is edited. */
	public static InvoiceOrder getCurrentOrder() {
		return invoiceOrder;
	}

	/** Starts a new order: a fresh invoice order and mailing address. */
	public static void reset() {
		invoiceOrder = new InvoiceOrder();
		invoiceHeader = invoiceOrder.getInvoiceHeader();
		invoiceInfo = invoiceOrder.getInvoiceInfo();
		emailInfo = new EmailInfo();
	}
}
