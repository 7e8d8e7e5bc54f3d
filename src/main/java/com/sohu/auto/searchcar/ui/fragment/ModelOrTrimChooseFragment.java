/*
 * A screen that lets the user pick either a car model for a brand or a trim from a grouped list,
 * and hands the choice back to the calling activity. The arguments decide the mode ("type") and
 * carry the brand id. In trim modes they also carry two JSON maps: one from each header to its
 * trim names, and one from each header to its checked indexes. Model mode asks the presenter for
 * series data and shows it in a tree list whose child clicks open a model summary route. Trim
 * modes build a sticky-header list from the passed maps; a click rewrites the checked map, encodes
 * it back to JSON and finishes the activity with result code 2.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.ModelOrTrimChooseContract;
import com.sohu.auto.searchcar.entity.CarModel;
import com.sohu.auto.searchcar.entity.CarModelSeries;
import com.sohu.auto.searchcar.ui.adapter.CarDetailExpandableDrawerAdapter;
import com.sohu.auto.searchcar.ui.adapter.CarModelSeriesAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class ModelOrTrimChooseFragment extends ProgressFragment implements ModelOrTrimChooseContract.IView {

    /**
     * Set through setPresenter and used only by initData in CHOOSE_MODEL mode, so it must be
     * assigned before onViewCreated runs in that mode.
     */
    private ModelOrTrimChooseContract.IPresenter mPresenter;

    /**
     * 选择车型
     */
    public static final int CHOOSE_MODEL = 0;

    /**
     * 单独列表选择单个车款 ,需要把ContentMap传过来
     */
    public static final int CHOOSE_TRIM_SINGLE = 1;

    /**
     * 单独列表多选车款 ,需要把ContentMap传过来
     */
    public static final int CHOOSE_TRIM_MULTIPLE = 2;

    /**
     * 网络错误
     */
    public static final int CHOOSE_TRIM_SINGLE_ERROR = -1;

    /**
     * 车款列表的适配器
     */
    private CarDetailExpandableDrawerAdapter mCarTrimAdapter;

    /**
     * 车系和车型的适配器
     */
    private CarModelSeriesAdapter mSeriesAdapter;

    /**
     * 车品牌id
     */
    private int mCarBrandId;

    /**
     * 获取data的类型
     */
    private int mType;

    private IphoneTreeView iphoneTreeListView;
    private ExpandableStickyListHeadersListView stickyHeadersListView;
    private RelativeLayout rlNotNetwork;

    /**
     * Inflated in onCreateView but installed only in onViewCreated through setContentView; every
     * child view is looked up in it.
     */
    private View mView;

    /**
     * In CHOOSE_TRIM_MULTIPLE mode this becomes cG3, and the item click listener compares the
     * adapter's color with cG3 to tell multiple mode from single mode.
     */
    private int mSelectColor;
    private int mUnSelectColor;

    /**
     * 车系和模型的数据
     */
    private List<CarModelSeries> mCarSeriesList = new ArrayList<>();

    /**
     * 已经选择的车款id
     */
    private LinkedHashMap<String, List<Integer>> mCheckedMap = new LinkedHashMap<>();

    /**
     * 标头 和 标尾下所有的内容,针对车款
     */
    private LinkedHashMap<String, List<String>> mContentMap = new LinkedHashMap<>();

    /**
     * Comes from the holding activity's layout, not from this fragment's view.
     */
    private SHAutoActionbar toolbar;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initViews because initViews switches on mType and builds
        // adapters from the two maps; initData runs last so the list and adapter exist before
        // loading starts.
        setContentView(mView);
        initDataFromIntent();
        initViews();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the value returned is the parent fragment's view, which
        // receives this layout later.
        mView = inflater.inflate(R.layout.fragment_model_or_trim_choose,container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initDataFromIntent() {
        if(getArguments() != null){
            mCarBrandId = getArguments().getInt("carBrandId");
            mType = getArguments().getInt("type");

            String checkedMapJson = getArguments().getString("checkedMapJson");
            if(checkedMapJson != null){
                // The argument is a JSON object whose values are themselves JSON strings, so it is
                // decoded twice; for example {"A":"[0]"} yields key A mapped to [0]. LinkedHashMap
                // keeps the header order that the position arithmetic depends on.
                LinkedHashMap<String,String> checkedMapStr = new Gson().fromJson(checkedMapJson,new TypeToken<LinkedHashMap<String,String>>(){}.getType());
                for (Map.Entry<String, String> entry : checkedMapStr.entrySet()) {
                    mCheckedMap.put(entry.getKey(), new Gson().fromJson(entry.getValue(), new TypeToken<List<Integer>>(){}.getType()));
                }
            }

            String contentMapJson = getArguments().getString("contentMapJson");
            if(contentMapJson != null){
                // Same two-step decoding, e.g. {"A":"[\"x\",\"y\"]"} gives header A with two rows.
                LinkedHashMap<String,String> contentMapStr = new Gson().fromJson(contentMapJson,new TypeToken<LinkedHashMap<String,String>>(){}.getType());
                for (Map.Entry<String, String> entry : contentMapStr.entrySet()) {
                    mContentMap.put(entry.getKey(), new Gson().fromJson(entry.getValue(), new TypeToken<List<String>>(){}.getType()));
                }
            }
        }

        // Both colors need an attached activity; the select color may be replaced in initViews.
        mSelectColor = ContextCompat.getColor(getActivity(), R.color.cB1);
        mUnSelectColor = ContextCompat.getColor(getActivity(), R.color.cG1);
    }

    private void initViews() {

        iphoneTreeListView = (IphoneTreeView) mView.findViewById(R.id.lv_iphone_tree);
        stickyHeadersListView = (ExpandableStickyListHeadersListView) mView.findViewById(R.id.lv_sticky_header);
        rlNotNetwork = (RelativeLayout) mView.findViewById(R.id.rl_common_not_network);


        toolbar = (SHAutoActionbar) getHoldingActivity().findViewById(R.id.toolbar);

        switch (mType) {
            case CHOOSE_MODEL:
                toolbar.setTitle("选择车型");
                iphoneTreeListView.setVisibility(View.VISIBLE);
                stickyHeadersListView.setVisibility(View.GONE);

                // 注册子车型的监听事件
                iphoneTreeListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        CarModel carModel = (CarModel) mSeriesAdapter.getChild(groupPosition, childPosition);

                        // Opens the model summary with a fixed source value, then returns false so
                        // the click is reported as not consumed.
                        RouterManager.getInstance().createUri("/searchCar/modelSummary")
                                .addParams("modelId", carModel.modelId)
                                .addParams("model_summary_source", String
                                        .valueOf(20312))
                                .buildByUri();
                        return false;
                    }
                });

                // Starts on the still-empty mCarSeriesList; getCarModelListSuccess replaces this
                // adapter once data arrives.
                mSeriesAdapter = new CarModelSeriesAdapter(mCarSeriesList);
                iphoneTreeListView.setAdapter(mSeriesAdapter);
                break;

            case CHOOSE_TRIM_MULTIPLE:
                // Falls through into the single-trim setup; the two modes differ here only in the
                // select color.
                mSelectColor = ContextCompat.getColor(getActivity(), R.color.cG3);
            case CHOOSE_TRIM_SINGLE:
                toolbar.setTitle("选择车款");
                stickyHeadersListView.setVisibility(View.VISIBLE);
                iphoneTreeListView.setVisibility(View.GONE);

                // 先判断有无数据
                int totalCount = 0;
                // Counts rows across all headers, so a map whose headers hold only empty lists
                // also ends in showNoData.
                for (Map.Entry<String, List<String>> entry : mContentMap.entrySet()){
                    totalCount += entry.getValue().size();
                }
                if(mContentMap == null || mContentMap.keySet().size() == 0 || totalCount == 0){
                    showNoData();
                }else {
                    mCarTrimAdapter = new CarDetailExpandableDrawerAdapter(mContentMap,mCheckedMap,mSelectColor,mUnSelectColor);
                    stickyHeadersListView.setAdapter(mCarTrimAdapter);

                    stickyHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // 多选模式下,已选中的条目不再响应点击
                            if(mCarTrimAdapter.selectColor == ContextCompat.getColor(getActivity(), R.color.cG3) && isAlreadyChecked(position)){
                                return;
                            }

                            setChecked(position);

                            // 传回已被选择的车款,还原成checkedMap数据结构
                            LinkedHashMap<String,String> checkedMapTemp = new LinkedHashMap<>();
                            for (Map.Entry<String, List<Integer>> entry : mCheckedMap.entrySet()){
                                // Each index list is encoded back to a JSON string, matching the
                                // two-level format read in initDataFromIntent.
                                checkedMapTemp.put(entry.getKey(), new Gson().toJson(entry.getValue(), new TypeToken<List<Integer>>(){}.getType()));
                            }

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("checkedMap",new Gson().toJson(checkedMapTemp));
                            intent.putExtras(bundle);
                            // Every accepted click in either trim mode returns the result and
                            // closes the screen.
                            getHoldingActivity().setResult(2, intent);
                            getHoldingActivity().finish();
                        }
                    });
                    showContent();
                }
                break;

            case CHOOSE_TRIM_SINGLE_ERROR:
                toolbar.setTitle("选择车款");
                // Error mode loads nothing; it only shows the no-network layout with its retry
                // button hidden.
                rlNotNetwork.setVisibility(View.VISIBLE);
                rlNotNetwork.findViewById(R.id.tv_common_not_network_retry).setVisibility(View.GONE);
                break;
        }
    }

    private void initData() {
        // Only model mode fetches remotely; trim modes rely on the argument data.
        switch (mType){
            case CHOOSE_MODEL:
                // Loading is stopped in both the success and the failure callback.
                startLoading();
                mPresenter.getCarModelList(mCarBrandId);
                break;

            default:
                break;
        }
    }

    @Override
    public void getCarModelListSuccess(List<CarModelSeries> carSeriesList) {
        stopLoading();
        // If the fragment is detached when the result arrives, loading is still stopped but
        // nothing else happens.
        if(getActivity() != null){

            if(carSeriesList == null || carSeriesList.isEmpty()){
                showNoData();
                return;
            }

            // Uses the returned list directly; the mCarSeriesList field stays empty.
            mSeriesAdapter = new CarModelSeriesAdapter(carSeriesList);
            iphoneTreeListView.setAdapter(mSeriesAdapter);
            showContent();
        }
    }

    @Override
    public void getRemoteDataFail(Throwable error) {
        stopLoading();
        showFail(false);
    }

    @Override
    protected void addFragment2ParentActivity(BaseFragment fragment) {
        super.addFragment2ParentActivity(fragment);
    }

    @Override
    public void setPresenter(ModelOrTrimChooseContract.IPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 限定只能选择一个
     * @param position
     */
    private void setChecked(int position) {
        // Turns a flat list position into a header plus an index within that header.
        if(mCarTrimAdapter == null || mContentMap == null) return;

        switch (mType) {

            case CHOOSE_TRIM_SINGLE:
            case CHOOSE_TRIM_MULTIPLE:
                // Earlier headers' sizes are subtracted from position; with headers A (3 rows) and
                // B (2 rows), position 4 gives key B and index 4 - 3 = 1.
                String key = getHeaderContentByPosition(position);
                List<Integer> value = new ArrayList<>();

                for (String s : mContentMap.keySet()){
                    if(s.equals(key)){
                        break;
                    }else {
                        List<String> o = mContentMap.get(s);
                        if(o != null){
                            position -= o.size();
                        }else {
                            break;
                        }
                    }
                }
                value.add(position);

                // Clearing first leaves exactly one checked entry, in multiple mode as well.
                mCheckedMap.clear();
                mCheckedMap.put(key,value);
                break;
        }

    }

    /**
     * 根据position获取到标头数据
     * @param position
     * @return
     */
    private String getHeaderContentByPosition(int position) {
        // Walks headers in order with a running row total and returns the first header whose total
        // exceeds position; with A (3) and B (2), position 2 gives A, 3 gives B, and 5 or more
        // gives null.
        int totalCount = 0;
        if(mContentMap == null || mContentMap.size() == 0){
            return null;
        }
        for (String s : mContentMap.keySet()){
            if(s == null){
                continue;
            }else {
                totalCount += mContentMap.get(s) == null ? 0 : mContentMap.get(s).size();
                if(totalCount > position){
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * 判断所选的条目是否已经点选了
     * @param position
     * @return true 已经被点选了
     */
    private boolean isAlreadyChecked(int position) {
        // Converts each checked in-header index to a flat position by adding the row count of the
        // earlier headers; with A (3) and B (2), {B:[1]} becomes 4.
        List<Integer> checkedList = new ArrayList<>();
        int pos = 0;

        for (String s : mContentMap.keySet()){
            List<String> o = mContentMap.get(s);
            if (o != null ){
                if(mCheckedMap.keySet().contains(s)){
                    for (Integer i : mCheckedMap.get(s)){
                        checkedList.add(pos + i);
                    }
                }
                // The offset grows for every header with a list, checked or not, so later headers
                // keep correct positions.
                pos += o.size();
            }
        }
        return checkedList.contains(position);
    }
}
