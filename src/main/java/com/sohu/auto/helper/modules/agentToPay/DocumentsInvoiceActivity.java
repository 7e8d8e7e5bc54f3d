/*
 * Edits the invoice settings of the InvoiceOrder held by AppSession. onCreate binds the widgets,
 * copies the order's city, code and province into fields, and calls refreshViews to load every
 * widget from the order. submitInvoice runs validateInput, then saveInvoiceData, which writes the
 * widget values and region fields back into that order, and finishes with RESULT_OK. handleBack
 * uses hasChanges to either show a discard dialog or finish. The region is picked in
 * CityListActivity under request code 2; onActivityResult stores the picked city in the fields,
 * and onResume shows it.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.CityListActivity;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.MyTextView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.model.invoice.InvoiceInfo;
import com.sohu.auto.helper.model.invoice.InvoiceOrder;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

import java.math.BigDecimal;

public class DocumentsInvoiceActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private EditTextClearTwinkleView nameInput;
	private EditTextClearTwinkleView taxNumberInput;
	private EditTextClearTwinkleView postalCodeInput;
	private EditTextClearTwinkleView phoneInput;
	
	private MyTextView regionText;
	private EditTextClearTwinkleView addressInput;
	private LinearLayout invoiceSection;
	private LinearLayout companySection;
	private RadioGroup invoiceTypeGroup;
	private RadioButton personalRadio;
	private RadioButton companyRadio;
	private CheckBox invoiceCheckBox;
	private CheckBox vatCheckBox;
	private TextView amountText;
	
	/**
	 * These hold the current region choice apart from the order until saveInvoiceData copies them
	 * in, so picking a city alone changes nothing in the order.
	 */
	private String cityCode;
	private String cityName;
	private String provinceName;
	
	/**
	 * Setters in this class change the object returned by AppSession.getInvoiceOrder() directly.
	 */
	InvoiceOrder invoiceOrder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_documents_invoice);
		regionText = (MyTextView) findViewById(R.id.receive_region);
		nameInput = (EditTextClearTwinkleView) findViewById(R.id.receive_noname);
		taxNumberInput = (EditTextClearTwinkleView) findViewById(R.id.receive_payer_number);
		postalCodeInput = (EditTextClearTwinkleView) findViewById(R.id.receive_postal_code);
		// Must run after postalCodeInput is found, since setupPostalInput reads it.
		this.setupPostalInput();
		phoneInput = (EditTextClearTwinkleView) findViewById(R.id.receive_phone);
		nameInput.setHintStyle(getString(R.string.holder_invoice_name), getResources().getColor(R.color.pure_white), getResources().getColor(R.color.default_transparent_gray));
		taxNumberInput.setHintStyle(getString(R.string.holder_invoice_tax_id), getResources().getColor(R.color.pure_white), getResources().getColor(R.color.default_transparent_gray));
		postalCodeInput.setHintStyle(getString(R.string.holder_invoice_zipcode), getResources().getColor(R.color.pure_white), getResources().getColor(R.color.default_transparent_gray));
		phoneInput.setHintStyle(getString(R.string.holder_contact_phone), getResources().getColor(R.color.pure_white), getResources().getColor(R.color.default_transparent_gray));
		regionText.setHintStyle(getString(R.string.holder_choice_region), getResources().getColor(R.color.pure_white));
		
		invoiceTypeGroup = (RadioGroup) findViewById(R.id.invoice_header_type);
		invoiceTypeGroup.setOnCheckedChangeListener(this);
		invoiceSection = (LinearLayout) findViewById(R.id.invoice_content);
		invoiceCheckBox = (CheckBox) findViewById(R.id.need_invoice);
		invoiceCheckBox.setOnClickListener(this);
		companySection = (LinearLayout) findViewById(R.id.invoice_company_section);
		addressInput = (EditTextClearTwinkleView) findViewById(R.id.receive_address);
		
		personalRadio = (RadioButton) findViewById(R.id.personal_user);
		companyRadio = (RadioButton) findViewById(R.id.company);
		vatCheckBox = (CheckBox) findViewById(R.id.gov_invoice);
		
		amountText = (TextView) findViewById(R.id.invoice_amount);
		// The order must be non-null with a non-null invoice info and header, because the next
		// lines dereference them.
		invoiceOrder = AppSession.getInvoiceOrder();
		
		cityName = invoiceOrder.getInvoiceInfo().getCityName();
		cityCode = invoiceOrder.getInvoiceInfo().getCityCode();
		provinceName = invoiceOrder.getInvoiceInfo().getProvince();
		
		initTitleBar();
		
		regionText.setOnClickListener(this);
		
		// The radio group listener is already registered, so the check() calls in refreshViews
		// also run onCheckedChanged. The checkbox has only a click listener, so refreshViews sets
		// the invoice section's visibility itself.
		refreshViews();
	}
	
	/**
	 * 邮编输入框
	 */
	private void setupPostalInput() {
		EditText et = postalCodeInput.getEditText();
		// The length filter of 6 matches isValidPostalCode, which accepts exactly six digits.
		et.setInputType(InputType.TYPE_CLASS_PHONE);
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
	}
	/**
	 * 头部标题栏
	 */
	protected void initTitleBar(){
		final TitleNavBarView navView = (TitleNavBarView) findViewById(R.id.common_title_bar);
		navView.setTitleText(this.getResString(R.string.holder_set_order_invoice));
		navView.setLeftButton("", -1, new InvoiceTitleListener(this));
		navView.setRightButton(getResString(R.string.save), -1, new InvoiceSaveListener(this));
	}
	/**
	 * 点击返回
	 */
	final void handleBack() {
		// When nothing changed and no receiver name is stored, the order's invoice kind is set to
		// 2 before finishing.
		if (hasChanges() == true) {
			showExitDialog();
		} else {
			if (StringUtils.isEmpty(invoiceOrder.getInvoiceInfo().getReceiverName())) {
				invoiceOrder.setInvoiceKind(2);
			}
			IntentUtils.finishWithResult(DocumentsInvoiceActivity.this, RESULT_OK, null);
		}
	}
	/***
	 * 退出dialog
	 */
	private void showExitDialog() {
		CustomAlertDialog.getCustomAlertDialog(mContext, R.style.dialog)
		.setTitle(getString(R.string.interface_define_title))
		.setMessage(getString(R.string.editer_dialog_message))
		.setOkButton(getString(R.string.interface_give_up), new InvoiceExitDialogListener(this))
		.show();
	}
	/**
	 * 提交信息
	 */
	final void submitInvoice() {
		// On failed validation the error shows on the offending field and nothing is saved or
		// finished.
		if(validateInput()) {
			saveInvoiceData();
			IntentUtils.finishWithResult(this, RESULT_OK, null);
		}
	}
	private void saveInvoiceData() {
		// The checkboxes map to state and kind codes 1 (checked) and 2 (unchecked), the same codes
		// that refreshViews and hasChanges read.
		if (true == invoiceCheckBox.isChecked()) {
			invoiceOrder.setInvoiceState(1);
		} else {
			invoiceOrder.setInvoiceState(2);
		}
		
		if (true == vatCheckBox.isChecked()) {
			invoiceOrder.setInvoiceKind(1);
		} else {
			invoiceOrder.setInvoiceKind(2);
		}
		
		// If neither radio is checked, the stored header type is left as it was.
		if(companyRadio.isChecked()){
			invoiceOrder.getInvoiceHeader().setHeaderType(2);
		}
		
		if(personalRadio.isChecked()){
			invoiceOrder.getInvoiceHeader().setHeaderType(1);
		}
		
		// addressInput holds the invoice header title. validateInput checks it as a company name.
		invoiceOrder.getInvoiceHeader().setTitle(addressInput.getInputText());// 头部名称
		
		invoiceOrder.getInvoiceInfo().setReceiverName(nameInput.getInputText());
		invoiceOrder.getInvoiceInfo().setPhone(phoneInput.getInputText());
		invoiceOrder.getInvoiceInfo().setTaxNumber(taxNumberInput.getInputText());
		invoiceOrder.getInvoiceInfo().setPostalCode(postalCodeInput.getInputText());
		invoiceOrder.getInvoiceInfo().setCityName(cityName);
		invoiceOrder.getInvoiceInfo().setCityCode(cityCode);
		invoiceOrder.getInvoiceInfo().setProvince(provinceName);
	}
	private boolean validateInput() {
		// The title is required only when an invoice is wanted and the company radio is checked.
		// The receiver fields below are checked in every case.
		if (invoiceCheckBox.isChecked()) {
			if (companyRadio.isChecked()) {
				if (StringUtils.isEmpty(addressInput.getInputText())) {
					addressInput.showError(getString(R.string.content_invoice_title_empty));
					return false;
				} else if (!StringUtils.isValidCompanyName(addressInput.getInputText())) {
					addressInput.showError(getString(R.string.editer_company_invalid));
					return false;
				}
			}
		}
		
		final String name = nameInput.getInputText();
		// A name made only of spaces is rejected. The pattern allows 2 to 10 characters from the
		// ideograph range U+4E00 to U+9FA5, Latin letters and whitespace. For example, "张三" passes
		// and "A" fails.
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(name.replace(" ", ""))) {
			nameInput.showError(getString(R.string.invoice_demand_hint_name));
			return false;
		} else if (!name.matches("^[\u4E00-\u9FA5a-zA-Z\\s]{2,10}$")) {
			nameInput.showError(getString(R.string.invoice_invalid_name));
			return false;
		} else {
			// The tax number is required. The postal code is optional, but if present it must be
			// valid. The phone is required and must pass checkPhoneNumberIsOk.
			if (StringUtils.isEmpty(taxNumberInput.getInputText())) {
				taxNumberInput.showError(getString(R.string.invoice_tax_id_empty));
				return false;
			} else {
				final String postalCode = postalCodeInput.getInputText();
				if (!StringUtils.isEmpty(postalCode)) {
					if (!isValidPostalCode(postalCode)) {
						postalCodeInput.showError(getString(R.string.invalid_invoice_zipcode));
						return false;
					}
				}
				final String phone = phoneInput.getInputText();
				if(StringUtils.isEmpty(phone)){
					phoneInput.showError(getString(R.string.invalid_user_telepone_empty));
					return false;
				}else if(!EditTextClearTwinkleView.checkPhoneNumberIsOk(phone)){
					phoneInput.showError(getString(R.string.personal_invalid_phone));
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * matches() requires the whole string, so this accepts exactly a digit 1 to 9 followed by five
	 * digits: "123456" passes, while "023456" and "1234567" fail. A null argument would throw, so
	 * callers test for empty first.
	 */
	public static boolean isValidPostalCode(String resume) {
		if (resume.matches("[1-9]\\d{5}(?!\\d)")) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a city picked just now is shown here.
		regionText.setContentText(cityName);
	}
	
	/**
	 * 刷新页面 
	 */
	private void refreshViews() {
		int type = invoiceOrder.getInvoiceHeader().getHeaderType();
		BigDecimal amount = invoiceOrder.getInvoiceHeader().getAmount();
		// intValue truncates the amount, so 12.80 is shown as 12. The amount must be non-null.
		amountText.setText(String.format(getResources().getString(R.string.hollder_invoice_amount),new StringBuilder(String.valueOf(amount.intValue())).toString()));
		
		if(1 == invoiceOrder.getInvoiceState()){
			invoiceSection.setVisibility(View.VISIBLE);
			invoiceCheckBox.setChecked(true);
		}else{
			invoiceSection.setVisibility(View.GONE);
			invoiceCheckBox.setChecked(false);
		}
		
		// Header type 1 selects the personal radio and any other value selects company.
		if(1 == type){
			invoiceTypeGroup.check(R.id.personal_user);
			companySection.setVisibility(View.GONE);
		}else{
			invoiceTypeGroup.check(R.id.company);
			companySection.setVisibility(View.VISIBLE);
		}
		
		addressInput.setInputText(invoiceOrder.getInvoiceHeader().getTitle());
		
		// 设定增值发票选中状态
		if(1 == invoiceOrder.getInvoiceKind()){
			vatCheckBox.setChecked(true);
		}else{
			vatCheckBox.setChecked(false);
		}
		// 设定收票信息
		nameInput.setInputText(invoiceOrder.getInvoiceInfo().getReceiverName());
		taxNumberInput.setInputText(invoiceOrder.getInvoiceInfo().getTaxNumber());
		postalCodeInput.setInputText(invoiceOrder.getInvoiceInfo().getPostalCode());
		phoneInput.setInputText(invoiceOrder.getInvoiceInfo().getPhone());
		
		
		// cityName is reloaded from the order, resetting the field to the saved city.
		cityName = invoiceOrder.getInvoiceInfo().getCityName();
		regionText.setContentText(cityName);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.need_invoice:
			toggleInvoiceSection();
			break;
		case R.id.receive_region:
			// 跳转省市选择控件。
			IntentUtils.startForResult(this,CityListActivity.class,2,null);
			break;
		}
	}
	private void toggleInvoiceSection() {
		// A click is delivered after the checkbox toggles, so isChecked already reflects the new
		// state.
		if (invoiceCheckBox.isChecked() == true) {
			showView(invoiceSection);
		} else {
			hideView(invoiceSection);
		}
	}
	private void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}
	private void hideView(View view) {
		view.setVisibility(View.GONE);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.company) {
			showView(companySection);
		} else {
			hideView(companySection);
		}
	}
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 2: {
			// With no returned data the previous selection is kept. A missing province becomes an
			// empty string, while a missing code or name stays null.
			if (data != null) {
				Bundle params = data.getExtras();
				cityCode = params.getString("code");
				cityName = params.getString("name");
				provinceName = params.getString("provinces");
				if(StringUtils.isEmpty(provinceName)){
					provinceName = "";
				}
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Starts from true and returns false only when the state, header type, kind and all six
	 * compared text values equal the order's stored values. cityCode and provinceName are not
	 * compared.
	 */
	private boolean hasChanges() {
		boolean hasChanged = true;
		
		int newTicketType = 2;
		if (invoiceCheckBox.isChecked()) {
			newTicketType = 1;
		}
		if (invoiceOrder.getInvoiceState() == newTicketType) {
			// Defaults to personal (1) when neither radio is checked, matching the personal code
			// used elsewhere.
			int newUserType = 1;
			if (companyRadio.isChecked()) {
				newUserType = 2;
			}
			if (personalRadio.isChecked()) {
				newUserType = 1;
			}
			if (invoiceOrder.getInvoiceHeader().getHeaderType() == newUserType) {
				int quantityType = 2;
					if (vatCheckBox.isChecked()) {
						quantityType = 1;
					}
				if (invoiceOrder.getInvoiceKind() == quantityType) {
					InvoiceInfo info = invoiceOrder.getInvoiceInfo();

					hasChanged = (!StringUtils.isEqual(invoiceOrder.getInvoiceHeader().getTitle(), addressInput.getInputText()))
							|| (!StringUtils.isEqual(info.getReceiverName(), nameInput.getInputText()))
							|| (!StringUtils.isEqual(info.getPhone(), phoneInput.getInputText()))
							|| (!StringUtils.isEqual(info.getTaxNumber(), taxNumberInput.getInputText()))
							|| (!StringUtils.isEqual(info.getPostalCode(), postalCodeInput.getInputText()))
							|| (!StringUtils.isEqual(info.getCityName(), cityName));
				}
			}
		}
		return hasChanged;
	}
}
