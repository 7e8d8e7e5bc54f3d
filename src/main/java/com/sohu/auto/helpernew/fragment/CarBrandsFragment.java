/*
 * Brand picker. onCreate builds a list of brand groups: a synthetic group labelled "热" holding the
 * hot brands comes first, followed by all groups held by AutoApplication. onCreateView shows the
 * hot group as a HotBrandsView header inside an expandable tree list with a letter index. Clicks
 * from the hot brands view and from list rows both go to the one OnBrandClickListener. The
 * "isAddCar" flag in the activity intent's "bundle" extra decides whether the car type tip row is
 * shown. onCreate must run before the view is built, because the view reads mBrandGroups.
 */
package com.sohu.auto.helpernew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.widget.iphonetreeview.IndexIndicatorView;
import com.sohu.auto.helper.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helpernew.adapter.BaseBrandAdapter;
import com.sohu.auto.helpernew.entity.garage.Brand;
import com.sohu.auto.helpernew.entity.garage.BrandGroup;
import com.sohu.auto.helpernew.view.HotBrandsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧品牌菜单界面
 */
public class CarBrandsFragment extends Fragment {
    /**
     * 碎片传值的参数
     */
    public static final String RESULT_DATA_BRAND_ID = "rootBrandId";
    public static final String RESULT_DATA_BRAND_NAME = "rootBrandName";
    /**
     * 热门品牌名称
     */
    private static final String[] HOT_BRAND_NAME = {"奥迪", "大众", "奔驰", "宝马", "丰田", "日产", "福特", "本田", "现代", "别克", "标致", "雪铁龙"};
    /**
     * Holds the full brand group list read in onCreate.
     */
    AutoApplication autoApplication;
    /**
     * 所有的车系品牌组 其中 第一项为热门车型组
     */
    List<BrandGroup> mBrandGroups;
    /**
     * Built in code rather than found in the layout, and handed to the adapter.
     */
    HotBrandsView hbvHotBrands;
    // 字母索引
    IndexIndicatorView iivIndicator;
    IphoneTreeView itvBrandList;
    BaseBrandAdapter mBaseBrandAdapter;
    OnBrandClickListener mOnBrandClickListener;
    /**
     * Stays false unless the intent bundle sets it.
     */
    private boolean isAddCar = false;
    private RelativeLayout rlCarTypeTip;

    public CarBrandsFragment() {
        // Required empty public constructor
    }

    public static CarBrandsFragment newInstance() {
        CarBrandsFragment carBrandsFragment = new CarBrandsFragment();
        return carBrandsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing bundle leaves isAddCar false.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            isAddCar = bundle.getBoolean("isAddCar", false);
        }

        autoApplication = (AutoApplication) getActivity().getApplicationContext();
        mBrandGroups = new ArrayList<>();

        // 添加 热门车型 品牌组
        BrandGroup brandGroup = getHotCarsGroup();
        // Index 0 is the hot group. initBrandList reads it there, and child clicks count it as a
        // group position.
        mBrandGroups.add(brandGroup);

        // 添加所有品牌车型
        mBrandGroups.addAll(autoApplication.mBrandGroups);
    }

    /**
     * The result follows the order of HOT_BRAND_NAME, not the group order. A name matching several
     * brands adds each of them, and names with no match are skipped, so the list may be empty.
     * Every name is checked against every brand.
     */
    private BrandGroup getHotCarsGroup() {
        BrandGroup brandGroup = new BrandGroup();
        // This label stands for the hot group in the letter index.
        brandGroup.firstLetter = "热";

        List<Brand> brands = new ArrayList<>();
        // 筛选出所有的热门品牌
        for (String hbn : HOT_BRAND_NAME) {
            for (BrandGroup bg : autoApplication.mBrandGroups) {
                for (Brand b : bg.brands) {
                    if (hbn.equals(b.name)) {
                        brands.add(b);
                    }
                }
            }
        }
        brandGroup.brands = brands;
        return brandGroup;
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_brand, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        initBrandList(view);
    }

    private void initBrandList(View view) {
        hbvHotBrands = new HotBrandsView(getActivity());
        // get(0) is the hot group added in onCreate.
        hbvHotBrands.updateView(getActivity(), mBrandGroups.get(0).brands);
        rlCarTypeTip = (RelativeLayout) view.findViewById(R.id.rl_car_type_tip);
        iivIndicator = (IndexIndicatorView) view.findViewById(R.id.indexView);
        itvBrandList = (IphoneTreeView) view.findViewById(R.id.itv_car_brand_fragment_brand_groups);

        // The tip row is shown only when adding a car.
        if (!isAddCar) {
            rlCarTypeTip.setVisibility(View.GONE);
        }
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_brand, null);
        // The header height is 40dp converted by ToolUtil, plus 2.
        itvBrandList.setHeaderView(headView, ToolUtil.dipToPx(getActivity(), 40) + 2);

        mBaseBrandAdapter = new BaseBrandAdapter(getActivity(), hbvHotBrands, mBrandGroups);
        itvBrandList.setAdapter(mBaseBrandAdapter, iivIndicator);

        hbvHotBrands.setOnBrandItemClickListener(new HotBrandsView.OnBrandItemClickListener() {
            @Override
            public void onBrandItemClick(Brand brand) {
                if (mOnBrandClickListener != null) {
                    mOnBrandClickListener.onBrandClick(brand);
                }
            }
        });

        itvBrandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index mBrandGroups directly, so the adapter's group order must match
                // it, hot group included.
                Brand brand = mBrandGroups.get(groupPosition).brands.get(childPosition);
                if (mOnBrandClickListener != null) {
                    mOnBrandClickListener.onBrandClick(brand);
                }
                // Returning false leaves the list's default child click handling in place.
                return false;
            }
        });
    }

    /**
     * 设置触发品牌事件回调
     */
    public void setOnBrandClickListener(OnBrandClickListener onBrandSelectedListener) {
        // With no listener set, brand clicks are ignored.
        mOnBrandClickListener = onBrandSelectedListener;
    }

    /**
     * 品牌点击事件回调
     */
    public interface OnBrandClickListener {
        /**
         * 品牌点击事件回调
         *
         * @param brand 点击的品牌
         */
        void onBrandClick(Brand brand);
    }

}
