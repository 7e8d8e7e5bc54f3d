/*
 * Action bar that inflates a back button, an avatar, a title and a follow view into itself. The
 * back button calls the hosting Activity's onBackPressed when the context is an Activity. The
 * avatar-title group and the follow view are always shown or hidden together, either through
 * showTitle or through showTopInfo and hideTopInfo, which act only when the group's visibility
 * differs.
 */
package com.sohu.auto.base.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.utils.ImageLoadUtils;

public class GradientActionBar extends FrameLayout {
    private LinearLayout llAvatarTitle;
    private ImageView ivBack;
    private ImageView ivAvatar;
    private TextView tvTitle;
    private NewsDetailWatchView cvWatchView;

    public GradientActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflated without attaching, then added as this frame's child at the end of initView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gradient_action_bar, null, false);
        llAvatarTitle = view.findViewById(R.id.ll_avatar_title);
        ivBack = view.findViewById(R.id.iv_back);
        ivAvatar = view.findViewById(R.id.iv_action_bar_avatar);
        tvTitle = view.findViewById(R.id.tv_action_bar_title);
        cvWatchView = view.findViewById(R.id.cv_watch_view);
        ivBack.setOnClickListener((click) -> {
            // Any context that is not an Activity instance makes the tap do nothing.
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        });

        View rootView = view;
        addView(rootView);
    }

    public void showTitle(boolean isVisible) {
        if (isVisible) {
            llAvatarTitle.setVisibility(VISIBLE);
            cvWatchView.setVisibility(VISIBLE);
        } else {
            llAvatarTitle.setVisibility(GONE);
            cvWatchView.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void loadAvatar(String avatar) {
        ImageLoadUtils.loadCircle(getContext(), R.mipmap.ic_default_avatar_tiny, avatar, ivAvatar);
    }

    public void setFollow(boolean isFollow) {
        cvWatchView.updateView(isFollow);
    }

    public void showTopInfo() {
        // Only the group's visibility is checked; the follow view matches it because every method
        // here changes both together.
        if (llAvatarTitle.getVisibility() != VISIBLE) {
            llAvatarTitle.setVisibility(VISIBLE);
            cvWatchView.setVisibility(VISIBLE);
        }
    }

    public void hideTopInfo() {
        if (llAvatarTitle.getVisibility() != GONE) {
            llAvatarTitle.setVisibility(GONE);
            cvWatchView.setVisibility(GONE);
        }
    }
}
