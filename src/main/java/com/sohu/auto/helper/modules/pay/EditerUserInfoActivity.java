/*
 * Edits the contact name, mobile number and gender stored on the order held by OrderManager. The
 * fields are prefilled from that order, and changes are written back only when save passes
 * validation. Back compares the current input with the order and asks for confirmation before
 * discarding edits. Gender is tracked in sex as 1 for the first radio button and 2 for the other.
 */
package com.sohu.auto.helper.modules.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.widget.EditTextClearTwinkleView;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.data.OrderManager;
import com.sohu.auto.helpernew.widget.SimpleDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditerUserInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private Order order;

	private RadioButton mail, femail;

	// 用户姓名
	private EditTextClearTwinkleView orderUserName;
	// 用户手机
	private EditTextClearTwinkleView orderUserPhone;

	private RadioGroup orderUserSex;

	/**
	 * 1 means the first ("mail") button and 2 the other; onCreate overwrites it with the order's
	 * value.
	 */
	private int sex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_user_info);
		orderUserName = (EditTextClearTwinkleView) findViewById(R.id.order_user_name);
		orderUserName.setTitle(getString(R.string.name), getResources().getColor(R.color.c_333333), getResources().getColor(R.color.c_33aefc));
		orderUserPhone = (EditTextClearTwinkleView) findViewById(R.id.order_user_phone);
		orderUserPhone.setTitle(getString(R.string.email_phone), getResources().getColor(R.color.c_333333), getResources().getColor(R.color.c_33aefc));
		orderUserSex = (RadioGroup) findViewById(R.id.order_user_sex);
		mail = (RadioButton) findViewById(R.id.order_user_sex_mail);
		femail = (RadioButton) findViewById(R.id.order_user_sex_femail);

		order = OrderManager.getInstance().getOrder();

		setTitleNavBar();

		// Any stored gender other than 1 checks the second button. The buttons are checked before
		// the listener is attached, so sex keeps the order's value and back() sees no change until
		// the user picks one.
		sex = order.getGender();

		if (sex == 1) {
			mail.setChecked(true);
			femail.setChecked(false);
		} else {
			mail.setChecked(false);
			femail.setChecked(true);
		}
		if (!StringUtils.isEmpty(order.getName())) {

			orderUserName.setEditTextString(order.getName());
		}
		if (!StringUtils.isEmpty(order.getMobile())) {
			orderUserPhone.setEditTextString(order.getMobile());
		}
		orderUserSex.setOnCheckedChangeListener(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
		titleNavBarView.setMessage(getResString(R.string.order_person_info));
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		titleNavBarView.setOkButton(getResString(R.string.save), -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveInfo();
			}
		});
	}

	private void back() {
		String name = orderUserName.getEditTextString();
		String phone = orderUserPhone.getEditTextString();
		// Finishes with RESULT_OK when nothing differs; otherwise it asks first. Leaving through
		// either path keeps the order unchanged.
		if (sex == order.getGender() && StringUtils.strIsEqual(phone, order.getMobile()) && StringUtils.strIsEqual(name, order.getName())) {
			IntentUtils.finishLeftToRight(EditerUserInfoActivity.this, RESULT_OK, null);
		} else {
			showAlartDialog();
		}
	}

	private void saveInfo() {
		String name = orderUserName.getEditTextString();
		// Rejects a missing name and one made only of spaces.
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(name.replace(" ", ""))) {
			orderUserName.requestFocus();
			orderUserName.showErrorMsg(getString(R.string.editer_order_user_name_null));
			return;
		}
		// The name must be 2 to 10 characters, each a CJK unified ideograph, a Latin letter or
		// whitespace. "Li Ming" (7 characters) passes, "A" fails on length and "王5" fails on the
		// digit. The name is not trimmed, so surrounding spaces count toward the length.
		Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5a-zA-Z\\s]{2,10}$");
		Matcher matcher = pattern.matcher(name);
		boolean nameValid = matcher.matches();
		if (!nameValid) {
			orderUserName.requestFocus();
			orderUserName.showErrorMsg(getString(R.string.editer_order_user_name_err));
		} else {
			// The phone is validated only after the name passes: first that it is present, then
			// its format.
			String phone = orderUserPhone.getEditTextString();
			if (StringUtils.isEmpty(phone)) {
				orderUserPhone.requestFocus();
				orderUserPhone.showErrorMsg(getString(R.string.editer_order_user_phone_null));
				return;
			}
			if (!EditTextClearTwinkleView.checkPhoneNumberIsOk(phone)) {
				orderUserPhone.requestFocus();
				orderUserPhone.showErrorMsg(getString(R.string.phone_error_msg));
				return;
			}
			// All three values are written only after every check passes, so a failed save leaves
			// the order untouched.
			order.setName(name);
			order.setMobile(phone);
			order.setGender(sex);
			IntentUtils.finishLeftToRight(EditerUserInfoActivity.this, RESULT_OK, null);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the first button counts as 2.
		if (checkedId == R.id.order_user_sex_mail)
			sex = 1;
		else
			sex = 2;
	}

	private void showAlartDialog() {
		SimpleDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle(getString(R.string.drop_editer)).setMessage(getString(R.string.drop_editer_content)).setOkButton(getString(R.string.drop), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The discard confirmation also returns RESULT_OK without writing the edits.
				IntentUtils.finishLeftToRight(EditerUserInfoActivity.this, RESULT_OK, null);
			}
		}).show();
	}

	/**
	 * Routing the system back key through back() applies the same unsaved-changes check. super is
	 * not called, so the system does not finish the screen itself.
	 */
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
