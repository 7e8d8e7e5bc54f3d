/*
 * Lets the user narrow a car model's pictures by one trim and one color, then reports the choice
 * in an EventBus event when the screen closes. onInitView injects the route values and wires a
 * color grid and a trim list. It then starts two independent loads: the model's colors, for types
 * 1000 and 2000 only, and the model's trims, where an id request is chained into a full trim
 * request. Picking a color reloads which trims have that color, and picking a trim reloads which
 * colors it has. The choice lives in mChosenTrimId and mChosenColorId, where 0 means "all", and
 * finish turns it into the result list.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.ImageCarTrim;
import com.sohu.auto.searchcar.entity.grand.CarColorModel;
import com.sohu.auto.searchcar.event.ChooseColorOrTrimEvent;
import com.sohu.auto.searchcar.net.SearchCarAPI;
import com.sohu.auto.searchcar.ui.adapter.CarColorsAdapter;
import com.sohu.auto.searchcar.ui.adapter.ChooseColorTrimsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(path = "/searchCar/ChooseColorTrim")
public class ChooseColorTrimActivity extends BaseActivity {
    /**********跳转参数***********/
    @SuppressWarnings("WeakerAccess")
    @Autowired(name = "modelId")
    Integer modelId;
    /**
     * Values 1000 and 2000 show the color grid under different titles; 3000 and 4000 hide it and
     * show the no-color tip. Any other value leaves those views as laid out and skips the color
     * load.
     */
    @Autowired(name = "type")
    Integer type;
    /**
     * Both chosen ids start at 0, meaning "all". The callbacks and the loads below read and
     * overwrite them, and finish reports whatever they hold last.
     */
    @Autowired(name = "trimId")
    Integer mChosenTrimId = 0;
    @Autowired(name = "colorId")
    Integer mChosenColorId = 0;

    /**********成员变量***********/
    private ImageView ivBack;
    private TextView tvConfirm;
    private RecyclerView rvColors, rvAllTrims;
    private CarColorsAdapter mColorsAdapter;
    private ChooseColorTrimsAdapter mTrimsAdapter;
    private TextView tvTitleColor;
    private TextView tvNoColorTip;
    private TextView tvTopTitle;
    /**
     * Filled by IdsConvertToTrims from the first trim request; chooseAllColorAvailableTrims keeps
     * only trims whose id appears here.
     */
    private List<Integer> mTrimIds = new ArrayList<>();
    //所有颜色所有车款
    private List<ImageCarTrim> mAllColorAllTrims = new ArrayList<>();
    //当前有图片的所有车款
    private List<ImageCarTrim> mAvailableTrims = new ArrayList<>();
    /**
     * Rebuilt on each color filter to hold trims lacking the chosen color; they are shown after
     * the available trims.
     */
    private List<ImageCarTrim> mNoColorTrims = new ArrayList<>();
    /*****当前车款颜色筛选后,更新所有车款********
     * 1.最新车款/图片在上
     * 2.有图片车款在上，无图片车款在下
     *******************************/
    //筛选结果车款Id,默认全部车款
    private ArrayList<Integer> mResultTrimIds = new ArrayList<>();


    //统计信息
    private HashMap<String, String> mUmengMap = new HashMap<>();


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choose_color_trim;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        // Runs first because the switch and the loads below read type, modelId and the preset ids.
        RouterManager.getInstance().inject(this);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvColors = (RecyclerView) findViewById(R.id.rv_all_colors);
        rvAllTrims = (RecyclerView) findViewById(R.id.rv_available_models);
        tvConfirm = (TextView) findViewById(R.id.tv_choose_color_trim_confirm);
        tvTitleColor = (TextView) findViewById(R.id.tv_title_color);
        tvNoColorTip = (TextView) findViewById(R.id.tv_no_color_tip);
        tvTopTitle = (TextView) findViewById(R.id.tv_type_color);

        // 返回按钮事件
        ivBack.setOnClickListener(v -> {
            umengStat("Back");
            finish();
        });

        // Confirm and back both close through finish, so both post the current choice; they differ
        // only in the analytics label.
        tvConfirm.setOnClickListener(v -> {
            umengStat("Confirm");
            finish();
        });

        mColorsAdapter = new CarColorsAdapter();
        rvColors.setLayoutManager(new GridLayoutManager(this, 2));
        rvColors.setAdapter(mColorsAdapter);

        mTrimsAdapter = new ChooseColorTrimsAdapter();
        rvAllTrims.setLayoutManager(new LinearLayoutManager(this));
        rvAllTrims.setAdapter(mTrimsAdapter);

        switch (type) {
            case 2000:
                tvTitleColor.setText("内饰颜色");
                break;
            case 1000:
                tvTitleColor.setText("外观颜色");
                break;
            case 3000:
            case 4000:
                //当选车款无此筛选项
                tvTitleColor.setVisibility(View.GONE);
                rvColors.setVisibility(View.GONE);
                tvNoColorTip.setVisibility(View.VISIBLE);
                break;
        }
        tvTopTitle.setText("选择车款/颜色");

        //颜色选择回调
        mColorsAdapter.setCallback(colorId -> {
            // A positive id asks the server which trims have that color. An id of 0 rebuilds the
            // list locally, with every trim available and only the chosen trim selected, so no
            // request is needed. A negative id only updates the stored value.
            mChosenColorId = colorId;
            if (colorId > 0) {
                loadOneColorTrimIds();
            } else if (colorId == 0) {
                //默认全部车款
                mAvailableTrims.clear();
                mNoColorTrims.clear();
                for (ImageCarTrim trim : mAllColorAllTrims) {
                    trim.isAvailable = true;
                    if (trim.getId() == mChosenTrimId) {
                        trim.isSelected = true;
                    } else {
                        trim.isSelected = false;
                    }
                    mAvailableTrims.add(trim);
                }
                sortTrims(mAvailableTrims);
                mTrimsAdapter.setDataList(mAvailableTrims);
            }
            //统计颜色选择
            switch (type) {
                case 2000:
                    umengStat("Color_interior");
                    break;
                case 1000:
                    umengStat("Color_exterior");
                    break;
            }
        });

        //车款选择
        mTrimsAdapter.setCallback(trimId -> {
            // A positive trim becomes the sole result id and triggers a reload of that trim's
            // colors. An id of 0 passes null as the color list, and if a color is still chosen, it
            // reloads that color's trims so the trim list matches it again.
            mChosenTrimId = trimId;
            if (trimId > 0) {
                mResultTrimIds.clear();
                mResultTrimIds.add(trimId);
                loadOneTrimColors();
            } else if (trimId == 0) {
                mColorsAdapter.updateAvailableColorIds(null, mChosenColorId);
                if (mChosenColorId > 0) {
                    loadOneColorTrimIds();
                }
            }
            //统计车款选择
            umengStat("Trim");
        });

        //初始化颜色数据
        if (type == 2000
                || type == 1000) {
            // Colors load only for the two color types, while trims load for every type.
            initAllCarColors();
        }

        //初始化车款数据
        initAllColorTrims();
    }

    /**
     * 加载所有车款颜色
     */
    private void initAllCarColors() {
        // The request runs on an io thread and delivers on the main thread, tied to the activity
        // lifecycle by bindToLifecycle. onFailure does nothing, so the grid stays as it was.
        SearchCarAPI.getInstance()
                .getAllTrimColors(modelId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<List<CarColorModel>>() {
                    @Override
                    public void onSuccess(List<CarColorModel> data) {
                        //默认添加全部颜色
                        CarColorModel colorAll = new CarColorModel();
                        colorAll.colorName = "全部颜色";
                        colorAll.colorId = 0;
                        if (mChosenColorId == 0) {
                            colorAll.isSelected = true;
                        }
                        // The "all colors" entry goes first with id 0. The loop then recomputes
                        // every isSelected, so only entries whose id equals mChosenColorId end up
                        // selected. For example, a preset colorId 5 selects color 5 and deselects
                        // the "all" entry.
                        data.add(0, colorAll);
                        //默认全部颜色选中
                        for (CarColorModel colorModel : data) {
                            if (colorModel.colorId.intValue() == mChosenColorId.intValue()) {
                                colorModel.isSelected = true;
                            } else {
                                colorModel.isSelected = false;
                            }
                        }
                        mColorsAdapter.setData(data);

                        //如果有默认车款，初始化对应的颜色
                        if (mChosenTrimId > 0) {
                            // A trim preset through the route narrows the grid to that trim's
                            // colors once the grid has data.
                            mResultTrimIds.clear();
                            mResultTrimIds.add(mChosenTrimId);
                            loadOneTrimColors();
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * 加载所有颜色的所有车款
     */
    private void initAllColorTrims() {
        // The id request is flatMapped into the full trim request, so the second call happens only
        // after the ids succeed and mTrimIds has been set.
        SearchCarAPI.getInstance().getAllColorTrimsId(modelId, type)
                .flatMap(new IdsConvertToTrims())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<LinkedHashMap<String, List<ImageCarTrim>>>() {
                    @Override
                    public void onSuccess(LinkedHashMap<String, List<ImageCarTrim>> data) {
                        chooseAllColorAvailableTrims(data);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * 获取车款的颜色
     */
    private void loadOneTrimColors() {
        SearchCarAPI.getInstance()
                .getOneTrimColors(modelId, type, mChosenTrimId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<List<CarColorModel>>() {
                    @Override
                    public void onSuccess(List<CarColorModel> data) {
                        // 0 goes in first so the "all colors" entry stays available whatever the
                        // trim offers. For example, a trim with colors 3 and 7 gives [0, 3, 7].
                        ArrayList<Integer> colorIds = new ArrayList<>();
                        //默认全部颜色可用
                        colorIds.add(0);
                        for (CarColorModel colorModel : data) {
                            colorIds.add(colorModel.colorId);
                        }
                        mColorsAdapter.updateAvailableColorIds(colorIds, mChosenColorId);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * 获取颜色的车款
     */
    private void loadOneColorTrimIds() {
        SearchCarAPI.getInstance()
                .getOneColorTrimsId(modelId, type, mChosenColorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<List<Integer>>() {
                    @Override
                    public void onSuccess(List<Integer> data) {
                        // The color's trim ids become the result before 0 is appended. The 0
                        // reaches only the list handed to the filter, so the "all trims" entry
                        // survives filtering while mResultTrimIds holds only server ids.
                        mResultTrimIds.clear();
                        mResultTrimIds.addAll(data);

                        //选中默认全部车款
                        data.add(0);
                        //将所有车款排序，按类型筛选，更新不可用车款
                        chooseOneColorAvailableTrims(data);
                    }

                    @Override
                    public void onFailure(NetError error) {
                    }
                });
    }


    /********************************
     * 1.最新车款/图片在上
     * 2.有图片车款在上，无图片车款在下
     ********************************/
    /**
     * 过滤所有颜色下的车款
     */
    private void chooseAllColorAvailableTrims(LinkedHashMap<String, List<ImageCarTrim>> data) {
        // Returns until both the id list and the trim map exist.
        if (mTrimIds == null || data == null) {
            return;
        }
        mAllColorAllTrims.clear();

        // The synthetic "all trims" entry has id 0 and year Integer.MAX_VALUE, so the
        // year-descending sort keeps it first.
        ImageCarTrim allTrim = new ImageCarTrim(0, 0, "全部车款");
        allTrim.isAvailable = true;
        if (mChosenTrimId == 0) {
            allTrim.isSelected = true;
        }
        allTrim.year = Integer.MAX_VALUE;
        mAllColorAllTrims.add(allTrim);

        for (List<ImageCarTrim> all : data.values()) {
            if (all == null || all.isEmpty()) {
                continue;
            }
            for (ImageCarTrim carTrim : all) {
                // Trims missing from the id request are dropped entirely.
                if (mTrimIds.contains((int) carTrim.getId())) {
                    carTrim.isAvailable = true;
                    if (carTrim.getId() == mChosenTrimId) {
                        carTrim.isSelected = true;
                    }
                    mAllColorAllTrims.add(carTrim);
                    // The year comes from the first four characters of trimYearName; for example,
                    // a name starting "2019" gives 2019, which drives sorting.
                    carTrim.year = Integer.valueOf(carTrim.trimYearName.substring(0, 4));
                }
            }
        }

        mAvailableTrims.addAll(mAllColorAllTrims);
        sortTrims(mAvailableTrims);

        mTrimsAdapter.setDataList(mAvailableTrims);

        //默认已选颜色，更新车款可用性
        if (mChosenColorId > 0
                && (type == 2000
                || type == 1000)) {
            // A color preset through the route is applied only here, after mAllColorAllTrims
            // exists, because the color filter works on that list.
            loadOneColorTrimIds();
        }
    }

    /**
     * 显示某一颜色下的车款
     */
    private void chooseOneColorAvailableTrims(List<Integer> trimIds) {
        // Splits mAllColorAllTrims in two. Trims in trimIds stay available, and only the chosen
        // one among them stays selected. All others become unavailable and unselected.
        mAvailableTrims.clear();
        mNoColorTrims.clear();

        //选择默认"全部车款"，需要手动添加id=0,在所有车款中筛选
        if (trimIds != null && !trimIds.isEmpty()) {
            //遍历所有车款，更新可用性-颜色可用性-是否被选中
            for (ImageCarTrim trim : mAllColorAllTrims) {
                if (trimIds.contains((int) trim.getId())) {
                    if ((int) trim.getId() == mChosenTrimId) {
                        trim.isSelected = true;
                    } else {
                        trim.isSelected = false;
                    }
                    trim.isAvailable = true;
                    mAvailableTrims.add(trim);
                } else {
                    trim.isAvailable = false;
                    trim.isSelected = false;
                    mNoColorTrims.add(trim);
                }
            }
        } else {
            // With no ids at all, every trim, including the "all" entry, moves to the unavailable
            // group.
            for (ImageCarTrim trim : mAllColorAllTrims) {
                trim.isAvailable = false;
                mNoColorTrims.add(trim);
            }
        }
        // sortTrims orders by year descending, then by id descending within a year. For example,
        // 2020 comes before 2019, and two 2020 trims with ids 12 and 15 show 15 first.
        sortTrims(mAvailableTrims);
        if (mNoColorTrims != null && mNoColorTrims.size() > 0) {
            // When some trims lack the color, a header entry with id -9 is appended after sorting,
            // so its year does not move it. The separately sorted unavailable trims follow it. For
            // example, available [all, 2020 trim] and missing [2019 trim] display all, 2020,
            // header, 2019.
            ImageCarTrim trim = new ImageCarTrim(-9, 0, "以下车款暂无图片");
            trim.isAvailable = true;
            trim.isSelected = false;
            trim.year = Integer.MAX_VALUE;
            mAvailableTrims.add(trim);

            sortTrims(mNoColorTrims);
            mAvailableTrims.addAll(mNoColorTrims);
        }
        mTrimsAdapter.setData(mAvailableTrims);
    }

    /**
     * 车款排序
     * 1.最新车款/图片在上
     * 2.有图片车款在上，无图片车款在下
     */
    private void sortTrims(List<ImageCarTrim> trims) {
        //车款排序——最新车款/图片在上
        Collections.sort(trims, (o1, o2) ->
                o1.year == o2.year ? (int) (o2.getId() - o1.getId()) : o2.year - o1.year);
    }

    /**
     * On a successful id response, it stores the ids in mTrimIds and switches to the request for
     * all trims of all years in the current city. Otherwise it emits an error carrying the error
     * body text, or the exception thrown while reading it, so the chain ends in an error.
     */
    class IdsConvertToTrims implements Func1<Response<List<Integer>>, Observable<Response<LinkedHashMap<String, List<ImageCarTrim>>>>> {
        @Override
        public Observable<Response<LinkedHashMap<String, List<ImageCarTrim>>>> call(Response<List<Integer>> response) {
            Observable<Response<LinkedHashMap<String, List<ImageCarTrim>>>> result;
            if (response.isSuccessful()) {
                mTrimIds = response.body();
                result = SearchCarAPI.getInstance().getAllTrimsAllYears(modelId, CityHelper.getInstance().getCurrentCityCode());
            } else {
                try {
                    result = Observable.error(new Throwable(response.errorBody().string()));
                } catch (Exception e) {
                    result = Observable.error(e);
                }
            }
            return result;
        }
    }


    //统计点击事件
    private void umengStat(String typeName) {
        // The shared map is cleared so each event carries one Type value, the action label.
        mUmengMap.clear();
        mUmengMap.put("Type", typeName);
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Picture_condition", mUmengMap);
    }

    @Override
    public void finish() {
        // A chosen trim reduces the result to that one id. Otherwise, a chosen color keeps that
        // color's trim ids with the first 0 removed, and with neither chosen the list is emptied.
        if (mChosenTrimId > 0) {
            mResultTrimIds.clear();
            mResultTrimIds.add(mChosenTrimId);
        } else if (mChosenColorId > 0) {
            //移除默认的trimId=0
            for (int i = 0; i < mResultTrimIds.size(); i++) {
                if (mResultTrimIds.get(i) == 0) {
                    mResultTrimIds.remove(i);
                    break;
                }
            }
        } else if (mChosenColorId == 0) {
            mResultTrimIds.clear();
        }
        String trimName = "";
        // The trim name is looked up in the adapter only for a nonzero trim, before the event is
        // posted and the activity closes.
        if (mChosenTrimId != 0) {
            trimName = mTrimsAdapter.getChosenTrimName(mChosenTrimId);
        }
        EventBus.getDefault().post(new ChooseColorOrTrimEvent(mChosenColorId, mChosenTrimId, mResultTrimIds, trimName));
        super.finish();
    }


}
