/*
 * Edits the order's contact details (name, phone and personal or company type) on the InvoiceOrder
 * from AppSession. onCreate loads the stored values into the widgets and only then registers the
 * radio listener. onCheckedChanged keeps userType in step with the radios. checkUnsaved compares
 * the widgets with the order and either finishes or shows the discard dialog; back uses the same
 * path. saveUser checks the name and phone and writes all three values only when both pass, then
 * finishes with RESULT_OK.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.model.invoice.InvoiceOrder;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

public class EditerOrederUserActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	private EditTextClearTwinkleView nameInput;
	private EditTextClearTwinkleView phoneInput;
	
	private RadioGroup typeGroup;
	private RadioButton personalRadio;
	private RadioButton companyRadio;
	
	private InvoiceOrder invoiceOrder;
	/**
	 * userType uses 1 for personal and 2 for company. onCreate replaces the default with the
	 * order's value.
	 */
	private int userType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_user);
		nameInput = (EditTextClearTwinkleView) findViewById(R.id.order_user_name);
		nameInput.setHintStyle(getString(R.string.editer_user_name_hint), getResources().getColor(R.color.pure_white), getResources().getColor(R.color.default_transparent_gray));
		phoneInput = (EditTextClearTwinkleView) findViewById(R.id.order_user_phone);
		phoneInput.setHintStyle(getString(R.string.order_contact_phone_hint), getResources().getColor(R.color.pure_white), getResources().getColor(R.color.default_transparent_gray));
		
		typeGroup = (RadioGroup) findViewById(R.id.order_user_type);
		personalRadio = (RadioButton) findViewById(R.id.order_user_personal);
		companyRadio = (RadioButton) findViewById(R.id.order_user_company);
		
		invoiceOrder = AppSession.getInvoiceOrder();
		
		// 设定头部
		initTitleBar();
		
		userType = invoiceOrder.getUserType();
		// Any stored type other than 1 shows the company radio as checked.
		if (userType == 1) {
			personalRadio.setChecked(true);
			companyRadio.setChecked(false);
		} else {
			personalRadio.setChecked(false);
			companyRadio.setChecked(true);
		}
		if (!StringUtils.isEmpty(invoiceOrder.getUserName())) {
			nameInput.setInputText(invoiceOrder.getUserName());
		}
		if (!StringUtils.isEmpty(invoiceOrder.getUserPhone())) {
			phoneInput.setInputText(invoiceOrder.getUserPhone());
		}
		
		// The listener is registered after the initial checks, so loading the screen never calls
		// onCheckedChanged. userType already equals the order's type at this point.
		typeGroup.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void initTitleBar(){
		TitleNavBarView navView = (TitleNavBarView) findViewById(R.id.common_title_bar);
		navView.setTitleText(getResString(R.string.order_client_msg_label));
		navView.setLeftButton("", -1, new UserTitleListener(this));
		navView.setRightButton(getResString(R.string.save), -1, new UserSaveListener(this));
	}
	/**
	 * 点击"取消"检测是否已经更改
	 */
	final void checkUnsaved() {
		String userName = nameInput.getInputText();
		String userPhone = phoneInput.getInputText();
		
		// Any difference in type, phone or name leads to the discard dialog instead of finishing.
		if ((userType == invoiceOrder.getUserType())  
				&& (StringUtils.isEqual(userPhone, invoiceOrder.getUserPhone()))
				&& (StringUtils.isEqual(userName, invoiceOrder.getUserName()))) {
			IntentUtils.finishWithResult(EditerOrederUserActivity.this, RESULT_OK, null);
		} else {
			showExitDialog();
		}
	}
	/**
	 * 保存用户
	 */
	final void saveUser() {
		String userName = nameInput.getInputText();
		// These are the same name rules as the invoice screen: names made only of spaces are
		// rejected, and 2 to 10 ideographs, Latin letters or whitespace are allowed.
		if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(userName.replace(" ", ""))) {
			nameInput.showError(getString(R.string.invoice_demand_hint_name));
		} else if (!userName.matches("^[\u4E00-\u9FA5a-zA-Z\\s]{2,10}$")) {
			nameInput.showError(getString(R.string.invoice_invalid_name));
		} else {
			String phone = phoneInput.getInputText();
			if (StringUtils.isEmpty(phone)) {
				phoneInput.showError(getString(R.string.invalid_user_telepone_empty));
			} else if (!EditTextClearTwinkleView.checkPhoneNumberIsOk(phone)) {
				phoneInput.showError(getString(R.string.personal_invalid_phone));
			} else {
				// The order is written only after both checks pass, and all three values are
				// updated together.
				invoiceOrder.setUserName(userName);
				invoiceOrder.setUserPhone(phone);
				invoiceOrder.setUserType(userType);
				IntentUtils.finishWithResult(this, RESULT_OK, null);
			}
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.order_user_personal) {
			userType = 1;
		} else {
			userType = 2;
		}
	}

	/**
	 * 退出交互框
	 */
	private void showExitDialog() {
		CustomAlertDialog.getCustomAlertDialog(mContext, R.style.dialog)
		.setTitle(getString(R.string.interface_define_title))
		.setMessage(getString(R.string.editer_dialog_message))
		.setOkButton(getString(R.string.interface_give_up), new UserExitDialogListener(this))
		.show();
	}
	
	@Override
	public void onBackPressed() {
		// Back follows the same unsaved-change check as the cancel button path.
		checkUnsaved();
	}
}
