/*
 * Builds the banner's ViewPager pages on demand from a list of CarBannerLocalModel.
 * instantiateItem inflates one page, sets its icon, fills four title/value rows through setRow and
 * adds the page to the container. It returns the page view itself as the key object.
 * isViewFromObject relies on that identity, and destroyItem removes the same view when the pager
 * drops the page.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarBannerLocalModel;

import java.util.List;

/**
 * The pages of the trim's configuration banner (engine, chassis, brakes): an icon and four
 * label/value rows each.
 */
public class CarStyleBannerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<CarBannerLocalModel> mData;

    public CarStyleBannerAdapter(Context context, List<CarBannerLocalModel> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never called with it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CarBannerLocalModel model = mData.get(position);
        // Inflated without attaching so the page can be added explicitly further down, as
        // PagerAdapter requires instantiateItem to do.
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_car_style_banner, container, false);
        ((ImageView) page.findViewById(R.id.iv_car_style_banner_icon)).setImageResource(model.iconRes);
        setRow(page, R.id.tv_car_style_banner_title1, model.title1, R.id.tv_car_style_banner_value1, model.value1);
        setRow(page, R.id.tv_car_style_banner_title2, model.title2, R.id.tv_car_style_banner_value2, model.value2);
        setRow(page, R.id.tv_car_style_banner_title3, model.title3, R.id.tv_car_style_banner_value3, model.value3);
        setRow(page, R.id.tv_car_style_banner_title4, model.title4, R.id.tv_car_style_banner_value4, model.value4);
        container.addView(page);
        return page;
    }

    /**
     * Only the value is guarded against null and shown as empty text; the title is passed as it
     * is.
     */
    private static void setRow(View page, int titleId, String title, int valueId, String value) {
        ((TextView) page.findViewById(titleId)).setText(title);
        ((TextView) page.findViewById(valueId)).setText(value == null ? "" : value);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Takes the key object returned by instantiateItem, which is the page view.
        container.removeView((View) object);
    }
}
