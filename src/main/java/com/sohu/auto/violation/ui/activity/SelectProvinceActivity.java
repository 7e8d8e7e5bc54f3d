/*
 * Province picker that shows an expandable list in two groups, one located province and the full
 * province list, and returns the tapped province's code and name as a RESULT_OK result. onInitView
 * sets the header, starts location and creates the adapter, then loads the province list. The
 * list's arrival seeds the located entry from SharedPreferences. Location success or failure
 * arrives on the main thread through EventBus, replaces the located entry, rebuilds both groups
 * and stops location. EventBus registration and location are released in onDestroy.
 */
package com.sohu.auto.violation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.location.LocateError;
import com.sohu.auto.location.LocationManager;
import com.sohu.auto.location.UserLocation;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.ProvinceModel;
import com.sohu.auto.violation.entity.ProvinceSelectionModel;
import com.sohu.auto.violation.repository.LocationRepository;
import com.sohu.auto.violation.ui.adapter.ProvinceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * <p/>
 * 选择省份页面
 */
@Route(path = "/violation/selectProvince")
public class SelectProvinceActivity extends BaseActivity {

    /**
     * Started once in initData; stopped after the first location result or error, and again in
     * onDestroy.
     */
    private LocationManager mLocationManager;
    // 全部省份数据
    private List<ProvinceModel> mAllProvinces;
    // 选中的省份编码和名称
    private String mResultProvCode;
    /**
     * Label of the located entry. It starts from SharedPreferences, then becomes the located
     * province or the failure text set in onLocateError.
     */
    private String mResultProvName;
    private ProvinceAdapter mAdapter;
    private LocationRepository mRepository;
    private IphoneTreeView elvProvinces;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_province;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        elvProvinces = (IphoneTreeView) findViewById(R.id.elv_provinces);
        TextView header = (TextView) LayoutInflater.from(this).inflate(R.layout.select_province_group_item, null);

        elvProvinces.setHeaderView(header, 0);
        // initData must run before loadProvinces. Building the groups calls
        // mAdapter.setProvinceGroup, which would throw a NullPointerException if the list arrived
        // before the adapter existed.
        initData();
        loadProvinces();
        initExpandList();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // 注册订阅者
        EventBus.getDefault().register(this);
        // 创建定位管理器
        mLocationManager = new LocationManager.Builder(getApplicationContext()).build();
        // 发起定位
        mLocationManager.startLocation(true);
        mAdapter = new ProvinceAdapter();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initData before stopping location.
        EventBus.getDefault().unregister(this);
        mLocationManager.stopLocation();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_bottom_out_anim);
    }

    /**
     * 加载省份数据
     */
    private void loadProvinces() {
        mRepository = new LocationRepository(this);
        // No scheduler is set, so callbacks run on whatever thread getProvinces emits on. onError
        // does nothing, which leaves mAllProvinces null.
        mRepository.getProvinces()
                .subscribe(new Subscriber<List<ProvinceModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ProvinceModel> provinces) {
                        mAllProvinces = provinces;
                        // 默认code
                        mResultProvCode = SharedPreferencesUtils.getCurrentProvinceCode(SelectProvinceActivity.this);
                        mResultProvName = SharedPreferencesUtils.getCurrentProvinceName(SelectProvinceActivity.this);
                        createProvinceGroup(mAllProvinces);
                    }
                });
    }

    /**
     * 为可扩展列表添加点击监听
     */
    private void initExpandList() {
        elvProvinces.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Positions follow the groups built in createProvinceGroup. Group 0, child 0 is the
            // located entry, so after a location error it returns code -1 and the failure text.
            if (mAdapter != null && mAdapter.getGroupCount() > 0) {
                ProvinceModel province = (ProvinceModel) mAdapter.getChild(groupPosition, childPosition);
                Intent intent = new Intent();
                intent.putExtra("province_code", province.code);
                intent.putExtra("province_name", province.name);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            return false;
        });
    }

    /**
     * 创建省份分组
     */
    private void createProvinceGroup(List<ProvinceModel> provinces) {
        // 创建定位省份分组
        ProvinceModel provinceModel = new ProvinceModel();
        // Every call builds a new grouping and resets the adapter on the list, so onNext and both
        // location handlers each replace the whole list. If a location result comes before onNext,
        // the all-provinces group gets a null list.
        provinceModel.name = mResultProvName;
        provinceModel.code = mResultProvCode;
        ProvinceSelectionModel locationProvince = new ProvinceSelectionModel();
        locationProvince.groupName = getString(R.string.located_province);
        locationProvince.provinces = new ArrayList<>();
        locationProvince.provinces.add(provinceModel);
        // 创建全部省份分组
        ProvinceSelectionModel allProvince = new ProvinceSelectionModel();
        allProvince.groupName = getString(R.string.all_province);
        allProvince.provinces = provinces;
        // 添加分组
        List<ProvinceSelectionModel> provinceGroup = new ArrayList<>();
        provinceGroup.add(locationProvince);
        provinceGroup.add(allProvince);
        mAdapter.setProvinceGroup(provinceGroup);
        elvProvinces.setAdapter(mAdapter);
    }

    /**
     * 依据当前定位省份名称，找到省份代码
     */
    private void findCurrentProvinceCode() {
        // The located name starts with the list name, e.g. "广东省" matches "广东". If no province
        // matches, the code is "-1".
        mResultProvCode = "-1";
        if (mAllProvinces == null || mResultProvName == null) {
            return;
        }
        for (ProvinceModel province : mAllProvinces) {
            // The first province in list order whose name is a prefix of the located name wins.
            if (mResultProvName.startsWith(province.name)) {
                mResultProvCode = province.code;
                break;
            }
        }
    }

    /**
     * 定位成功
     * @param location
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocateSuccess(UserLocation location) {
        // ThreadMode.MAIN delivers this on the main thread, so the list can be rebuilt here
        // directly.
        mResultProvName = location.getProvince();
        findCurrentProvinceCode();
        createProvinceGroup(mAllProvinces);
        // Only the first fix is used, and location is stopped afterwards.
        mLocationManager.stopLocation();
    }

    /**
     * 定位失败
     * @param locateError
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocateError(LocateError locateError) {
        // -1 is the same code findCurrentProvinceCode sets when no province matches.
        mResultProvCode = "-1";
        mResultProvName = "定位失败";
        createProvinceGroup(mAllProvinces);
        mLocationManager.stopLocation();
    }
}
