/*
 * Fixed-height header bar for a detail screen with a back button, a title, a round picture and a
 * follow control. The constructor inflates the layout into the bar, reads the title resource and
 * title visibility from XML, and then wires the back and follow clicks. Callers fade the title,
 * picture and follow control in and out with showTopInfo and hideTopInfo. setIsOwner decides
 * whether the follow control appears when they are shown.
 */
package com.sohu.auto.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.animation.ActionBarAnimation;
import com.sohu.auto.base.utils.ImageLoadUtils;

/**
 * 新闻详情页actionbar
 */
public class SHNewsDetailActionbar extends FrameLayout {
    private ImageView ivBack;
    private TextView tvTitle;

    private String mTitle;
    private WatchView watchView;
    private boolean isShowTitle;
    private ImageView ivPic;
    /**
     * Starts true, so showTopInfo keeps the follow control hidden until setIsOwner(false) is
     * called.
     */
    private boolean isOwner = true;
    /**
     * Kept for image loading and for the back button, which needs an Activity.
     */
    private Context context;

    public SHNewsDetailActionbar(Context context) {
        this(context, null);
    }

    public SHNewsDetailActionbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SHNewsDetailActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The views must exist before setClickListener attaches listeners to them, hence this
        // order.
        init(context, attrs);
        setClickListener();
    }

    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(getContext()).inflate(R.layout.sh_actionbar_news_detail, this, true);
        tvTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        watchView = (WatchView) findViewById(R.id.actionbar_watchview);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivPic = (ImageView) findViewById(R.id.iv_pic);

        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.SHNewsDetailActionbar);
        // Without the title attribute the headline_detail string is used; the title stays hidden
        // unless the show-title flag is true.
        int mTitleRes = ta.getResourceId(R.styleable.SHNewsDetailActionbar_detailActionbar_title, R.string.headline_detail);
        isShowTitle = ta.getBoolean(R.styleable.SHNewsDetailActionbar_detailActionbar_show_title, false);
        ta.recycle();

        mTitle = context.getResources().getString(mTitleRes);

        setTitle(mTitle);
        tvTitle.setVisibility(isShowTitle ? View.VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height from the parent is ignored; the bar always measures to the action_bar_height
        // dimension, while width follows the parent's spec.
        int height = (int) getResources().getDimension(R.dimen.action_bar_height);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置图片
     */
    public void setPic(String imgUrl) {
        // An empty or null URL leaves the current picture untouched.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadUtils.loadCircle(context, R.drawable.v_default_avatar, imgUrl, ivPic);
        }
    }

    public View getPic() {
        return ivPic;
    }

    public View getTitle() {
        return tvTitle;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void setTvFollow(boolean state) {
        watchView.changeState(state);
    }

    /**
     * Visibility is set before the fade-in; for owners the follow control is hidden but is still
     * passed to the animation.
     */
    public void showTopInfo() {
        watchView.setVisibility(isOwner ? GONE : VISIBLE);
        ivPic.setVisibility(VISIBLE);
        tvTitle.setVisibility(VISIBLE);
        ActionBarAnimation actionBarAnimation = new ActionBarAnimation();
        actionBarAnimation.showAlphaAnimation(watchView);
        actionBarAnimation.showAlphaAnimation(tvTitle);
        actionBarAnimation.showAlphaAnimation(ivPic);
    }

    public void hideTopInfo() {
        // Only starts fade-outs; visibility is not changed here.
        ActionBarAnimation actionBarAnimation = new ActionBarAnimation();
        actionBarAnimation.hideAlphaAnimation(watchView);
        actionBarAnimation.hideAlphaAnimation(tvTitle);
        actionBarAnimation.hideAlphaAnimation(ivPic);
    }

    public void showTitle() {
        ActionBarAnimation actionBarAnimation = new ActionBarAnimation();
        actionBarAnimation.showAlphaAnimation(tvTitle);
    }

    /**
     * 设置基本点击事件监听：包括返回，加关注等
     */
    public void setClickListener() {
        ivBack.setOnClickListener(v -> {
            // With a context that is not an Activity the back tap is ignored.
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        });

        watchView.setOnClickListener(v -> {
            // Follow taps are dropped until a listener is set.
            if (mFollowClickListener != null) {
                mFollowClickListener.onFollowClick();
            }
        });
    }

    public interface FollowClickListener {
        void onFollowClick();
    }

    private FollowClickListener mFollowClickListener;

    public void setFollowClickListener(FollowClickListener followClickListener) {
        this.mFollowClickListener = followClickListener;
    }
}
