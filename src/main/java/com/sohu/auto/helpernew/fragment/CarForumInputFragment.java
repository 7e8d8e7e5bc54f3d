/*
 * Extends InputFragment by inserting a praise icon into the input row, then hides both the icon
 * and the image chooser until a caller shows them. A click asks OnPraiseListener for the opposite
 * of the stored state. Only setPraise changes that state and the icon, so the caller must call it
 * once the praise is handled. setPraiseVisible and setPraise use ivPraise, so they work only after
 * initViews has run.
 */
package com.sohu.auto.helpernew.fragment;

import android.view.View;
import android.widget.ImageView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.listener.OnPraiseListener;

/**
 * 车系论坛输入界面 添加点赞功能
 */
public class CarForumInputFragment extends InputFragment {

    private OnPraiseListener mOnPraiseListener;
    private ImageView ivPraise;
    private boolean isPraised;

    public static CarForumInputFragment newInstance() {
        return new CarForumInputFragment();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // mBActivity comes from InputFragment.
        ivPraise = (ImageView) View.inflate(mBActivity, R.layout.fragment_car_forum_input_praise, null);
        ivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPraiseListener != null) {
                    // Reports the wanted new state: praised asks for false, not praised asks for
                    // true.
                    if (isPraised) {
                        mOnPraiseListener.onPraise(false);
                    } else {
                        mOnPraiseListener.onPraise(true);
                    }
                }
            }
        });
        // Index 1 places the icon after the first child of the input row.
        llInputView.addView(ivPraise, 1);

        setPraiseVisible(false);
        setChooseImageVisible(false);
    }

    public CarForumInputFragment setOnPraiseListener(OnPraiseListener onPraiseListener) {
        mOnPraiseListener = onPraiseListener;
        return this;
    }

    public InputFragment setPraiseVisible(boolean visible) {
        ivPraise.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The only place isPraised changes, so the click handler's choice follows this value.
     */
    public InputFragment setPraise(boolean isPraising) {
        isPraised = isPraising;
        ivPraise.setImageResource(isPraising ? R.drawable.ic_praise_press : R.drawable.ic_praise_normal);
        return this;
    }
}
