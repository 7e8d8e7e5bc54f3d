/*
 * Lists a brand's car models as groups in an expandable tree and reports the tapped model to a
 * listener. newInstance packs the Brand into the arguments with Parceler, and onCreate unpacks it.
 * onCreateView inflates the layout and sets the pinned header, then fires the model request. On
 * success, dataToList takes the groups out of the response map, builds the adapter and wires child
 * clicks, which map a group and child position back to a Model. The listener is read at click
 * time, so it can be set before or after the data arrives.
 */
package com.sohu.auto.helper.modules.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.newentity.Brand;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.sohu.auto.helper.modules.home.adapter.ModelGroupAdapter;
import com.sohu.auto.helpernew.network.service.DBNetwork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarModelsFragment extends Fragment {

    public static final String  RESULT_DATA_MODEL_NAME = "modelName";
    public static final String  RESULT_DATA_MODEL_PIC  = "modelPic";
    public static final String  RESULT_DATA_MODEL_ID   = "modelID";
    public static final String  ARG_BRAND              = "brand";
    /**
     * Unpacked in onCreate from the arguments set by newInstance; its id drives the model request.
     */
    private Brand               mBrand;

    private IphoneTreeView      itvModelList;
    private ModelGroupAdapter   mModelGroupAdapter;
    private OnModelClickListener mOnModelClickListener;
    /**
     * Starts empty and is replaced by the response list; the adapter and the click handler read
     * the same list, so their positions match.
     */
    private List<ModelGroup>    mModelGroups;

    public CarModelsFragment() {
    }

    /**
     * @return A new instance of fragment CarModelsFragment.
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
        View view = inflater.inflate(R.layout.fragment_model_list, container, false);

        initViews(inflater, view);
        return view;
    }

    private void initViews(LayoutInflater inflater, View view) {
        itvModelList = (IphoneTreeView) view.findViewById(R.id.itv_model_list_fragment_content);

        final View headView = inflater.inflate(R.layout.head_brand, null);
        itvModelList.setHeaderView(headView, ToolUtil.dipToPx(getActivity(), 40)+2);
        // The request runs each time the view is created, so a rebuilt view fetches its models
        // again.
        getBrandModel(mBrand);
    }

    private void getBrandModel(Brand brand) {
        DBNetwork.getInstance().getBrandModels(brand.id, new Callback<Map<String, List<ModelGroup>>>() {
            @Override
            public void success(Map<String, List<ModelGroup>> stringListMap, Response response) {
                // An answer that arrives after the fragment has left its activity is not shown.
                if (isAdded()) {
                    dataToList(stringListMap);
                }
                // ResponseMsgUtils.d gets the response whether or not the list was filled.
                ResponseMsgUtils.d(getActivity(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                ResponseMsgUtils.d(getActivity(), error);
            }
        });
    }

    private void dataToList(Map<String, List<ModelGroup>> stringListMap) {
        mModelGroups = stringListMap.get("brandModels");

        mModelGroupAdapter = new ModelGroupAdapter(getActivity(), mModelGroups);
        itvModelList.setDividerHeight((int)getResources().getDimension(R.dimen.divider));
        itvModelList.setAdapter(mModelGroupAdapter);

        itvModelList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A tap with no listener set does nothing here.
                if (mOnModelClickListener != null) {
                    mOnModelClickListener.onModelClick(mModelGroups.get(groupPosition).models.get(childPosition));
                }
                // Returning false reports the click as not handled, so the list's own handling
                // still runs.
                return false;
            }
        });
    }

    public void setOnModelClickListener(OnModelClickListener onModelClickListener) {
        mOnModelClickListener = onModelClickListener;
    }

    /**
     * Implemented by the host to receive the Model behind a tapped child row.
     */
    public interface OnModelClickListener {
        void onModelClick(Model model);
    }

}
