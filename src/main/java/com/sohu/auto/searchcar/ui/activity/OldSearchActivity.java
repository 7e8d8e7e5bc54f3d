/*
 * Lets the user search car models by Chinese name, pinyin initials or full pinyin, and shows a
 * list of hot models while the search box is empty. On start, ReadCarModelDataTask parses a
 * bundled JSON asset into lstModels on the thread pool, then queues CreateIndexMapTask to build
 * the two index maps. Each edit either restores the hot list, fetched once from the sell-rank API,
 * or queues a SearchResultTask. That task matches substrings against the map keys and posts its
 * results to the UI thread, where they are dropped if the text has since changed. The no-network
 * panel is inflated from a ViewStub only when first shown.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.base.utils.pinyin.Pinyin;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarInfo;
import com.sohu.auto.searchcar.entity.SearchCarConditionParams;
import com.sohu.auto.searchcar.entity.SearchCarModel;
import com.sohu.auto.searchcar.entity.SellRankResponse;
import com.sohu.auto.searchcar.net.DBSearchCarAPI;
import com.sohu.auto.searchcar.others.threadpool.Task;
import com.sohu.auto.searchcar.others.threadpool.ThreadPool;
import com.sohu.auto.searchcar.ui.adapter.BaseAdapter;
import com.sohu.auto.searchcar.ui.adapter.SearchModelAdapter;
import com.sohu.auto.searchcar.utils.ActionbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

@Route(path = "/searchCar/search")
public class OldSearchActivity extends BaseActivitySearchCar {

    private EditText evSearchKey;
    private RecyclerView rvList;
    private ImageView ivClear;
    private View actionbar;
    private TextView tvClose;
    private ViewGroup notNetworkContainer;
    private InputMethodManager imm;
    private SearchModelAdapter adapter;
    private ViewGroup flContentContainer;
    private ViewGroup llBlankSearch;
    private TextView tvHotModels;

    // 车型拼音索引键值对
    private Map<String, SearchCarModel> mIndexMap;
    /**
     * Keyed by rootBrandName + modelName as written. It is filled by CreateIndexMapTask and read
     * by SearchResultTask, both on pool threads.
     */
    private Map<String, SearchCarModel> mChineseIndexMap;
    // 车型列表
    private List<SearchCarModel> lstModels;
    /**
     * Backing list of the adapter; it is cleared and refilled in place on the UI thread and
     * followed by notifyDataSetChanged.
     */
    private List<SearchCarModel> lstFindModels;
    /**
     * Hot models from the sell-rank request, kept so they can be shown again each time the box is
     * emptied.
     */
    private List<SearchCarModel> lstDefaultModels;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Matches one CJK character in U+4E00–U+9FA5, a digit or a Latin letter of either case.
     * afterTextChanged uses find(), so input made only of spaces or punctuation is handled like an
     * empty box.
     */
    private Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]|\\d|[a-z]",Pattern.CASE_INSENSITIVE);
    // 数据初始化
    private void initData() {
        mIndexMap = new ConcurrentHashMap<>();
        mChineseIndexMap = new ConcurrentHashMap<>();
        lstModels = new ArrayList<>();
        lstFindModels = new ArrayList<>();
        lstDefaultModels = new ArrayList<>();
        // The adapter is given lstFindModels itself, so that list must be mutated rather than
        // replaced, or the adapter would keep showing the old one.
        adapter = new SearchModelAdapter(this, lstFindModels);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The index maps stay empty until this task and the CreateIndexMapTask it queues have
        // finished, so a search typed earlier matches nothing.
        ThreadPool.getInstance().addTask(new ReadCarModelDataTask());
    }

    private void initViews() {
        actionbar = View.inflate(this, R.layout.actionbar_search_model, null);
        ActionbarUtils.setUpActionBar(this);
        ActionbarUtils.initActionBarContent(this, actionbar);
        ivClear = (ImageView) actionbar.findViewById(R.id.iv_search_clear);
        rvList = (RecyclerView) findViewById(R.id.rvList);
        evSearchKey = (EditText) actionbar.findViewById(R.id.et_search_key);

        tvClose = (TextView) actionbar.findViewById(R.id.actionbar_right_text);
        tvHotModels = (TextView) findViewById(R.id.tv_hot_models);

        llBlankSearch = (ViewGroup) findViewById(R.id.ll_search_models_blank);
        flContentContainer = (ViewGroup) findViewById(R.id.fl_content_container);

        ivClear.setOnClickListener(new MyListener());
        // 设置车型搜索recyclerview的adapter
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        // Touching the list hides the keyboard; returning false lets the RecyclerView still handle
        // scrolling and item clicks.
        rvList.setOnTouchListener((v, event) -> {
            if (imm.isActive(evSearchKey)) {
                evSearchKey.clearFocus();
                rvList.requestFocus();
                imm.hideSoftInputFromWindow(evSearchKey.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        });
        evSearchKey.addTextChangedListener(new MyTextWatcher());
        tvClose.setOnClickListener(new MyListener());
        tvHotModels.setVisibility(View.GONE);
        // The watcher added above fires on this empty text and sets the empty-box state; at this
        // point lstDefaultModels is still empty, so the hot-models label stays hidden.
        evSearchKey.setText("");
        adapter.setItemClickListener(new AdapterItemClick(this));
        getDefaultModels();
    }

    private void getDefaultModels() {
        if(!DeviceInfo.isNetworkAvailable(this)){
            showNotNetwork();
            return;
        }
        // Cleared first so that a retry from the no-network panel does not append a second copy of
        // the hot models.
        lstDefaultModels.clear();
        SearchCarConditionParams mParams = new SearchCarConditionParams();
        // All filter values come from a freshly built SearchCarConditionParams with its default
        // fields.
        DBSearchCarAPI.getInstance().getSellRankCarList(
                0,
                mParams.rootBrandId,
                mParams.bodyType,
                mParams.sorted,
                mParams.energyType,
                mParams.configurationType,
                mParams.driveType,
                mParams.guidePrice,
                mParams.transmissionType,
                mParams.carSize,
                mParams.nationType,
                mParams.engineType,
                mParams.engineSize,
                mParams.producingAreaType,
                10,
                10,
                false,
                -1).compose(TransformUtils.<SellRankResponse>defaultNetConfig(this)).
                subscribe(new ResponseSubscriber<SellRankResponse>() {
                    @Override
                    public void onSuccess(SellRankResponse response) {
                        if (response == null) {
                            return;
                        }
                        List<CarInfo> mCars = response.result;
                        if (mCars == null || mCars.size() < 1) {
                            return;
                        }

                        // Only id, Chinese brand name and Chinese model name are copied, which is
                        // all the adapter and the item click use.
                        for (CarInfo searchByConditionCar : mCars) {
                            SearchCarModel searchCarModel = new SearchCarModel();
                            searchCarModel.modelId = searchByConditionCar.id;
                            searchCarModel.rootBrandName = searchByConditionCar.rootBrandNameZh;
                            searchCarModel.modelName = searchByConditionCar.nameZh;
                            lstDefaultModels.add(searchCarModel);
                        }
                        // If the user has already typed, the hot models are only stored, and they
                        // appear once the box is emptied again.
                        if (StringUtils.isEmpty(evSearchKey.getText().toString())) {
                            showBlankResultView(false);
                            tvHotModels.setVisibility(View.VISIBLE);
                            lstFindModels.addAll(lstDefaultModels);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // The second argument is the caller location that callMethodAndLine reads
                        // from the stack.
                        LogUtils.d(error.getMessage(), callMethodAndLine());
                    }
                });
    }

    /**
     * Builds "at Class.method(File:line)  " for the frame that called it, which here is onFailure.
     */
    private String callMethodAndLine()
    {
        // 下标1为调用本方法的位置
        StackTraceElement thisMethodStack = (new Exception()).getStackTrace()[1];
        return "at "+thisMethodStack.getClassName()+"."+thisMethodStack.getMethodName()
                + "("+thisMethodStack.getFileName()+":"+thisMethodStack.getLineNumber()+")  ";
    }

    /**
     * Switches between the empty-result panel and the list container; both branches also hide the
     * no-network panel.
     */
    private void showBlankResultView(boolean isShow){
        if(isShow){
            llBlankSearch.setVisibility(View.VISIBLE);
            flContentContainer.setVisibility(View.GONE);
        }else{
            llBlankSearch.setVisibility(View.GONE);
            flContentContainer.setVisibility(View.VISIBLE);
        }
        setNotNetworkVisibleStatus(View.GONE);

    }

    private void showNotNetwork(){
        llBlankSearch.setVisibility(View.GONE);
        flContentContainer.setVisibility(View.GONE);
        setNotNetworkVisibleStatus(View.VISIBLE);
    }
    /**
     * A GONE request before the stub has been inflated is ignored, so the panel is created only
     * when it must first become visible.
     */
    private void setNotNetworkVisibleStatus(int visibilityValue){
        //如果是隐藏，但是缺省页面为null则不处理
        if(visibilityValue == View.VISIBLE || null != notNetworkContainer){
            if(notNetworkContainer == null){
                LogUtils.d("test","notNetwork is null start load xml");
                ViewStub viewStub = (ViewStub)findViewById(R.id.vs_not_network);
                // A ViewStub can be inflated only once; the null check on notNetworkContainer
                // keeps this block to a single pass.
                viewStub.inflate();
                notNetworkContainer = (ViewGroup)findViewById(R.id.rl_news_net_error);
                ViewGroup retryContainer = (ViewGroup) findViewById(R.id.ll_atlas_item_error);
                // Retry checks the network again and, if it is available, re-requests the hot
                // models, which hides this panel through showBlankResultView.
                retryContainer.setOnClickListener(v -> {
                    if(!DeviceInfo.isNetworkAvailable(this)){
                        ToastUtils.show(this,getString(R.string.toast_network_not_enable));
                        return;
                    }
                    getDefaultModels();
                });
            }
            notNetworkContainer.setVisibility(visibilityValue);
        }
    }


    @Override
    protected void onInitView() {
        // initData must run first, because initViews uses the adapter, imm and lstDefaultModels
        // that it creates.
        this.initData();
        this.initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    // 创建车型拼音索引键值对任务
    private class CreateIndexMapTask extends Task {

        public CreateIndexMapTask() {
            super(2);
        }

        /**
         * Each model gets one Chinese key and two pinyin keys. For brand 奥迪 and model Q3 these are
         * "奥迪Q3", "adq3" and "aodiq3". A later model that produces the same key replaces the
         * earlier one.
         */
        public void run() {
            if (lstModels != null) {
                for (SearchCarModel model : lstModels) {
                    mChineseIndexMap.put(model.rootBrandName + model.modelName, model);
                    mIndexMap.put(stringToInitialIndex(model.rootBrandName) + stringToInitialIndex(model.modelName), model);
                    mIndexMap.put(stringToFullIndex(model.rootBrandName) + stringToFullIndex(model.modelName), model);
                }
                LogUtils.e("CreateIndexMapTask", "finish");
            }
        }

        protected void handleState(int code) {

        }
    }

    private class SearchResultTask extends Task {
        /**
         * A set, because one model can match through both of its pinyin keys; it also means the
         * result order is not kept.
         */
        private Set<SearchCarModel> result = new HashSet<>();
        private String inputStr;

        public SearchResultTask(String input) {
            super(2);
            this.inputStr =  input;

        }

        /**
         * Input that is all Chinese is matched as a substring of the Chinese keys. Any other input
         * is first turned into full pinyin, so "奥迪q" becomes "aodiq" and matches "aodiq3", while
         * "adq" matches the initials key "adq3".
         */
        public void run() {
            String index = inputStr;
            if (isAllChinese(inputStr)) {
                for (String key : mChineseIndexMap.keySet()) {
                    if (key.contains(index)) {
                        result.add(mChineseIndexMap.get(key));
                    }
                }
            } else {
                index = stringToFullIndex(inputStr);
                for (String key : mIndexMap.keySet()) {
                    if (key.contains(index)) {
                        result.add(mIndexMap.get(key));
                    }
                }
            }

            runOnUiThread(new Runnable() {
                public void run() {
                    // Drops the result when the box text has changed since this task was queued,
                    // so a slow earlier search cannot overwrite a newer one.
                    if (!inputStr.equals(evSearchKey.getText().toString())) {
                        return;
                    }
                    lstFindModels.clear();
                    lstFindModels.addAll(result);
                    adapter.notifyDataSetChanged();
                    // An empty result shows the blank-search panel instead of the list.
                    showBlankResultView(lstFindModels.size()==0);
                }
            });
        }

        protected void handleState(int code) {
        }
    }

    // 从文件中读取车型并进行解析任务
    private class ReadCarModelDataTask extends Task {

        public void run() {
            String jsonString = readFromAssets();
            convertJsonToList(jsonString);
        }

        protected void handleState(int code) {
        }

        /**
         * 读取本地assets文件夹下的json文件，放入String
         *
         * @return json String
         */
        private String readFromAssets() {
            LogUtils.e("ReadCarModelDataTask", "readFromAssets");
            // Reads SearchCarModel.json from the assets folder.
            return StringUtils.getFromAssets(getResources(), "SearchCarModel.json");
        }

        /**
         * 将String json解析转换为List<>
         */
        private void convertJsonToList(String jsonString) {
            LogUtils.e("ReadCarModelDataTask", "convertJsonToList");
            Gson gson = new Gson();
            // The JSON is an object whose values are arrays of models. The keys are ignored and
            // all the arrays are merged into lstModels.
            HashMap<String, List<SearchCarModel>> maps = gson.fromJson(jsonString, new TypeToken<HashMap<String, List<SearchCarModel>>>() {
            }.getType());
            // When parsing yields null, lstModels is left untouched and no index task is queued.
            if (maps != null) {
                lstModels.clear();
                for (List<SearchCarModel> val : maps.values()) {
                    lstModels.addAll(val);
                }
                // 转换成功之后，立即创建车型索引的键值对以等待后续的中英匹配
                ThreadPool.getInstance().addTask(new CreateIndexMapTask());
            }
        }
    }

    /**
     * 字符串转换为汉语拼音首字母索引
     *
     * @param str 输入的字符串
     * @return 返回索引的小写字符串
     * 如：奥迪Q3，转换为字符串为”adq3“
     */
    private String stringToInitialIndex(final String str) {
        // Each Chinese character contributes the first letter of its pinyin, and digits and
        // letters are kept as they are. Other characters are dropped, and a Chinese character
        // whose pinyin is one character or shorter adds nothing. The result is lower-cased.
        StringBuilder sb = new StringBuilder();
        char[] array = str.toCharArray();
        for (char c : array) {
            String s;
            if (Pinyin.isChinese(c)) {
                s = Pinyin.toPinyin(c);
                if (s.length() > 1) {
                    char[] chars = s.toCharArray();
                    sb.append(chars[0]);
                }
            } else if (Character.isDigit(c) || Character.isLetter(c)) {
                sb.append(c);
            }
        }
        return sb.toString().toLowerCase();
    }

    /**
     * 字符串转换为汉语拼音索引
     *
     * @param str 输入的字符串
     * @return 返回索引的小写字符串
     * 如：奥迪Q3，转换为字符串为”aodiq3“
     */
    private String stringToFullIndex(final String str) {
        // Same rules as stringToInitialIndex, except that the whole pinyin of each Chinese
        // character is appended.
        StringBuilder sb = new StringBuilder();
        char[] array = str.toCharArray();
        for (char c : array) {
            String s;
            if (Pinyin.isChinese(c)) {
                s = Pinyin.toPinyin(c);
                if (s.length() > 1) {
                    sb.append(s);
                }
            } else if (Character.isDigit(c) || Character.isLetter(c)) {
                sb.append(c);
            }
        }
        return sb.toString().toLowerCase();
    }

    /**
     * 判断字符串是否是纯汉字
     *
     * @param string 输入的字符串
     * @return 判断结果
     */
    private boolean isAllChinese(final String string) {
        // Null or empty input gives false. Surrounding whitespace is trimmed first, so " 奥迪 "
        // gives true while "奥迪Q3" gives false.
        boolean result = false;
        if (!TextUtils.isEmpty(string)) {
            char[] array = string.trim().toCharArray();
            for (char c : array) {
                if (!Pinyin.isChinese(c)) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    private class AdapterItemClick implements BaseAdapter.OnItemClickListener {
        private Context context;

        public AdapterItemClick(Context context) {
            this.context = context;
        }

        @Override
        public void onItemClick(View view, int itemPos) {
            // itemPos indexes lstFindModels because that is the list the adapter displays.
            SearchCarModel model = lstFindModels.get(itemPos);
            RouterManager
                    .getInstance()
                    .createUri("/searchCar/modelSummary")
                    .addParams("modelId", model.modelId)
                    .buildByUri();
        }
    }

    /**
     * 搜索框输入兼听，用于生成搜索结果
     */
    private class MyTextWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each edit ends in one of two states: empty, which shows the hot list, or non-empty,
         * which starts an asynchronous search.
         */
        public void afterTextChanged(Editable s) {
            // With no network the edit is ignored entirely, and the list and clear button keep
            // their previous state, even though the search itself uses only local data.
            if (!DeviceInfo.isNetworkAvailable(getApplicationContext())) {
                return;
            }
            if (s.length() == 0 || !pattern.matcher(s.toString()).find()) {
                ivClear.setVisibility(View.GONE);
                // 搜索框为空，展示热门车型
                lstFindModels.clear();
                showBlankResultView(false);
                // If the hot-models request has not succeeded yet, the list is left empty and the
                // label stays hidden.
                if(null == lstDefaultModels || lstDefaultModels.size() == 0){
                    tvHotModels.setVisibility(View.GONE);
                }else {
                    tvHotModels.setVisibility(View.VISIBLE);
                    lstFindModels.addAll(lstDefaultModels);
                }
                adapter.notifyDataSetChanged();
            } else {
                ivClear.setVisibility(View.VISIBLE);
                tvHotModels.setVisibility(View.GONE);
                // Each keystroke queues a new task; earlier tasks still run, but the text check in
                // SearchResultTask discards their results.
                ThreadPool.getInstance().addTask(new SearchResultTask(s.toString()));
            }
        }
    }

    /**
     * 页面内点击事件集合
     */
    private class MyListener implements View.OnClickListener {
        /**
         * Dispatches on view id. Clearing the text runs through afterTextChanged, which brings
         * back the hot list.
         */
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.actionbar_right_text) {
                finish();

            } else if (i == R.id.iv_search_clear) {
                evSearchKey.setText("");

            }
        }
    }
}
