/*
 * Shows car-model results for a keyword, or a no-result panel with hot words when nothing matches.
 * onInitView builds the presenter with the keyword, sets up the list and its scroll exposure
 * reporting, and prepares the no-result title with the keyword colored. Loading waits for
 * lazyLoad, which shows the loading state and starts the presenter. Results return through
 * showCarTypes or showNoCarTypes. The no-result path asks for hot words, which arrive in
 * showHotWords. Tapping one only posts a SearchHotEvent on EventBus, leaving the search to whoever
 * handles that event.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.widget.FlowLayout;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.SearchResultCarTypeContract;
import com.sohu.auto.searchcar.event.SearchHotEvent;
import com.sohu.auto.searchcar.presenter.SearchResultCarTypePresenter;
import com.sohu.auto.searchcar.repository.SearchResultRepository;
import com.sohu.auto.searchcar.ui.adapter.SearachCarItemDecoration;
import com.sohu.auto.searchcar.ui.adapter.SearchHistoryAdapter;
import com.sohu.auto.searchcar.ui.adapter.SearchResultCarTypeAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索关键字时;车型结果Fragment
 */
public class SearchResultCarTypeFragment extends LazyLoadBaseFragment implements SearchResultCarTypeContract.IView {
    private IRecyclerView rvCarTypes;
    private SearchResultCarTypeAdapter mAdapter;
    private LinearLayout llNoResultContainer;
    /**
     * Kept as the concrete presenter created in onInitView, because setPresenter ignores its
     * argument.
     */
    private SearchResultCarTypePresenter mPresenter;
    //无结果时，显示热门搜索词
    private FlowLayout flNoResult;
    //无结果时的热门搜索词适配器
    private SearchHistoryAdapter mHotAdapter;
    //无结果时，用于显示关键字
    private TextView tvNoResultTitle;
    //是否第一次展示
    private boolean mIsFirstExpose = true;

    public static SearchResultCarTypeFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        SearchResultCarTypeFragment fragment = new SearchResultCarTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_result_video;
    }

    @Override
    protected void onInitView() {
        String keyword = getArguments().getString("keyword");
        // The presenter receives the keyword here, so later calls such as start and loadHotWords
        // need no arguments.
        mPresenter = new SearchResultCarTypePresenter(this, new SearchResultRepository(getHoldingActivity()), keyword);
        rvCarTypes = (IRecyclerView) findViewById(R.id.rv_search_result_list);
        rvCarTypes.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SearchResultCarTypeAdapter(keyword);
        rvCarTypes.setAdapter(mAdapter);
        rvCarTypes.addItemDecoration(new SearachCarItemDecoration(DeviceInfo.dip2px(getContext(), 1), getResources().getColor(R.color.cG5), true));
        // Pull-to-refresh is off; the result list is shown as a single page.
        rvCarTypes.setRefreshEnabled(false);
        rvCarTypes.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Every time scrolling settles, visible rows are reported under 20102 with the
            // first-screen flag false and offset 0.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滑动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //发送数据
                    StatisticsUtils.uploadSearchExposedData(recyclerView, mAdapter, "SearchResultCarTypeFragment", 20102, false, 0);
                }
            }
        });

        //搜索无相关结果视图找到
        llNoResultContainer = (LinearLayout) findViewById(R.id.ll_search_no_result);
        flNoResult = (FlowLayout) llNoResultContainer.findViewById(R.id.fl_no_result_hot_search);
        mHotAdapter = new SearchHistoryAdapter(getContext());
        // A tapped hot word is not searched here; it is posted as a SearchHotEvent carrying the
        // word.
        mHotAdapter.setOnItemClickedListener((view, position, data) -> EventBus.getDefault().post(new SearchHotEvent(data)));
        flNoResult.setAdapter(mHotAdapter);

        tvNoResultTitle = (TextView) llNoResultContainer.findViewById(R.id.tv_search_result_no_keyword);
        String content = getString(R.string.no_result_prefix) + keyword + getString(R.string.no_result_postfix);
        SpannableString ss = new SpannableString(content);
        // Colors the first occurrence of the keyword in the assembled title. With a 4-character
        // prefix and keyword "suv", the span covers indices 4 to 7.
        int start = content.indexOf(keyword);
        // The exclusive-exclusive span does not extend to text inserted at either edge.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3A30")), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNoResultTitle.setText(ss);
    }

    @Override
    protected void lazyLoad() {
        // Runs when the fragment is lazily shown, not in onInitView, so hidden tabs make no
        // request.
        startLoading();
        mPresenter.start();
    }

    /**
     * Left empty; mPresenter is assigned directly in onInitView.
     */
    @Override
    public void setPresenter(SearchResultCarTypeContract.IPresenter presenter) {
    }

    @Override
    public void showCarTypes(List<HomeFeedModelV4> list) {
        stopLoading();
        // Null and empty lists both go to the no-result panel.
        if (list == null || list.isEmpty()) {
            showNoCarTypes();
        } else {
            mAdapter.refreshList(list);
            // All results arrive at once, so load-more is switched off right after filling the
            // list.
            rvCarTypes.setNoMore(true);
            // The first non-empty result is reported once with the first-screen flag and offset 3.
            if(mIsFirstExpose){
                mIsFirstExpose = false;
                //发送数据
                StatisticsUtils.uploadSearchExposedData(rvCarTypes, mAdapter, "SearchResultCarTypeFragment", 20102, true, 3);
            }
        }
    }

    @Override
    public void showNoCarTypes() {
        stopLoading();
        // Requests hot words for the panel, then hides the list and shows the no-result container.
        mPresenter.loadHotWords();
        llNoResultContainer.setVisibility(View.VISIBLE);
        rvCarTypes.setVisibility(View.GONE);
    }

    @Override
    public void showHotWords(List<String> list) {
        // Replaces the hot-word chips with the presenter's latest list.
        mHotAdapter.setData(list);
    }
}
