package com.sohu.auto.helper.entity.order;

/**
 * The invoice details of an order, the same as model.invoice.InvoiceInfo under the name the order
 * screens use.
 */
public class InvoiceInfo extends com.sohu.auto.helper.model.invoice.InvoiceInfo {
}
