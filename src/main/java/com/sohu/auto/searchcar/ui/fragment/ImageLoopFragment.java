/*
 * Takes its picture URLs and interval from the arguments that newInstance writes, so they survive
 * fragment recreation. onInitView fills a ViewPager with one ImageView per URL. If looping is on
 * and the interval is positive, it posts mTurn on the pager, and mTurn advances one page and
 * reposts itself. stopAutoLoop and onDestroyView both remove the pending post, and the mAutoLoop
 * flag stops a run already queued from reposting.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.searchcar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: pictures in a pager that turns every interval ms until stopAutoLoop; a tap tells the
 * listener which picture.
 */
public class ImageLoopFragment extends BaseFragment {

    public interface OnImageClickListener {
        void onImageClicked(int position);
    }

    private static final String ARG_URLS = "urls";
    private static final String ARG_INTERVAL = "interval";

    private final List<String> mUrls = new ArrayList<>();
    private int mInterval;
    /**
     * Starts true; once stopAutoLoop clears it, nothing in this class sets it back.
     */
    private boolean mAutoLoop = true;
    private ViewPager mPager;
    private OnImageClickListener mListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // Checked on every turn: with one picture or none, the loop ends without reposting.
            // The page index wraps from last to 0; for example, with 3 pictures page 2 goes to 0.
            if (mAutoLoop && mPager != null && mUrls.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
                // Reposts itself, so the loop continues on the pager's message queue until the
                // callback is removed.
                mPager.postDelayed(this, mInterval);
            }
        }
    };

    public static ImageLoopFragment newInstance(List<String> urls, int interval) {
        ImageLoopFragment fragment = new ImageLoopFragment();
        Bundle args = new Bundle();
        // Copied into a new ArrayList, which the Bundle needs; later changes to the caller's list
        // are not seen.
        args.putStringArrayList(ARG_URLS, new ArrayList<>(urls));
        args.putInt(ARG_INTERVAL, interval);
        fragment.setArguments(args);
        return fragment;
    }

    public void stopAutoLoop() {
        mAutoLoop = false;
        if (mPager != null) {
            mPager.removeCallbacks(mTurn);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_searchcar_image_loop;
    }

    @Override
    protected void onInitView() {
        Bundle args = getArguments();
        // Without arguments there are no pictures and the interval stays 0, so the pager is empty
        // and no loop starts.
        if (args != null && args.getStringArrayList(ARG_URLS) != null) {
            mUrls.addAll(args.getStringArrayList(ARG_URLS));
            mInterval = args.getInt(ARG_INTERVAL);
        }
        mPager = (ViewPager) findViewById(R.id.vp_image_loop);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadUtils.load(container.getContext(), mUrls.get(position), image);
                image.setOnClickListener(v -> {
                    if (mListener != null) {
                        // position is captured when the page is created, and destroyed pages are
                        // rebuilt with their own index.
                        mListener.onImageClicked(position);
                    }
                });
                // PagerAdapter needs the view added to the container here and removed in
                // destroyItem.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The first turn comes one interval after the view is set up.
        if (mAutoLoop && mInterval > 0) {
            mPager.postDelayed(mTurn, mInterval);
        }
    }

    @Override
    public void onDestroyView() {
        if (mPager != null) {
            // Removes the pending turn before the view goes away, so no turn stays queued on the
            // old pager.
            mPager.removeCallbacks(mTurn);
        }
        super.onDestroyView();
    }
}
