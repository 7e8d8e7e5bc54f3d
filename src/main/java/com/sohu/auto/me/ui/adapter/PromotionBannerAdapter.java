/*
 * Feeds the promotion banner pager. setData replaces the whole banner list and notifies the pager.
 * Each page is a centre-cropped ImageView built on demand, loaded from the banner's image and
 * removed again when the pager drops it. A tap routes the banner's uri through RouterManager and
 * does nothing when the uri is empty.
 */
package com.sohu.auto.me.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.me.entity.BannerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the "me" promotion banner: one image a banner, opening the banner's uri on a tap.
 */
public class PromotionBannerAdapter extends PagerAdapter {
    private final Context mContext;
    /**
     * The adapter's own copy of the banners: setData copies into this list rather than keeping the
     * caller's list.
     */
    private final List<BannerModel> mData = new ArrayList<>();

    public PromotionBannerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<BannerModel> models) {
        mData.clear();
        // A null list empties the pager instead of failing.
        if (models != null) {
            mData.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerModel model = mData.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadUtils.load(mContext, model.image, imageView);
        imageView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(model.uri)) {
                RouterManager.getInstance().startActivity(Uri.parse(model.uri));
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
