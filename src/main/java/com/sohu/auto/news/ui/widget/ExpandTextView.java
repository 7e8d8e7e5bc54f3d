/*
 * Highlights text marked with <em>…</em> in a fixed color and, when it runs past a line limit,
 * cuts it and appends a colored "[全部]" marker. genSpannableString strips the tags and records the
 * highlight ranges. setExpandContent lays out the result against the screen width to decide
 * whether to cut.
 */
package com.sohu.auto.news.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.sohu.auto.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示可以展开的TextView
 */
public class ExpandTextView extends AppCompatTextView {
    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpandContent(String content) {
        // A null content is ignored; otherwise the limit defaults to three lines.
        if (content != null)
            setExpandContent(3, content);
    }

    public void setExpandContent(int maxLine, String content) {
        TextPaint paint = getPaint();
        // Wrapping is measured against the screen width less 40 dp, not the view's own width, and
        // with a line-spacing multiplier of 3.
        int width = getResources().getDisplayMetrics().widthPixels - dip2px(getContext(), 40);
        SpannableString fullString = genSpannableString(content);
        StaticLayout staticLayout = new StaticLayout(fullString, paint, width, Layout.Alignment.ALIGN_NORMAL, 3f, 0f, false);
        // getLineEnd uses a 0-based line index, so maxLine - 1 cuts at the end of the last allowed
        // line. Five more characters are kept; a text that ends within them is shown whole.
        if (staticLayout.getLineCount() > maxLine && staticLayout.getLineEnd(maxLine - 1) + 5 < fullString.length()) {
            int end = staticLayout.getLineEnd(maxLine - 1) + 5;
            // Concatenating with a String drops the spans, so copySpansFrom restores the highlight
            // color spans over the kept range.
            ellipseString = new SpannableString(fullString.subSequence(0, end) + "...... [全部]");
            TextUtils.copySpansFrom(fullString, 0, end, ForegroundColorSpan.class, ellipseString, 0);
            // The last four characters are exactly "[全部]", so only that marker gets cB1.
            ellipseString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.cB1)), ellipseString.length() - 4, ellipseString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(ellipseString);
        } else setText(fullString);
    }
    private static SpannableString notElipseString;
    /**
     * Static, so this value is shared by every instance and overwritten by each truncating call.
     */
    private static SpannableString ellipseString;

    private int dip2px(Context mContext, float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5, which truncates to 23.
        return (int) (dpValue * scale + 0.5f);
    }

    public SpannableString genSpannableString(String text) {

        List<Integer> list = new ArrayList<>();
        int startIndex = 0;
        // Each pass strips one tag pair and keeps searching from the start of the highlighted run.
        // An <em> with no closing tag after it is removed and ends the loop.
        while (text.indexOf("<em>", startIndex) != -1) {
            startIndex = text.indexOf("<em>", startIndex);
            if (text.indexOf("</em>", startIndex) == -1) {
                text = text.replaceFirst("<em>", "");
                break;
            }
            int endIndex = text.indexOf("</em>", startIndex) - 1;
            list.add(startIndex);
            // Subtracting the four characters of the removed "<em>" turns the index into the
            // stripped text's last highlighted character. For "ab<em>cd</em>e" the closing tag is
            // at 8, giving 7 - 4 = 3, so "cd" spans 2 to 3 in "abcde".
            list.add(endIndex - 4);
            text = text.replaceFirst("<em>", "").replaceFirst("</em>", "");
        }

        SpannableString mSpannableString = new SpannableString(text);
        for (int index = 0; index < list.size(); index += 2) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFF3A30"));
            // Indices come in start/last pairs, so the span end adds one to make it exclusive.
            mSpannableString.setSpan(colorSpan, list.get(index), list.get(index + 1) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return mSpannableString;
    }
}
