/*
 * The activity argument is not kept.
 */
package com.sohu.auto.helper.modules.login;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * The account field takes no blanks: typed or pasted spaces are dropped.
 */
class NameInputFilter implements InputFilter {

	NameInputFilter(LoginActivity activity) {
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// kept stays null until the first blank. Returning null accepts the input unchanged. For
		// "ab c", kept starts as "ab" and then gets "c", giving "abc".
		StringBuilder kept = null;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (Character.isWhitespace(c)) {
				if (kept == null) {
					kept = new StringBuilder(source.subSequence(start, i));
				}
			} else if (kept != null) {
				kept.append(c);
			}
		}
		return kept;
	}
}
