/*
 * setWrapText keeps the raw text; each measure pass rebuilds the wrapped text from it for the
 * width then on offer, and only then lets TextView measure.
 */
package com.sohu.auto.helper.base.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 逐字折行的文字：每行排满再换行，不因长的数字、字母串（如邮箱）在行尾留空。
 */
public class CustomWrapTextView extends TextView {

	private String mRawText;

	public CustomWrapTextView(Context context) {
		super(context);
	}

	public CustomWrapTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWrapText(String text) {
		// null becomes empty, so onMeasure always has a string to wrap once any text has been set.
		mRawText = text == null ? "" : text;
		setText(mRawText);
		requestLayout();
	}

	public void setWrappedText(String text) {
		setWrapText(text);
	}

	public void setCustomWrapTextView(String text) {
		setWrapText(text);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// An UNSPECIFIED width has no limit to wrap at, and a width of zero or less after padding
		// would put each character on its own line, so in both cases the text is left as it is.
		if (mRawText != null && width > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			String wrapped = wrap(mRawText, getPaint(), width);
			// setText is skipped when nothing changed, so an unchanged text does not start a new
			// layout on every measure pass.
			if (!wrapped.equals(getText().toString())) {
				setText(wrapped);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 在放不下下一个字的地方插入换行 */
	static String wrap(String text, TextPaint paint, float width) {
		StringBuilder out = new StringBuilder();
		float lineWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Newlines already in the text are kept and reset the running width, so the caller's
			// own breaks survive.
			if (c == '\n') {
				out.append(c);
				lineWidth = 0;
				continue;
			}
			float w = paint.measureText(String.valueOf(c));
			// The lineWidth > 0 test keeps at least one character on each line even when a single
			// character is wider than the width; for example, at width 30 with 12-wide characters,
			// the third would reach 36, so it starts a new line.
			if (lineWidth + w > width && lineWidth > 0) {
				out.append('\n');
				lineWidth = 0;
			}
			out.append(c);
			lineWidth += w;
		}
		return out.toString();
	}
}
