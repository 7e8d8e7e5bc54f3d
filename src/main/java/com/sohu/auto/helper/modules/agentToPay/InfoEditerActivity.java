/*
 * A single-field text editor driven entirely by the InputDialog singleton. The caller fills in
 * title, label, hint, value, input kind and validator before starting it, onCreate and onResume
 * read them, and saveInput writes the accepted text back with setResult. Nothing travels in the
 * Intent, so the caller reads the value from InputDialog.getResult() in onActivityResult.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

public class InfoEditerActivity extends BaseActivity {
	private EditTextClearTwinkleView inputView;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_editer);
		initTitleBar();
		inputView = (EditTextClearTwinkleView) findViewById(R.id.info_input_name_view);
		titleView = (TextView) findViewById(R.id.info_editer_title_view);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applied on every resume from InputDialog. An empty stored value leaves the field's
		// current text in place.
		titleView.setText(InputDialog.getInstance().getLabel());
		String value = InputDialog.getInstance().getValue();
		String hint = InputDialog.getInstance().getHint();
		if (! StringUtils.isEmpty(value)) {
			inputView.setInputText(value);
		}
		inputView.getEditText().setHint(hint);
		String kind = InputDialog.getInstance().getInputKind();
		// Setting filters replaces any existing ones, so the length cap is the only filter left.
		// Other kinds keep the layout's input type.
		if ("code".equals(kind)) {
			inputView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
			inputView.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		}
		if ("phone".equals(kind)) {
			inputView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
			inputView.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		}
	}
	
	private void initTitleBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView)findViewById(R.id.title_nav_bar);
		titleNavBarView.setTitle(InputDialog.getInstance().getTitle());
		titleNavBarView.setLeftButton("", -1, new InfoEditerBackClickListener(this));
		titleNavBarView.setRightButton(getResString(R.string.btn_submit), -1,
				new InfoEditerSaveClickListener(this));
	}
	
	/**
	 * The validator returns "" for valid input and an error message otherwise. Any other return,
	 * null included, is shown as an error and the screen stays open.
	 */
	final void saveInput() {
		String input = inputView.getInputText();
		String validLog = InputDialog.getInstance().getValidator().validate(input);
		if (! "".equals(validLog)) {
			inputView.showError(validLog);
		} else {
			InputDialog.getInstance().setResult(input);
			IntentUtils.finishWithResult(this, RESULT_OK, null);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes with RESULT_OK like a save, but sets no result. The caller sees an empty result.
		IntentUtils.finishWithResult(this, RESULT_OK, null);
	}
	
}
