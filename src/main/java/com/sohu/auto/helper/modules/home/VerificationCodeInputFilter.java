package com.sohu.auto.helper.modules.home;

import android.text.InputFilter;
import android.text.Spanned;

/** The captcha input takes no blanks: a captcha has none, and a pasted one often brings them. */
class VerificationCodeInputFilter implements InputFilter {
	VerificationCodeInputFilter(VerificationCodeActivity activity) {
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			if (!Character.isWhitespace(source.charAt(i))) {
				kept.append(source.charAt(i));
			}
		}
		return kept.length() == end - start ? null : kept;
	}
}
