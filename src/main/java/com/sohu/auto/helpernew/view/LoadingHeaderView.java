/*
 * Shows a pull-to-refresh header whose image plays a frame animation while a refresh runs, with a
 * caption showing when the last refresh finished. The pull-to-refresh frame drives it through the
 * PtrUIHandler callbacks. Prepare writes the last-update time and begin starts the loading
 * animation. Complete records the time and plays the completion animation, and reset stops
 * whatever animation is current. The callbacks share two pieces of state: the current animation
 * and the time of the last completed refresh.
 */
package com.sohu.auto.helpernew.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LoadingHeaderView extends LinearLayout implements PtrUIHandler {
    private Context mContext;

    private LayoutInflater mInflater;

    private SimpleDateFormat mSdf;
    /**
     * Null until the first refresh completes, so on the first pull the time caption keeps whatever
     * the layout gives it.
     */
    private Date mCurrentTime;

    private TextView tvText;
    private TextView tvTime;
    private ImageView headerView;

    private AnimationDrawable animationDrawable;

    public LoadingHeaderView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        View view = mInflater.inflate(R.layout.header_loading, null);

        headerView = (ImageView) view.findViewById(R.id.iv_header_loading_anim);
        tvText = (TextView) view.findViewById(R.id.tv_header_loading_text);
        tvTime = (TextView) view.findViewById(R.id.tv_header_loading_time);
        // The cast requires the layout's image to hold an AnimationDrawable; this field is
        // replaced each time the image resource changes.
        animationDrawable = (AnimationDrawable) headerView.getDrawable();
        setGravity(Gravity.CENTER);
        addView(view);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (null != animationDrawable) {
            animationDrawable.stop();
        }

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

        if (null != mCurrentTime) {
            tvTime.setText("上次更新时间：" + mSdf.format(mCurrentTime));
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

        headerView.setImageResource(R.drawable.anim_header_loading);
        // The drawable must be read again after setImageResource, since the old reference still
        // points at the previous animation, which reset would then stop instead.
        animationDrawable = (AnimationDrawable) headerView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mCurrentTime = Calendar.getInstance().getTime();
        headerView.setImageResource(R.drawable.anim_header_loading_complete);
        animationDrawable = (AnimationDrawable) headerView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
            PtrIndicator ptrIndicator) {

    }
}
