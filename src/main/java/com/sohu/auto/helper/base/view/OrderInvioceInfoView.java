/*
 * Shows the invoice details of an order as a read-only block: the layout order_invoice_item is
 * inflated into this LinearLayout, and its rows and text fields are cached once by initViews,
 * which both constructors call. bindOrderInfo then fills the cached views from an InvoiceOrder, so
 * it can only run after construction. It turns the order's numeric state, kind and header codes
 * into formatted resource strings and row visibility. The caller's boolean decides whether the
 * whole invoice section is shown.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.invoice.InvoiceOrder;

/**
 * 开票信息view
 */
public class OrderInvioceInfoView  extends LinearLayout{
	private Context context;
	private View rootView;
	private LinearLayout nameRow;
	private LinearLayout taxRow;
	private LinearLayout invoiceRow;
	private TextView typeText;
	private TextView titleText;
	private TextView headerText;
	private TextView quantityText;
	private TextView bankAccountText;
	private TextView addressText;
	private TextView phoneText;
	private TextView emailText;
	

	public OrderInvioceInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public OrderInvioceInfoView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		this.context = context;
		// With a non-null root and attachment, inflate adds the layout's children under this view
		// and returns the root, so rootView refers to this view itself.
		rootView = LayoutInflater.from(context).inflate(R.layout.order_invoice_item, this);
		nameRow = (LinearLayout) rootView.findViewById(R.id.personal_name_row);
		taxRow = (LinearLayout) rootView.findViewById(R.id.tax_number_row);
		invoiceRow = (LinearLayout) rootView.findViewById(R.id.invoice_section);
		typeText = (TextView) rootView.findViewById(R.id.invoice_type);
		titleText = (TextView) rootView.findViewById(R.id.invoice_personal_name);
		headerText = (TextView) rootView.findViewById(R.id.invoice_company_title);
		quantityText = (TextView) rootView.findViewById(R.id.invoice_quantity);
		bankAccountText = (TextView) rootView.findViewById(R.id.invoice_bank_info);
		addressText = (TextView) rootView.findViewById(R.id.invoice_address);
		phoneText = (TextView) rootView.findViewById(R.id.invoice_phone);
		emailText = (TextView) rootView.findViewById(R.id.invoice_email);
	}
	
	// 初始化数据
	public void bindOrderInfo(InvoiceOrder order, boolean isvioce) {
		if(isvioce){
			invoiceRow.setVisibility(View.VISIBLE);
		}else{
			invoiceRow.setVisibility(View.GONE);
		}
		int orderType = order.getInvoiceState();
		int quantityType = order.getInvoiceKind();
		// Invoice state 2 formats 0 into the invoice_type string and hides the name and tax rows.
		// Every other state value formats 1 and shows both rows.
		if (2 == orderType) {
			typeText.setText(String.format(getResources().getString(R.string.invoice_type), 0));
			nameRow.setVisibility(View.GONE);
			taxRow.setVisibility(View.GONE);
		} else {
			typeText.setText(String.format(getResources().getString(R.string.invoice_type), 1));
			nameRow.setVisibility(View.VISIBLE);
			taxRow.setVisibility(View.VISIBLE);
		}
		String header = order.getInvoiceHeader().getTitle();
		// Header type 1 shows the fixed text "个人" (personal) in place of the stored title. Any
		// other type shows the title as stored.
		if (1 == order.getInvoiceHeader().getHeaderType()) {
			titleText.setText("个人");
		} else {
			titleText.setText(header);
		}
		// Invoice kind 2 formats 0 into the quantity string, and any other kind formats 1.
		if (2 == quantityType) {
			quantityText.setText(String.format(getResources().getString(R.string.invoice_quantity), 0));
		} else {
			quantityText.setText(String.format(getResources().getString(R.string.invoice_quantity), 1));
		}
		// City name and postal code are joined with no separator inside the parentheses. For
		// example, tax number "T1", city "C" and code "123456" give "T1(C123456)". A null part is
		// appended as the text "null".
		String bankText = new StringBuilder(String.valueOf(order.getInvoiceInfo().getTaxNumber())).append("(")
				.append(order.getInvoiceInfo().getCityName())
				.append(order.getInvoiceInfo().getPostalCode())
				.append(")").toString();
		bankAccountText.setText(bankText);
		// Uses the context saved in initViews, so binding before construction finishes is not
		// possible.
		addressText.setText(order.getInvoiceInfo().getRegionText(context));
		phoneText.setText(order.getInvoiceInfo().getPhone());
		emailText.setText(String.format(getResources().getString(R.string.email), order.getInvoiceInfo().getEmail()));
	}
}
