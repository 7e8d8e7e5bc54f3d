/*
 * Edits the company title stored on AppSession.invoiceHeader. Each time the screen resumes, the
 * input is refilled from the stored title when it is not empty. saveCompanyName checks the text
 * with StringUtils and, only on success, writes it to the session and finishes with RESULT_OK. The
 * title bar buttons get listener objects built from this activity. Back finishes with the same
 * RESULT_OK without writing anything.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.os.Bundle;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

public class EditerCompanyNameActivity extends BaseActivity {

	private EditTextClearTwinkleView nameInput;
	private TextView headerText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_editer_company_name);
		initTitleBar();
		nameInput = (EditTextClearTwinkleView) findViewById(R.id.company_title);
		headerText = (TextView) findViewById(R.id.invoice_title_textview);
	}
	
	/**
	 * 设置头标题
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to this screen, so a non-empty stored title overwrites
		// whatever was typed and not saved.
		headerText.setText(getString(R.string.invoice_company_title));
		final String name = AppSession.invoiceHeader.getTitle();
		if (!StringUtils.isEmpty(name)) {
			nameInput.setInputText(name);
		}
	}
	
	private void initTitleBar() {
		TitleNavBarView navView = (TitleNavBarView) findViewById(R.id.common_title_bar);
		navView.setTitleText(getResString(R.string.invoice_modify_company_title));
		navView.setLeftButton("", -1, new CompanyTitleListener(this));
		navView.setRightButton(getResString(R.string.save), -1, new CompanySaveListener(this));
	}
	/**
	 * 保存输入信息
	 */
	final void saveCompanyName() {
		String userName = nameInput.getInputText();
		// Empty text and text failing isValidCompanyName each show an error and leave the session
		// title untouched.
		if (StringUtils.isEmpty(userName)) {
			nameInput.showError(getString(R.string.editer_company_empty));
		} else if(!StringUtils.isValidCompanyName(userName)) {
			nameInput.showError(getString(R.string.editer_company_invalid));
		} else {
			AppSession.invoiceHeader.setTitle(userName);
			IntentUtils.finishWithResult(this, RESULT_OK, null);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK, the same code as a save, but stores nothing.
		IntentUtils.finishWithResult(this, RESULT_OK, null);
	}
}
