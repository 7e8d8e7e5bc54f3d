/*
 * Shows the search suggestion screen: a flow of past keywords and a flow of hot words, both filled
 * by the tag presenter. onInitView wires the widgets and both adapters, then calls
 * mPresenter.start(), so setPresenter must run before the view is built. bindSearchEdit must
 * supply the EditText before any word is tapped or hot words arrive, because those paths use
 * edtSearch directly. Tapping a word fills the shared search box, hides the keyboard and passes
 * the keyword to the bound SearchBridge. The presenter reports back through refreshHotWords and
 * getHistorySuccess.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.widget.FlowLayout;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.SearchContract;
import com.sohu.auto.searchcar.ui.adapter.SearchHistoryAdapter;

import java.util.List;

/**
 * 搜索词条页
 */

public class SearchLabelFragment extends BaseFragment implements SearchContract.ITagView {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_search;
    }

    private InputMethodManager imm;
    private FlowLayout flHistorySearch;
    private FlowLayout flHotSearch;
    private ImageView ivHistoryClear;
    private SearchHistoryAdapter mHistoryAdapter;
    private SearchHistoryAdapter mHotAdapter;
    private RelativeLayout rlHistoryContainer;
    private EditText edtSearch;
    private SearchBridge mSearchBridge;
    private String[] mHotWords;

    @Override
    protected void onInitView() {

        // 初始化控件
        flHistorySearch = (FlowLayout) findViewById(R.id.fl_history_search);
        flHotSearch = (FlowLayout) findViewById(R.id.fl_hot_search);
        ivHistoryClear = (ImageView) findViewById(R.id.iv_history_clear);
        rlHistoryContainer = (RelativeLayout) findViewById(R.id.rl_history_container);
        // Used twice: to show the keyboard once hot words arrive, and to hide it before a search
        // runs.
        imm = (InputMethodManager) getHoldingActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //清空搜索历史
        ivHistoryClear.setOnClickListener(v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.delete_search_history_dialog_title))
                    .setMessage(getString(R.string.delete_search_history_dialog_desc))
                    .setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {
                        dialog.dismiss();
                        // Only the presenter is asked to clear; mHistoryAdapter changes only in
                        // getHistorySuccess, so the screen updates when that is called again.
                        mPresenter.clearHistory();
                    }).
                    setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> dialog.dismiss());
            builder.show();

        });

        // 初始化历史搜索适配器
        mHistoryAdapter = new SearchHistoryAdapter(getHoldingActivity());
        mHistoryAdapter.setOnItemClickedListener((view, position, data) -> {
            //需要在搜索框中显示当前搜索词
            edtSearch.setText(data);
            search(data);
        });
        flHistorySearch.setAdapter(mHistoryAdapter);

        // 初始化热门搜索适配器
        mHotAdapter = new SearchHistoryAdapter(getHoldingActivity());
        mHotAdapter.setOnItemClickedListener((view, position, data) -> {
            // 埋点：点击热词
            StatisticsUtils.uploadClickHotSearchWord(mHotWords, data, position + 1);
            //需要在搜索框中显示当前搜索词
            edtSearch.setText(data);
            search(data);
        });
        flHotSearch.setAdapter(mHotAdapter);
        // Called last because the presenter's callbacks write into both adapters, which must exist
        // by then.
        mPresenter.start();

    }

    private SearchContract.ITagPresenter mPresenter;

    public void postHistoryWord(String keyword) {
        mPresenter.addHistoryWord(keyword);
    }

    public void bindSearchEdit(EditText editText) {
        this.edtSearch = editText;
    }

    public void bindSearchBridge(SearchBridge searchBridge) {
        this.mSearchBridge = searchBridge;
    }

    @Override
    public void setPresenter(SearchContract.ITagPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void refreshHotWords(List<String> words) {
        mHotAdapter.setData(words);
        // Array copy of the current hot list, passed with every hot-word click statistic.
        mHotWords = words.toArray(new String[words.size()]);
        // Shows the keyboard 150 ms later on the search box's message queue rather than at once.
        edtSearch.postDelayed(() -> imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT), 150);
    }

    @Override
    public void getHistorySuccess(List<String> data) {
        // An empty history hides the whole container, but the empty list is still handed to the
        // adapter.
        if (data.isEmpty()) {
            rlHistoryContainer.setVisibility(View.GONE);
        } else {
            rlHistoryContainer.setVisibility(View.VISIBLE);
        }
        mHistoryAdapter.setData(data);
    }

    public interface SearchBridge {
        void doSearch(String keyword);
    }

    /*
     * 隐藏软键盘
     */
    private void hideSoftKeyBoard() {
        // Only acts when the input method is currently serving this search box.
        if (imm.isActive(edtSearch)) {
            edtSearch.clearFocus();
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void search(String searchKey) {
        hideSoftKeyBoard();
        // setSelection must come after setText: an index past the old text length would throw. For
        // "suv" the cursor lands at index 3.
        edtSearch.setText(searchKey);
        edtSearch.setSelection(searchKey.length());
        // Without a bridge, the box is updated but no search is started.
        if (mSearchBridge != null) {
            mSearchBridge.doSearch(searchKey);
        }
    }
}
