/*
 * A selectable two-line card: a bordered container with an upper text, a lower text and a
 * selection mark, inflated from a layout. The constructor reads colors, two text sizes and a
 * one-line flag from XML attributes, falling back to defaults, applies the unselected look and
 * builds the reusable spans. setUpText styles only the leading part of the upper text large and
 * bold, while changeSelectedState switches border, both text colors and the mark together.
 * One-line mode hides the lower text and centers the upper one.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.utils.DeviceInfo;

public class UpDownTextViewGroup extends FrameLayout {

    private int textSelectColor;

    private int textUnSelectColor;

    private int largeTextSzie;

    private int normalTextSize;

    private boolean isOnlyOneLine;

    private RelativeLayout rlContainer;
    private TextView tvUp;
    private TextView tvDown;

    private ImageView ivSelectMark;

    /**
     * Static drawable ids shared by every instance, one border per selection state.
     */
    private static int selectBorderBg = R.drawable.shape_ffbf977b_stroke_corner_4dp;
    private static int unselectBorderBg = R.drawable.shape_ffebebeb_stroke_corner_4dp;

    /**
     * Built once in the constructor and reused by each setUpText call.
     */
    private AbsoluteSizeSpan largeSizeSpan;
    private AbsoluteSizeSpan normalSizeSpan;
    private StyleSpan styleSpan;

    public UpDownTextViewGroup(Context context) {
        this(context,null);
    }
    public UpDownTextViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public UpDownTextViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With the one-argument constructor attrs is null, and every read below then returns its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UpDownTextViewGroup);
        textSelectColor = typedArray.getColor(R.styleable.UpDownTextViewGroup_textSelectColor, getResources().getColor(R.color.C_bf977b));
        textUnSelectColor= typedArray.getColor(R.styleable.UpDownTextViewGroup_textUnSelectColor, getResources().getColor(R.color.cG3));
        // getDimensionPixelSize yields pixels, and the 24sp default is converted to pixels too, so
        // both sizes are in the same unit.
        largeTextSzie= typedArray.getDimensionPixelSize(R.styleable.UpDownTextViewGroup_largeTextSize, DeviceInfo.sp2px(context, 24));
        normalTextSize = typedArray.getDimensionPixelSize(R.styleable.UpDownTextViewGroup_normalTextSize, DeviceInfo.sp2px(context, 13));
        isOnlyOneLine = typedArray.getBoolean(R.styleable.UpDownTextViewGroup_isOneLine, false);
        // The array is recycled after the last read and must not be touched afterwards.
        typedArray.recycle();

        // Inflated without a parent and then added, so the root gets FrameLayout's default params
        // (match parent both ways) rather than any layout_ attributes on its XML root.
        View view = LayoutInflater.from(context).inflate(R.layout.view_assets_exchange_item, null);
        addView(view);

        rlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
        tvUp = (TextView) view.findViewById(R.id.tv_up);
        tvDown = (TextView) view.findViewById(R.id.tv_down);
        ivSelectMark = (ImageView) view.findViewById(R.id.iv_select_mark);

        rlContainer.setBackgroundResource(unselectBorderBg);
        // COMPLEX_UNIT_PX because the sizes are already pixels; the default sp unit would scale
        // them a second time.
        tvUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tvDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tvUp.setTextColor(textUnSelectColor);
        tvDown.setTextColor(textUnSelectColor);

        largeSizeSpan = new AbsoluteSizeSpan(largeTextSzie);
        normalSizeSpan = new AbsoluteSizeSpan(normalTextSize);
        styleSpan = new StyleSpan(Typeface.BOLD);

        // The flag is applied only here, at construction; later callers use the public
        // setIsOnlyOneLine directly.
        if(isOnlyOneLine) { //只显示第一行，去掉第二行,并居中显示
            setIsOnlyOneLine();
        }
    }

    public void setUpText(String text, String noticeText){
        // Example: text "128" and noticeText " pts" give "128 pts" with spans over 0..3, so only
        // "128" is large and bold while " pts" keeps tvUp's normal size. text must be non-null
        // because its length sets the span end.
        SpannableString spannableString =new SpannableString(text + noticeText);
        spannableString.setSpan(largeSizeSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvUp.setText(spannableString);
    }
    public void setDownText(String text){
        tvDown.setText(text);
    }

    /**
     * 只显示一行,去掉第二行
     */
    public void setIsOnlyOneLine(){
        tvDown.setVisibility(GONE);

        // The new params replace those from the layout, dropping any rules it set and keeping only
        // centering, so the single line sits in the middle of the container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvUp.setLayoutParams(lp);
    }

    /**
     * 改变选中/未选择样式
     */
    public void changeSelectedState(boolean isSelect){
        // Both branches set the same four properties, so the look depends only on the last call
        // and repeated calls are harmless.
        if(isSelect){
            rlContainer.setBackgroundResource(selectBorderBg);
            tvUp.setTextColor(textSelectColor);
            tvDown.setTextColor(textSelectColor);

            ivSelectMark.setVisibility(VISIBLE);
        } else{
            rlContainer.setBackgroundResource(unselectBorderBg);
            tvUp.setTextColor(textUnSelectColor);
            tvDown.setTextColor(textUnSelectColor);

            ivSelectMark.setVisibility(GONE);
        }
    }
}
