/*
 * Builds its own root in code rather than from a layout: a FrameLayout holding a centred
 * ProgressBar, created once and returned again by later onCreateView calls. Subclasses add their
 * view with setContentView and switch states with showProgress, showContent, showNoData and
 * showFail. All of these need onCreateView to have run first, because they use mFrame and
 * mProgress directly.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.auto.base.ui.BaseFragment;

/**
 * A fragment that shows a spinner until its content is ready: onCreateView gives a frame holding
 * the spinner; setContentView puts the content in it, showProgress/showContent switch between them,
 * showNoData/showFail put a line of text in the content's place.
 */
public abstract class ProgressFragment extends BaseFragment {

    private FrameLayout mFrame;
    private ProgressBar mProgress;
    private View mContent;
    private TextView mTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once: the frame outlives onDestroyView, so the content and its state come
        // back with the next view. rootView is set so the base class sees this frame as the root.
        if (mFrame == null) {
            mFrame = new FrameLayout(inflater.getContext());
            mProgress = new ProgressBar(inflater.getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
            mFrame.addView(mProgress, lp);
            rootView = mFrame;
        }
        return mFrame;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept frame from its old container so it can be added to a new one next
        // time, since a view can have only one parent.
        if (mFrame != null && mFrame.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFrame.getParent()).removeView(mFrame);
        }
    }

    public void setContentView(View content) {
        // Only one content view at a time; the old one is removed first.
        if (mContent != null) {
            mFrame.removeView(mContent);
        }
        // Detached from any earlier parent, since addView rejects a view that already has one.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContent = content;
        // Index 0 places the content under the spinner and the tip, which draw on top of it.
        mFrame.addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
        if (mTip != null) {
            mTip.setVisibility(View.GONE);
        }
        if (mContent != null) {
            mContent.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        mProgress.setVisibility(View.GONE);
        if (mTip != null) {
            mTip.setVisibility(View.GONE);
        }
        if (mContent != null) {
            mContent.setVisibility(View.VISIBLE);
        }
    }

    /** Nothing to show: 暂无数据 in the content's place. */
    public void showNoData() {
        showTip(getString(com.sohu.auto.searchcar.R.string.no_data), false);
    }

    /** Loading failed: the error line, over the content when keepContent, else in its place. */
    public void showFail(boolean keepContent) {
        showTip(getString(com.sohu.auto.searchcar.R.string.tips_view_net_error), keepContent);
    }

    private void showTip(String text, boolean keepContent) {
        // Created lazily, centred, and added last so it draws above the content.
        if (mTip == null) {
            mTip = new TextView(mFrame.getContext());
            mFrame.addView(mTip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        mTip.setText(text);
        mTip.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        // With keepContent the content's visibility is left as it was, so visible content stays
        // under the tip; otherwise the content is hidden.
        if (mContent != null && !keepContent) {
            mContent.setVisibility(View.GONE);
        }
    }

    /** Shows the fragment in the holding activity's content. */
    protected void addFragment2ParentActivity(BaseFragment fragment) {
        addFragment(fragment);
    }

    @Override
    protected int getLayoutResource() {
        // 0 means no layout, because onCreateView is overridden to build the view in code.
        return 0;
    }

    @Override
    protected void onInitView() {
    }
}
