/*
 * Shows the user's cars and the entry points to add one. onInitView wires the list, tvAddCar and
 * rlGarageFox. onResume reloads the list each time the screen comes back, so a car added in the
 * edit screen appears without extra calls. loadCars fetches on the io scheduler and switches the
 * views on the main thread. Both add entries log an analytics event before routing to the edit-car
 * page.
 */
package com.sohu.auto.violation.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.repository.CarRepository;
import com.sohu.auto.violation.ui.adapter.GarageAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/violation/myCarsActivity")
public class MyGarageActivity extends BaseActivity {

    private GarageAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView tvAddCar;
    private RelativeLayout rlGarageFox;
    private CarRepository mRepository;
    /**
     * Reused parameter map for the analytics event; it is cleared before each use, so keys from an
     * earlier event never carry over.
     */
    private HashMap<String, String> mUMengMap;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_garage;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        mRepository = new CarRepository(this);
        mUMengMap = new HashMap<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_my_garage_content);
        tvAddCar = (TextView) findViewById(R.id.tv_my_garage_add_car);
        rlGarageFox = (RelativeLayout) findViewById(R.id.rl_my_garage_fox);
        mAdapter = new GarageAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        tvAddCar.setOnClickListener((v) -> toAddCarActivity());
        rlGarageFox.setOnClickListener( (v) -> toAddCarActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onInitView refreshes the list after returning from the
        // add-car page.
        loadCars();
    }

    private void loadCars() {
        mRepository.getCars(Session.getInstance().getAuthToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NetSubscriber<List<Car>>(){

                    @Override
                    public void onSuccess(List<Car> data) {
                        // A null or empty list falls to the else branch. For example, 3 cars show
                        // only the list, while 1 or 2 cars show the list plus tvAddCar.
                        if (data != null && !data.isEmpty()) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            rlGarageFox.setVisibility(View.GONE);
                            // With more than two cars, both add entries are hidden. With one or
                            // two cars, tvAddCar is shown.
                            if (data.size() > 2) {
                                tvAddCar.setVisibility(View.GONE);
                            }else if (data.size() < 1) {
                                mRecyclerView.setVisibility(View.GONE);
                                tvAddCar.setVisibility(View.GONE);
                                rlGarageFox.setVisibility(View.VISIBLE);
                            } else {
                                tvAddCar.setVisibility(View.VISIBLE);
                            }
                            // The adapter gets data only for a non-empty list, so after an empty
                            // or failed load it keeps the earlier cars behind the hidden
                            // RecyclerView.
                            mAdapter.setData(data);
                        }else {
                            mRecyclerView.setVisibility(View.GONE);
                            tvAddCar.setVisibility(View.GONE);
                            rlGarageFox.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        // A failed request shows the same view state as an empty list, so the user
                        // can still tap rlGarageFox to add a car.
                        mRecyclerView.setVisibility(View.GONE);
                        tvAddCar.setVisibility(View.GONE);
                        rlGarageFox.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void toAddCarActivity(){
        mUMengMap.clear();
        mUMengMap.put("Page","MyCar");
        // Both tvAddCar and rlGarageFox send "Add_cars" with Page=MyCar, so the event does not
        // tell the two entries apart.
        MobclickAgent.onEvent(getApplicationContext(),"Add_cars",mUMengMap);

        RouterManager.getInstance().startActivity("/violation/editCarActivity");
    }
}
