/*
 * Shows the models of one brand, grouped by sub-brand, in an expandable tree list. newInstance
 * wraps the brand with Parceler into the arguments, and onCreate unwraps it. Building the view
 * starts a network request for that brand's models. The adapter and the child click listener are
 * set only when the reply arrives, so until then the list is empty and clicks do nothing. A child
 * click reports the sub-brand group first and then the model to OnModelClickListener.
 */
package com.sohu.auto.helpernew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helpernew.adapter.ModelGroupAdapter;
import com.sohu.auto.helpernew.entity.garage.Brand;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.sohu.auto.helpernew.network.service.DBNetwork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 左侧车型菜单表格界面
 */
public class CarModelsFragment extends Fragment {

    public static final String RESULT_DATA_SUB_BRAND_ID = "subBrandId";
    public static final String RESULT_DATA_SUB_BRAND_NAME = "subBrandName";
    public static final String RESULT_DATA_MODEL_ID = "modelID";
    public static final String RESULT_DATA_MODEL_NAME = "modelName";
    public static final String RESULT_DATA_MODEL_PIC = "modelPic";

    /**
     * Argument key for the wrapped Brand.
     */
    public static final String ARG_BRAND = "brand";
    private IphoneTreeView itvModelList;
    private OnModelClickListener mOnModelClickListener;
    private Brand mBrand;
    private List<ModelGroup> mModelGroups;
    private ModelGroupAdapter mModelGroupAdapter;

    public CarModelsFragment() {
    }

    /**
     * Create through this factory, because onCreate reads the brand from the arguments set here.
     */
    public static CarModelsFragment newInstance(Brand brand) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_BRAND, Parcels.wrap(brand));
        CarModelsFragment fragment = new CarModelsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBrand = Parcels.unwrap(getArguments().getParcelable(ARG_BRAND));
        mModelGroups = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_model, container, false);
        initViews(inflater, view);
        return view;
    }

    private void initViews(LayoutInflater inflater, View view) {
        itvModelList = (IphoneTreeView) view.findViewById(R.id.itv_model_list_fragment_content);
        // Same header and height rule as the brand list: 40dp converted by ToolUtil, plus 2.
        View headView = inflater.inflate(R.layout.head_brand, null);
        itvModelList.setHeaderView(headView, ToolUtil.dipToPx(getActivity(), 40) + 2);
        // 获取指定品牌车型列表
        getBrandModel(mBrand);
    }

    private void getBrandModel(Brand brand) {
        // A new request goes out each time the view is built.
        DBNetwork.getInstance().getBrandModels(brand.id, new Callback<Map<String, List<ModelGroup>>>() {
            @Override
            public void success(Map<String, List<ModelGroup>> modelMap, Response response) {
                // The answer may come after the user left and the fragment was removed, with no
                // activity left to fill the list for.
                if (isAdded()) {
                    dataToList(modelMap);
                }
                // The response is passed on whether or not the list was filled.
                ResponseMsgUtils.d(CarModelsFragment.this.getActivity(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list keeps no adapter and stays empty.
                ResponseMsgUtils.d(CarModelsFragment.this.getActivity(), error);
            }
        });
    }

    private void dataToList(Map<String, List<ModelGroup>> modelMap) {
        // Only the "brandModels" entry of the reply is used. This replaces the empty list made in
        // onCreate.
        mModelGroups = modelMap.get("brandModels");

        mModelGroupAdapter = new ModelGroupAdapter(getActivity(), mModelGroups);

        // Divider thickness comes from a dimension resource.
        itvModelList.setDividerHeight((int) getResources().getDimension(R.dimen.divider_1px));
        itvModelList.setAdapter(mModelGroupAdapter);

        itvModelList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (mOnModelClickListener != null) {
                    // 点击 车型 子项目就将其父级 子品牌向上分发
                    mOnModelClickListener.onSubBrandClick(mModelGroups.get(groupPosition));
                    // 然后分发点击的 model
                    mOnModelClickListener.onModelClick(mModelGroups.get(groupPosition).models.get(childPosition));
                }

                // Returning false leaves the default child click handling in place.
                return false;
            }
        });
    }

    public void setOnModelClickListener(OnModelClickListener onModelClickListener) {
        mOnModelClickListener = onModelClickListener;
    }

    /**
     * Both methods are called for each model click, sub-brand first.
     */
    public interface OnModelClickListener {

        void onModelClick(Model model);

        void onSubBrandClick(ModelGroup subBrand);
    }
}
