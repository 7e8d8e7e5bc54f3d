/*
 * Runs the car search screen, where a search box in the action bar drives a suggestion list and a
 * label/history fragment sits underneath. Each non-empty edit asks mPresenter for associated
 * words, and getAssociatesSuccess feeds them into the list. A search can start from a suggestion
 * tap, the keyboard's search key, the label fragment calling doSearch, or a SearchHotEvent. Each
 * of these hides the keyboard, writes the keyword into the box, records it as history, hides the
 * suggestions and adds a result fragment. mAssoiciatedWords and mSearchKey are kept only so that
 * click statistics can report what was typed and what was offered.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.CommonItemDecoration;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.SearchContract;
import com.sohu.auto.searchcar.entity.AutomateItemModel;
import com.sohu.auto.searchcar.event.SearchHotEvent;
import com.sohu.auto.searchcar.presenter.AssociatePresenter;
import com.sohu.auto.searchcar.presenter.TagPresenter;
import com.sohu.auto.searchcar.repository.SearchRepository;
import com.sohu.auto.searchcar.ui.adapter.AutomateAdapter;
import com.sohu.auto.searchcar.ui.fragment.SearchLabelFragment;
import com.sohu.auto.searchcar.ui.fragment.SearchResultFragment;
import com.sohu.auto.searchcar.utils.ActionbarUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the router path. It acts as the associate view, the text watcher, the editor
 * listener and the label fragment's bridge, and the search entry points among these all end in
 * search().
 */
@Route(path = "/searchCar/newSearch")
public class SearchActivity extends BaseActivitySearchCar implements SearchContract.IAssociateView, TextWatcher,
        TextView.OnEditorActionListener, SearchLabelFragment.SearchBridge {

    private View actionbar;
    private EditText edtSearchKey;
    private ImageView ivClear;
    private TextView tvCancel;
    private RecyclerView rvAutomate;
    private AutomateAdapter mAutomateAdapter;
    private InputMethodManager imm;
    private SearchRepository mSearchRepository;
    /**
     * Assigned only through setPresenter; afterTextChanged calls it as soon as non-empty text is
     * typed while the network is up, so it must be set by then.
     */
    private SearchContract.IAssociatePresenter mPresenter;
    private SearchLabelFragment mTagFragment;
    /**
     * Latest suggestion list from getAssociatesSuccess, read by getAssociatedWords for statistics;
     * it stays null until the first success.
     */
    private List<AutomateItemModel> mAssoiciatedWords;
    /**
     * Last trimmed, non-empty text that triggered a suggestion request, reported as the typed key
     * when a suggestion is tapped.
     */
    private String mSearchKey;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_new_search;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.content;
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        setOpenSlideLayout(false);
        super.initConfigBeforeSetContentView();
    }

    @Override
    protected void onInitView() {
        actionbar = View.inflate(this, R.layout.actionbar_search_model, null);
        ActionbarUtils.setUpActionBar(this);
        ActionbarUtils.initActionBarContent(this, actionbar);
        edtSearchKey = actionbar.findViewById(R.id.et_search_key);
        edtSearchKey.addTextChangedListener(this);
        edtSearchKey.setOnEditorActionListener(this);
        edtSearchKey.requestFocus();
        // After a search the box has lost focus, so tapping it again lands here: the suggestions
        // come back if text remains, and the top fragment is popped.
        edtSearchKey.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(edtSearchKey.getText())) {
                    changeAutomateState(true);
                }
                // Pops only when more than one back-stack entry exists, so the first entry is
                // never removed here.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });
        ivClear = actionbar.findViewById(R.id.iv_search_clear);
        ivClear.setOnClickListener(v->{
            // Setting empty text runs afterTextChanged, which hides the clear icon and the
            // suggestion list.
            edtSearchKey.setText("");
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            }
        });
        // Grows the clear icon's touch area by 300 px on every side.
        expandClearView(300);
        tvCancel = actionbar.findViewById(R.id.actionbar_right_text);
        tvCancel.setOnClickListener(v -> {
            // Closes the keyboard before leaving, if it is attached to the search box.
            if (imm.isActive(edtSearchKey)) {
                imm.hideSoftInputFromWindow(edtSearchKey.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            finish();
        });

        rvAutomate = findViewById(R.id.rv_automate);
        mAutomateAdapter = new AutomateAdapter();
        rvAutomate.setLayoutManager(new LinearLayoutManager(this));
        rvAutomate.addItemDecoration(new CommonItemDecoration(1, getResources().getColor(R.color.cG5), true));
        rvAutomate.setAdapter(mAutomateAdapter);
        // Statistics receive the typed key, every offered word, the word as displayed and a
        // 1-based position; the search itself uses getKeyword, which for a raw item drops the
        // "搜索“…”" wrapper.
        mAutomateAdapter.setOnItemClickListener((itemView, position) -> {
            //自动化词提示点击事件
            StatisticsUtils.uploadClickSearchKeyStatData(mSearchKey, getAssociatedWords(), mAutomateAdapter.getClickWord(position), position + 1);
            search(mAutomateAdapter.getKeyword(position));
        });

        mSearchRepository = new SearchRepository(this);
        // Assigned after the listeners that use it, which is fine because those listeners only run
        // on later user events.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 自动化词相关
        new AssociatePresenter(this, mSearchRepository);

        // 标签和历史记录相关
        mTagFragment = (SearchLabelFragment) getStoredFragment(SearchLabelFragment.class);
        // Gives the label fragment the search box and this bridge, so that a tapped label or
        // history word comes back through doSearch.
        mTagFragment.bindSearchEdit(edtSearchKey);
        mTagFragment.bindSearchBridge(this);
        // The tag presenter shares the same repository instance as the associate presenter.
        new TagPresenter(mTagFragment, mSearchRepository);
        // Added before any search, so result fragments are always stacked above it.
        addFragment(mTagFragment);

    }

    @Override
    public void finish() {
        super.finish();
        // Clears the collected car statistics once the screen is finishing.
        StatisticsUtils.resetCarsData();
    }

    @Override
    public void setPresenter(SearchContract.IAssociatePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getAssociatesSuccess(List<AutomateItemModel> items) {
        // Kept for statistics as well as shown in the list.
        mAssoiciatedWords = items;
        mAutomateAdapter.setData(items);
    }

    @Override
    public void doSearch(String keyword) {
        // Entry point used by the label fragment.
        search(keyword);
    }

    /**
     * 点击事件触发之后，开始搜索，此时跳转到搜索的结果页
     */
    private void search(String searchKey) {
        // Clearing focus inside hideSoftKeyBoard is what later lets a tap on the box trigger the
        // focus listener again.
        hideSoftKeyBoard();
        // setText runs afterTextChanged, which shows the suggestion list and requests associates
        // for the keyword.
        edtSearchKey.setText(searchKey);
        // Moves the cursor to the end of the new text.
        edtSearchKey.setSelection(searchKey.length());
        mTagFragment.postHistoryWord(searchKey);
        // Must come after setText, otherwise afterTextChanged would leave the suggestion list
        // visible over the results.
        changeAutomateState(false);
        // Reuses the stored result fragment; its keyword is bound before it is added.
        SearchResultFragment searchResultFragment = (SearchResultFragment) getStoredFragment(SearchResultFragment.class);
        searchResultFragment.bindKeyword(searchKey);
        addFragment(searchResultFragment);
    }


    private void hideSoftKeyBoard(){
        if (imm.isActive(edtSearchKey)) {
            // Runs only while the keyboard is attached to the search box; dropping focus ensures
            // that the next tap refocuses the box.
            edtSearchKey.clearFocus();
            imm.hideSoftInputFromWindow(edtSearchKey.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public void changeAutomateState(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden list takes no layout space.
        rvAutomate.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void expandClearView(final int expand) {
        final View parent = (View) ivClear.getParent();
        if (parent != null) {
            // Posted so the hit rect is read after layout. For example, an icon at (10,10)-(50,50)
            // with expand 300 gets a touch area of (-290,-290)-(350,350).
            parent.post(() -> {
                Rect rect = new Rect();
                ivClear.getHitRect(rect);
                rect.top -= expand;
                rect.bottom += expand;
                rect.left -= expand;
                rect.right += expand;
                TouchDelegate tuchDelegate = new TouchDelegate(rect, ivClear);
                // A parent holds a single TouchDelegate, so this replaces any delegate that was
                // set earlier.
                parent.setTouchDelegate(tuchDelegate);
            });
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 更新清空按钮
        if (!TextUtils.isEmpty(s.toString().trim())) {
            // The text is trimmed, so input made only of spaces counts as empty and hides both the
            // clear icon and the list.
            ivClear.setVisibility(View.VISIBLE);
            if(rvAutomate.getVisibility() == View.GONE){
                rvAutomate.setVisibility(View.VISIBLE);
            }
        } else {
            ivClear.setVisibility(View.GONE);
            if(rvAutomate.getVisibility() == View.VISIBLE){
                rvAutomate.setVisibility(View.GONE);
            }
        }

        // Suggestions are requested only when the network is available, while the clear icon and
        // list visibility above change either way.
        if (DeviceInfo.isNetworkAvailable(BaseApplication.getBaseApplication())) {
            String searchKey = s.toString().trim();
            if (!TextUtils.isEmpty(searchKey)) {
                changeAutomateState(true);
                // 获取关联车型等
                mPresenter.getAssociates(searchKey);

                mSearchKey = searchKey;

            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action is consumed; any other action returns false and keeps
        // its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchKey = edtSearchKey.getText().toString().trim();
            if (TextUtils.isEmpty(searchKey)) {
                // Empty input shows a "please enter a keyword" toast, and the action is still
                // reported as handled.
                ToastUtils.show(this, "请输入关键字");
            } else {
                // The statistics are sent only when suggestions exist; a null click word and
                // position -1 mark a keyboard submission.
                if (mAssoiciatedWords != null && mAssoiciatedWords.size() > 0) {
                    //键盘点击事件
                    StatisticsUtils.uploadClickSearchKeyStatData(searchKey, getAssociatedWords(), null, -1);
                }
                search(searchKey);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * 获取自动化词表的value转换成String[]
     */
    private String[] getAssociatedWords(){
        // Builds the displayed text with the same rules as AutomateAdapter.getClickWord: model
        // name, brand name, other text, or raw text wrapped as "搜索“raw”". An item of any other
        // type leaves its slot null.
        String[] associatedWords = new String[mAssoiciatedWords.size()];
        for (int i = 0; i < associatedWords.length; i++) {
            switch (mAssoiciatedWords.get(i).type) {
                case 1:
                    associatedWords[i] = mAssoiciatedWords.get(i).model.name;
                    break;
                case 2:
                    associatedWords[i] = mAssoiciatedWords.get(i).brand.name;
                    break;
                case 3:
                    associatedWords[i] = mAssoiciatedWords.get(i).other;
                    break;
                case 4:
                    associatedWords[i] = "搜索“" + mAssoiciatedWords.get(i).raw + "”";
                    break;
            }
        }
        return associatedWords;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotSearchEvent(final SearchHotEvent event){
        hideSoftKeyBoard();
        edtSearchKey.setText(event.keyword);
        edtSearchKey.setSelection(event.keyword.length());
        mTagFragment.postHistoryWord(event.keyword);
        changeAutomateState(false);
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.bindKeyword(event.keyword);
        addFragment(searchResultFragment);
    }

}
