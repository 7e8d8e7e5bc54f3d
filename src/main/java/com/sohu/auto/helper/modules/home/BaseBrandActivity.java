/*
 * Lets the user pick a car model by first choosing a brand, then returns the chosen model and
 * brand to the calling activity. On create it builds the list of brand groups with a hot-brands
 * group first and the application's stored groups after it. It binds that list to a brand tree
 * that has an index bar and a hot-brands header. Tapping a brand, in the header or in the tree,
 * requests that brand's model groups over the network, and on success a side panel slides in to
 * list them. Tapping a model puts its id, name and picture, with the brand's id and name, into the
 * result and closes the activity.
 */
package com.sohu.auto.helper.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.iphonetreeview.IndexIndicatorView;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helpernew.entity.garage.Brand;
import com.sohu.auto.helpernew.entity.garage.BrandGroup;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.sohu.auto.helper.modules.home.adapter.BaseBrandAdapter;
import com.sohu.auto.helper.modules.home.adapter.ModelGroupAdapter;
import com.sohu.auto.helper.modules.home.view.HotBrandsView;
import com.sohu.auto.helper.modules.home.view.SideslipView;
import com.sohu.auto.helpernew.network.service.DBNetwork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @description : 品牌列表
 *
 */
public class BaseBrandActivity extends BaseActivity {
    /**
     * Extra keys under which onModelsItemClick returns the selection; callers must read the result
     * with the same keys.
     */
    public static final String RESULT_DATA_MODEL_ID = "modelID";
    public static final String RESULT_DATA_MODEL_NAME = "modelName";
    public static final String RESULT_DATA_MODEL_PIC = "modelPic";
    public static final String RESULT_DATA_BRAND_ID = "brandID";
    public static final String RESULT_DATA_BRAND_NAME = "brandName";
    /**
     * Names matched exactly against the loaded brand names to build the hot group; their order
     * here sets the order of the hot group.
     */
    public static final String[] HOT_BRAND_NAME = {"奥迪","大众","奔驰","宝马","丰田","日产",
            "福特","本田","现代","别克","标致","雪铁龙"};
    TextView tvModelGroupsTitle;
    TextView tvSideViewClose;
    List<BrandGroup> mBrandGroups;
    HotBrandsView hbvHotBrands;
    IphoneTreeView itvBrandList;
    IndexIndicatorView iivIndicator;
    BaseBrandAdapter mBaseBrandAdapter;
    ModelGroupAdapter mModelGroupAdapter;
    IphoneTreeView itvModelGroups;
    SideslipView ssvModelGroups;
    SideslipView ssvSecondSv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_brand);
        initParams();
        initViews();
    }

    private void initParams() {
        // Order matters: initBrandList reads index 0 as the hot group, and the tree's group
        // positions are used as indexes into this list.
        mBrandGroups = new ArrayList<>();
        // 获取到热门品牌并且整理成品牌分组集合(BrandGroup 里放 List<Brand> brands)
        BrandGroup brandGroup = getHotCarsGroup();
        // 将热门品牌分组加为集合首项
        mBrandGroups.add(brandGroup);
        // 将品牌分组列表添加进集合，indexView 和 itvBrandList 数据来源于此
        mBrandGroups.addAll(autoApplication.mBrandGroups);

    }


    /**
     * Reads autoApplication.mBrandGroups, so it must be filled before onCreate. Names with no
     * matching brand are skipped, so the group can hold fewer than twelve brands or none. A name
     * that matches brands in several groups adds every match. E.g. if only the first two names are
     * loaded, the group holds those two brands in that order.
     */
    private BrandGroup getHotCarsGroup() {
        BrandGroup brandGroup = new BrandGroup();
        brandGroup.firstLetter = "热";
        List<Brand> brands = new ArrayList<>(); // 对照热门品牌名称取出的品牌
        // 遍历热门品牌 String 数组
        for (String hbn : HOT_BRAND_NAME) {
            // 从当前已获取到的品牌列表里循环取出所有品牌分组
            for (BrandGroup bg : autoApplication.mBrandGroups) {
                // 从当前品牌分组里循环取出所有品牌
                for (Brand b : bg.brands) {
                    // 当热门品牌字符串与单前取出的品牌完全相等时
                    if (hbn.equals(b.name)) {
                        brands.add(b);
                    }
                }
            }
        }
        // 将获取到的所有热门品牌放入列表
        brandGroup.brands = brands;
        return brandGroup;
    }

    /**
     * Model-group views are looked up last, but all three steps finish before any tap can reach
     * showSideView, which needs them.
     */
    private void initViews() {
        initActionbar();
        initBrandList();
        initModelGroups();
    }

    private void initModelGroups() {
        ssvModelGroups = (SideslipView)findViewById(R.id.ssv_model_groups);
        itvModelGroups = (IphoneTreeView)findViewById(R.id.seriesListView);

        tvModelGroupsTitle = (TextView)findViewById(R.id.seriesTetleTv);
        tvSideViewClose = (TextView)findViewById(R.id.closeTv);
        tvSideViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ssvModelGroups.hide();
            }
        });

        // The pinned header is 30 dp converted to pixels plus 2 pixels; the brand tree uses 40 dp.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_brand, null);
        // 设置悬浮头部及其高度
        itvModelGroups.setHeaderView(headView, ToolUtil.dipToPx(mContext, 30) + 2);

        ssvSecondSv = (SideslipView)findViewById(R.id.secondSv);
    }

    /**
     * Return the side panels found in initModelGroups; both are null until onCreate has run it.
     */
    public SideslipView getModelGroups() {
        return ssvModelGroups;
    }

    public SideslipView getSecondSv() {
        return ssvSecondSv;
    }

    private void initActionbar() {
        View actionbarView = findViewById(R.id.actionbar);
        actionbarView.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tvTitle = (TextView)actionbarView.findViewById(R.id.actionbar_title);
        tvTitle.setText(getResString(R.string.base_brand_activity_actionbar_title));
    }

    private void initBrandList() {
        // create head view
        // 新建 HotBrandsView
        hbvHotBrands = new HotBrandsView(this);
        // 第一个组为热门品牌
        hbvHotBrands.updateView(this,mBrandGroups.get(0).brands);
        // 指引列表
        iivIndicator = (IndexIndicatorView)findViewById(R.id.indexView);
        // 品牌列表
        itvBrandList = (IphoneTreeView)findViewById(R.id.itv_base_brand_activity_brand_groups);
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_brand, null);
        // 设置悬浮头部及其高度
        itvBrandList.setHeaderView(headView, ToolUtil.dipToPx(mContext,40) + 2);
        // create adapter
        mBaseBrandAdapter = new BaseBrandAdapter(this, hbvHotBrands, mBrandGroups);
        // set adapter
        itvBrandList.setAdapter(mBaseBrandAdapter, iivIndicator);
        // 热门品牌点击事件
        hbvHotBrands.setOnBrandItemClickListener(new HotBrandsView.OnBrandItemClickListener() {
            @Override
            public void onBrandItemClick(Brand brand) {
                getBrandModel(brand);
            }
        });
        // 品牌列表点击
        itvBrandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves the tap unconsumed, so the list's default child-click
                // handling still runs.
                onBrandClick(groupPosition, childPosition);
                return false;
            }
        });
    }

    public void onBrandClick(int groupPosition, int childPosition) {
        // groupPosition is used as an index into mBrandGroups as built in initParams, where index
        // 0 is the hot group, so the adapter must keep that same group order.
        Brand brand = mBrandGroups.get(groupPosition).brands.get(childPosition);

        getBrandModel(brand);
    }

    private void getBrandModel(final Brand brand) {
        // The request is asynchronous, so the panel opens only once the response arrives. On
        // failure nothing opens and the error only goes to ResponseMsgUtils.
        DBNetwork.getInstance().getBrandModels(brand.id, new Callback<Map<String, List<ModelGroup>>>() {
            @Override
            public void success(Map<String, List<ModelGroup>> stringListMap, Response response) {
                // The model groups are stored under the brandModels key of the response map.
                List<ModelGroup> modelGroups = stringListMap.get("brandModels");
                showSideView(brand, modelGroups);
                ResponseMsgUtils.d(mContext, response);
            }

            @Override
            public void failure(RetrofitError error) {
                ResponseMsgUtils.d(mContext, error);
            }
        });
    }

    /**
     * Each call builds a new adapter and a new listener that hold this brand and its groups, so
     * taps always use the latest response.
     */
    private void showSideView(final Brand brand, final List<ModelGroup> modelGroups) {
        tvModelGroupsTitle.setText(brand.name);
        ssvModelGroups.show();
        mModelGroupAdapter = new ModelGroupAdapter(mContext, modelGroups);
        itvModelGroups.setDividerHeight((int)getResources().getDimension(R.dimen.divider));
        itvModelGroups.setAdapter(mModelGroupAdapter);
        itvModelGroups.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped model is looked up by group index and child index in the list held by
                // this listener.
                onModelsItemClick(modelGroups.get(groupPosition).models.get(childPosition).id, modelGroups.get(groupPosition).models.get(childPosition).name, modelGroups
                                .get(groupPosition).models.get(childPosition).pic,
                        brand.id, brand.name);
                return false;
            }
        });
    }

    /**
     * putInt unboxes modelID and brandID, so a null id throws here.
     */
    public void onModelsItemClick(Integer modelID, String modelName, String modelPic, Integer brandID, String brandName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_DATA_MODEL_ID, modelID);
        bundle.putString(RESULT_DATA_MODEL_NAME, modelName);
        bundle.putString(RESULT_DATA_MODEL_PIC, modelPic);
        bundle.putInt(RESULT_DATA_BRAND_ID, brandID);
        bundle.putString(RESULT_DATA_BRAND_NAME, brandName);
        intent.putExtras(bundle);
        // The result is set before closing so the caller receives it with RESULT_OK.
        setResult(Activity.RESULT_OK, intent);
        closeActivity(BaseBrandActivity.class.getName());
    }
}
