/*
 * List footer that shows one of three messages (loading, no more, over limit) or none, chosen by a
 * Status value. Every constructor funnels into the three-argument one. That constructor inflates
 * the layout into this view, sizes it as a RecyclerView item and starts in OVER_LIMIT. setStatus
 * stores the status and switches the visibility of the three text views.
 */
package com.sohu.auto.me.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sohu.auto.me.R;

public class FooterView extends FrameLayout {

    private TextView tvLoading;
    private TextView tvNoMore;
    private TextView tvOverLimit;

    private Status mStatus;

    public FooterView(@NonNull Context context) {
        this(context, null);
    }

    public FooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_footer, this, true);
        // RecyclerView.LayoutParams let the view be added as a list item, spanning the full width
        // at its content height.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        tvNoMore = (TextView) findViewById(R.id.tv_no_more);
        tvOverLimit = (TextView) findViewById(R.id.tv_over_limit);
        setStatus(Status.OVER_LIMIT);
    }

    public void setStatus(Status status) {
        mStatus = status;
        change(status);
    }

    /**
     * Every case sets all three views, so the result does not depend on the previous status. Each
     * status leaves at most one message visible.
     */
    private void change(Status status) {
        switch (status) {
            case LOADING:
                tvLoading.setVisibility(VISIBLE);
                tvNoMore.setVisibility(GONE);
                tvOverLimit.setVisibility(GONE);
                break;
            case NO_MORE:
                tvLoading.setVisibility(GONE);
                tvNoMore.setVisibility(VISIBLE);
                tvOverLimit.setVisibility(GONE);
                break;
            case OVER_LIMIT:
                tvLoading.setVisibility(GONE);
                tvNoMore.setVisibility(GONE);
                tvOverLimit.setVisibility(VISIBLE);
                break;
            // Inside a switch on the enum, this label is Status.GONE, not View.GONE. It hides all
            // three messages.
            case GONE:
                tvLoading.setVisibility(GONE);
                tvNoMore.setVisibility(GONE);
                tvOverLimit.setVisibility(GONE);
                break;
        }
    }


    public enum Status {
        GONE,
        LOADING,
        NO_MORE,
        OVER_LIMIT
    }
}
