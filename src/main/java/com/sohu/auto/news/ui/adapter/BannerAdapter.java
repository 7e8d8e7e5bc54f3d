/*
 * Drives a paged banner carousel with one ImageView page per banner, filled with the banner's
 * image and wired to open a route when tapped. The pager creates pages through instantiateItem and
 * removes them through destroyItem. The page view itself is returned as the key object, which is
 * why isViewFromObject compares by identity.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.BannerModel;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<BannerModel> mBanners;
    private LayoutInflater mInflater;

    public BannerAdapter(Context context, List<BannerModel> banners) {
        mContext = context;
        this.mBanners = banners;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing rather than dereferencing
        // it.
        return mBanners == null ? 0 : mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a reference comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and attached by addView below, so the layout's
        // root must be an ImageView for the cast to hold.
        ImageView ivCover = (ImageView) mInflater.inflate(R.layout.banner_news_item, null);
        BannerModel banner = mBanners.get(position);
        ImageLoadUtils.loadOriginal(mContext, R.mipmap.img_place_holder_style_1, banner.getImage(), ivCover);

        ivCover.setOnClickListener(v -> {
            // The target type picks the route. "NEWS" opens text news detail with the target id,
            // "VIDEO" opens video news detail, and any other value opens a simple web page with
            // the banner's url and title.
            if (banner.getTarget_type().equals("NEWS")) {
                RouterManager.getInstance().createUri("/news/textNewsDetail")
                        .addParams("newsId", "" + banner.getTarget_id())
                        .buildByUri();
            } else if (banner.getTarget_type().equals("VIDEO")) {
                RouterManager.getInstance().createUri("/news/videoNewsDetail")
                        .addParams("videoId", "" + banner.getTarget_id())
                        .buildByUri();
            } else {
                RouterManager.getInstance().createUri("/web/simple")
                        .addParams("url", banner.getUrl())
                        .addParams("title", banner.getTitle())
                        .buildByUri();
            }
        });
        // The page must be in the container before it is returned, or the pager has nothing to
        // show for that position.
        container.addView(ivCover);
        return ivCover;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
