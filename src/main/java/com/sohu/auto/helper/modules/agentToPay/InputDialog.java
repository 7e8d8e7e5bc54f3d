package com.sohu.auto.helper.modules.agentToPay;

/**
 * The one shared set-up of InfoEditerActivity: the caller fills in title, label, value, hint, input
 * kind ("code", "phone" or none) and validator, starts the editor, and reads the result back.
 */
public class InputDialog {

	/** Checks an input; returns "" when it is valid, else the message to show. */
	public interface Validator {
		String validate(String input);
	}

	private static InputDialog instance = new InputDialog();

	private String title = "";
	private String label = "";
	private String value = "";
	private String hint = "";
	private String inputKind = "";
	private String result;
	private Validator validator = new Validator() {
		@Override
		public String validate(String input) {
			return "";
		}
	};

	public static InputDialog getInstance() {
		return instance;
	}

	/** Clears everything, the result included. */
	public static void reset() {
		instance = new InputDialog();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getInputKind() {
		return inputKind;
	}

	public void setInputKind(String inputKind) {
		this.inputKind = inputKind;
	}

	public Validator getValidator() {
		return validator;
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
