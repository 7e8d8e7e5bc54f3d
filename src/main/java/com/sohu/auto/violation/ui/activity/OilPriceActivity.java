/*
 * Shows fuel prices for the province saved through SharedPreferencesUtils and lets the user change
 * it. onInitView shows the saved name and loads prices for the saved code. Tapping the right side
 * of the action bar opens the province picker for a result, and onActivityResult saves the
 * returned name and code before loading again. Each load runs on the io scheduler, is delivered on
 * the main thread and is bound to the activity lifecycle.
 */
package com.sohu.auto.violation.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.base.widget.CommonItemDecoration;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.OilPriceModel;
import com.sohu.auto.violation.net.ViolationApi;
import com.sohu.auto.violation.ui.adapter.OilPriceAdapter;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/violation/OilPriceActivity")
public class OilPriceActivity extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView mRecyclerView;
    private OilPriceAdapter mAdapter;
    private RelativeLayout rlActionBar;
    private TextView tvProvince;
    private LinearLayout llLocation;
    /**
     * Request code that onActivityResult matches to tell the picker's result from any other.
     */
    private final int REQUEST_PROVINCE = 7;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_oil_price;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_oil_price_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new OilPriceAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(3, getResources().getColor(R.color.C_f5f6fa)));
        rlActionBar = (RelativeLayout) findViewById(R.id.ll_action_bar);
        tvProvince = (TextView) rlActionBar.findViewById(R.id.tv_action_bar_right);
        ivBack = (ImageView) rlActionBar.findViewById(R.id.iv_action_bar_back);
        llLocation = (LinearLayout) rlActionBar.findViewById(R.id.ll_action_bar_right);

        // The name and the code are read as separate preferences; they stay in step only because
        // onActivityResult writes both together.
        tvProvince.setText(SharedPreferencesUtils.getCurrentProvinceName(this));

        ivBack.setOnClickListener(v -> finish());
        llLocation.setOnClickListener(v -> toSelectProvince());

        loadOilPrice(SharedPreferencesUtils.getCurrentProvinceCode(this));
    }

    private void loadOilPrice(String currentProvinceCode) {
        ViolationApi.getInstance().getOilPrices(currentProvinceCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<OilPriceModel>() {
                    @Override
                    public void onSuccess(OilPriceModel data) {
                        // The adapter gets four bare strings in fixed order (92, 95, 98, then
                        // diesel 0). A plain list carries no labels, so the rows rely on this
                        // order alone.
                        ArrayList<String> prices = new ArrayList<>();
                        prices.add(data.oil92);
                        prices.add(data.oil95);
                        prices.add(data.oil98);
                        prices.add(data.diesel0);
                        mAdapter.setData(prices);
                    }

                    @Override
                    public void onFailure(NetError error) { }
                });
    }


    private void toSelectProvince() {
        // The picker is started for a result, so its answer comes back to onActivityResult with
        // REQUEST_PROVINCE.
        RouterManager.getInstance().createUri("/violation/selectProvince")
                .buildByUriForResult(this, REQUEST_PROVINCE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves the saved province and the list as they were; resultCode is not
        // checked, so any non-null Intent is taken as a choice.
        if (data == null) return;
        switch (requestCode) {
            case REQUEST_PROVINCE:
                String provinceName = data.getStringExtra("province_name");
                String provinceCode = data.getStringExtra("province_code");
                tvProvince.setText(provinceName);
                // Both values are saved before reloading, so the next launch of this screen opens
                // on the chosen province.
                SharedPreferencesUtils.setCurrentProvinceCode(this, provinceCode);
                SharedPreferencesUtils.setCurrentProvinceName(this, provinceName);
                loadOilPrice(provinceCode);
                break;
        }
    }
}
