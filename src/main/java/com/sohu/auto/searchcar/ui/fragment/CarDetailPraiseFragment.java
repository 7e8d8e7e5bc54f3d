/*
 * Shows owner reviews for one car model: a summary header plus a paged list loaded as the user
 * scrolls. The model id comes from the hosting activity's intent, and the inflated layout is kept
 * in mView and later passed to the ProgressFragment base through setContentView. onViewCreated
 * starts the summary request and the first page together. Paging state lives in pageNow, isLoading
 * and canGetMorePraise, which the scroll listener reads and the list callbacks update.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.base.widget.BaseTipsView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarModelPraiseBean;
import com.sohu.auto.searchcar.entity.CarModelPraisedetailBean;
import com.sohu.auto.searchcar.net.SearchCarAPI;
import com.sohu.auto.searchcar.ui.adapter.BaseAdapter;
import com.sohu.auto.searchcar.ui.adapter.PublicPraiseAdapter;

import java.util.ArrayList;

public class CarDetailPraiseFragment extends ProgressFragment {

    /**
     * Page size for list requests; a page shorter than this ends paging.
     */
    private static final int SIZE = 20;

    public View mView;
    public String modelId;
    public String modelName;
    ViewGroup viewNoPraise;
    RecyclerView rv_list;
    ArrayList<CarModelPraisedetailBean> mList;
    PublicPraiseAdapter adapter;
    public Boolean hasHeader;
    private Boolean canGetMorePraise = true;
    /**
     * Next page requested by scrolling; page 1 is requested directly in onViewCreated, and its
     * success moves this to 2.
     */
    private int pageNow = 1;
    /**
     * Guards against overlapping list requests; set before each request and cleared on success or
     * failure.
     */
    private Boolean isLoading = false;

    private BaseTipsView ndvNoData;

    /**
     * The tag is stored in the fragment's arguments, so each instance keeps its own. It is
     * read in InitRecycleview.
     */
    public static CarDetailPraiseFragment newInstance(String tag) {
        CarDetailPraiseFragment fragment = new CarDetailPraiseFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_searchcar_publicpraise, container, false);
        modelId = getActivity().getIntent().getExtras().getString("modelId");
        mList = new ArrayList<>();
        ndvNoData = (BaseTipsView) mView.findViewById(R.id.ndv_no_data);
        InitView(mView);
        InitRecycleview();

        // The base fragment's view is returned rather than mView, which onViewCreated hands to
        // setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setContentView(mView);
        showProgress();
        getCarModelPraise(modelId);
        // Set before the first page request, so a scroll during that load cannot start a second
        // one.
        isLoading = true;
        getCarModelPraiseDetail(modelId, 1);
    }


    public void InitView(View view) {
        viewNoPraise = (ViewGroup) view.findViewById(R.id.no_praise);
        rv_list = (RecyclerView) view.findViewById(R.id.rvList);
    }

    public void InitRecycleview() {

        hasHeader = false;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(layoutManager);

        adapter = new PublicPraiseAdapter(getActivity());
        rv_list.setAdapter(adapter);
        adapter.setOnScrollListener(rv_list, new BaseAdapter.OnScrollListener() {
            @Override
            public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last visible row reaches the end, e.g. first 15 plus visible 5 is
                // at least total 20. When canGetMorePraise is false, isLoading stays true, so
                // later scrolls do not try again.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading) {
                    isLoading = true;
                    LogUtils.d("test", "isLoading:" + String.valueOf(isLoading) + "_canGetMorePraise:" + String.valueOf(canGetMorePraise));
                    if (canGetMorePraise) {
                        getCarModelPraiseDetail(modelId, pageNow);
                    }
                }
            }

            @Override
            public void onScrollState(int state) {

            }
        });
        adapter.setTag(getArguments() == null ? null : getArguments().getString("tag"));
    }

    public void getCarModelPraise(String modelID) {
        SearchCarAPI.getInstance().getCarModelPraise(modelID)
                .compose(TransformUtils.<CarModelPraiseBean>defaultNetConfig(getHoldingActivity()))
                .subscribe(new ResponseSubscriber<CarModelPraiseBean>() {
                    @Override
                    public void onSuccess(CarModelPraiseBean response) {
                        // Skips the update if the fragment has left its activity by the time the
                        // response arrives.
                        if (getActivity() == null) {
                            return;
                        }
                        // The list is shown and the no-review view hidden only when the response
                        // carries a model id; showContent and the header update run either way.
                        if (response != null && response.modelId != null) {
                            rv_list.setVisibility(View.VISIBLE);
                            viewNoPraise.setVisibility(View.GONE);
                        }
                        showContent();
                        adapter.setHeader(response);
                        adapter.notifyItemChanged(0);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                    }
                });

    }

    public void getCarModelPraiseDetail(String modelID, final int page) {
        SearchCarAPI.getInstance().getCarModePraiseList(modelID, SIZE, page).compose(TransformUtils.<ArrayList<CarModelPraisedetailBean>>defaultNetConfig(getHoldingActivity()))
                .subscribe(new ResponseSubscriber<ArrayList<CarModelPraisedetailBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CarModelPraisedetailBean> response) {
                        if (getActivity() == null || response == null) {
                            return;
                        }
                        // The no-data view appears only for an empty first page; an empty later
                        // page just ends paging.
                        if (response.size() == 0 && page == 1) {
                            ndvNoData.setVisibility(View.VISIBLE);
                        }

                        showContent();
                        // A full page of 20 keeps paging on, while 13 items means the last page
                        // was reached.
                        canGetMorePraise = response.size() < SIZE ? false : true;

                        // Results are appended to the accumulated list, and the whole list is
                        // handed to the adapter again.
                        mList.addAll(response);
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                        pageNow++;
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        LogUtils.d("test", "getCarModelPraiseDetail failed:" + String.valueOf(error));
                        // pageNow is not advanced on failure, so the next scroll to the end
                        // retries the same page.
                        isLoading = false;
                    }
                });

    }

}
