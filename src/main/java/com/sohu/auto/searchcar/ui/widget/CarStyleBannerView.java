/*
 * Shows a car style's configuration as three swipeable pages with a row of indicator dots. setData
 * turns the config model into engine, chassis and brake pages, inflates three dots, installs the
 * pager adapter and marks dot 0; each page selection after that marks the matching dot. The dot
 * update reads the pager's adapter, so setData must run before any page change.
 */
package com.sohu.auto.searchcar.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarBannerLocalModel;
import com.sohu.auto.searchcar.entity.CarStyleInfoModel;
import com.sohu.auto.searchcar.ui.adapter.CarStyleBannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数配置视图
 *
 */

public class CarStyleBannerView extends FrameLayout implements ViewPager.OnPageChangeListener
{
    private ViewPager mLoopViewPager;
    private LinearLayout llDotContainer;

    public CarStyleBannerView(Context context)
    {
        super(context);
        init(context);
    }

    public CarStyleBannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CarStyleBannerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context)
    {
        // Inflates the layout into this view itself, so the pager and dot container become its
        // children.
        View.inflate(context, R.layout.layout_car_style_banner, this);
        mLoopViewPager = (ViewPager) findViewById(R.id.view_pager);
        llDotContainer = (LinearLayout) findViewById(R.id.container_ll);
        mLoopViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        movePositionX(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Dots are inflated before the adapter is set, and movePositionX(0) runs after it, because
     * that method walks the adapter's count and indexes into the dot container. The fixed count of
     * 3 matches the three pages from generateData.
     */
    public void setData(CarStyleInfoModel.ConfigModel mConfigModel)
    {
        CarStyleBannerAdapter mStyleAdapter = new CarStyleBannerAdapter(getContext(), generateData(mConfigModel));
        generateDot(3);
        mLoopViewPager.setAdapter(mStyleAdapter);
        movePositionX(0);
    }

    private void generateDot(int size)
    {
        llDotContainer.removeAllViews();
        for (int i = 0; i < size; i++)
        {
            LayoutInflater.from(getContext()).inflate(R.layout.view_car_indicator_dot, llDotContainer, true);
        }
    }

    /**
     * Each page holds four label slots, four value slots and an icon. An empty string fills an
     * unused slot, e.g. the engine page's fourth value and the brake page's fourth label and
     * value.
     */
    private List<CarBannerLocalModel> generateData(CarStyleInfoModel.ConfigModel mConfigModel)
    {
        List<CarBannerLocalModel> mData = new ArrayList<>();
        CarBannerLocalModel mEngineModel = new CarBannerLocalModel("排量：", "最大扭矩：", "综合油耗：", "百公里加速：", mConfigModel.getDisplacement(), mConfigModel.getTorque(), mConfigModel.getFuelConsumption(), "", R.drawable.v_car_style_engine);
        CarBannerLocalModel mChassisModel = new CarBannerLocalModel("变速箱：", "驱动方式：", "前悬挂：", "后悬挂：", mConfigModel.getGearbox(), mConfigModel.getDriveMode(), mConfigModel.getFrontSuspension(), mConfigModel.getBackSuspension(), R.drawable.v_car_style_chassis);
        CarBannerLocalModel mBrakeModel = new CarBannerLocalModel("前制动类型：", "后制动类型：", "驻车制动类型：", "", mConfigModel.getFrontBrake(), mConfigModel.getBackBrake(), mConfigModel.getParkBrake(), "", R.drawable.v_car_style_brake);
        mData.add(mEngineModel);
        mData.add(mChassisModel);
        mData.add(mBrakeModel);
        return mData;
    }

    /**
     * Gives the dot at toPosition the selected background and every other dot the unselected one;
     * a dot must exist for each adapter page.
     */
    private void movePositionX(int toPosition)
    {
        for (int i = 0; i < mLoopViewPager.getAdapter().getCount(); i++)
        {
            if (i == toPosition)
            {
                llDotContainer.getChildAt(i).setBackgroundDrawable((getContext().getResources().getDrawable(R.drawable.bg_car_dot_indicator_select)));
            } else
            {
                llDotContainer.getChildAt(i).setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_car_dot_indicator_unselect));
            }
        }
    }
}
