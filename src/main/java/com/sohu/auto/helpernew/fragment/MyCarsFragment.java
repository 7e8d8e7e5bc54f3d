/*
 * Lists the user's cars in a RecyclerView and switches to an add-car prompt when there are none,
 * with a dismissable tip that leads to login. The list is first filled from UserCarHelper when the
 * view is built. onStart subscribes to the default EventBus and asks UserCarHelper to update the
 * cars. Each UserCarChangeEvent that arrives before onStop replaces the adapter data and repeats
 * the empty check. onResume reads AutoApplication.mSession to decide whether the login tip shows.
 */
package com.sohu.auto.helpernew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.adapter.MyCarsAdapter;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.event.UserCarChangeEvent;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.searchcar.utils.ActionbarUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyCarsFragment extends BFragment {

    private RecyclerView rvCars;

    private MyCarsAdapter myCarsAdapter;

    /**
     * Snapshot taken in onCreate; the adapter is built from a separate getUserCars call instead.
     */
    private List<Car> mCars;

    private RelativeLayout rlLoginTip;
    private RelativeLayout rlCloseTip;

    private TextView tvAddCar;


    public MyCarsFragment() {
    }

    public static MyCarsFragment newInstance() {
        MyCarsFragment fragment = new MyCarsFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCars = UserCarHelper.getInstance(mBActivity).getUserCars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_my_cars, container, false);

        initViews(contentView);

        return contentView;

    }

    private void initViews(View contentView) {

        initActionbar();


        rlLoginTip = (RelativeLayout) contentView.findViewById(R.id.rl_my_cars_fragment_login_tip);
        rlCloseTip = (RelativeLayout) contentView.findViewById(R.id.rl_my_cars_fragment_close_tip);

        rvCars = (RecyclerView) contentView.findViewById(R.id.rv_my_cars_fragment_cars);
        tvAddCar = (TextView) contentView.findViewById(R.id.tv_my_cars_fragment_add_car);

        rvCars.setLayoutManager(new LinearLayoutManager(mContext));

        myCarsAdapter = new MyCarsAdapter(this, UserCarHelper.getInstance(mContext).getUserCars());
        rvCars.setAdapter(myCarsAdapter);


        // With an empty list only the add-car prompt shows, otherwise only the list; onEvent
        // repeats this same toggle for later changes.
        if (UserCarHelper.getInstance(mContext).getUserCars().size() == 0) {
            tvAddCar.setVisibility(View.VISIBLE);
            rvCars.setVisibility(View.GONE);
        } else {
            tvAddCar.setVisibility(View.GONE);
            rvCars.setVisibility(View.VISIBLE);
        }

        // Closing hides the tip only until the next onResume, which shows it again while the
        // session has no user.
        rlCloseTip.setOnClickListener(v -> rlLoginTip.setVisibility(View.GONE));

        tvAddCar.setOnClickListener(v -> toNAddCarActivity());

        rlLoginTip.setOnClickListener(v -> {
            Intent toLoginActivity = new Intent(getActivity(), NLoginActivity.class);
            startActivity(toLoginActivity);
        });
    }

    private void initActionbar() {
        View actionbarView = View.inflate(mContext, R.layout.actionbar_back_title, null);
        ActionbarUtils.initActionBarContent(mBActivity, actionbarView);
        setActionTitle(actionbarView, getString(R.string.my_cars_fragment_title));
        setActionBack(actionbarView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so once a user is set in the session the tip is gone on
        // returning from the login screen.
        if (AutoApplication.mSession.getUser() == null) {
            rlLoginTip.setVisibility(View.VISIBLE);
        } else {
            rlLoginTip.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing before the update call means the fragment is already registered when the
        // update starts; the unregister in onStop keeps each register paired.
        EventBus.getDefault().register(this);
        UserCarHelper.getInstance(mContext).updateUserCars();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this through its onEvent naming convention while the fragment is registered.
     * An event with a null list, or one that comes before the adapter exists, is dropped.
     */
    public void onEvent(UserCarChangeEvent event){
        if(event.mCars != null && myCarsAdapter != null){
            myCarsAdapter.setMyCars(event.mCars);
            if(event.mCars.size() == 0){
                tvAddCar.setVisibility(View.VISIBLE);
                rvCars.setVisibility(View.GONE);
            }else{
                tvAddCar.setVisibility(View.GONE);
                rvCars.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The flag travels inside a nested Bundle under the extra key "bundle", so the add-car screen
     * must read it from there; request code 0 is used for the result.
     */
    private void toNAddCarActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("add_car", true);
        Intent toNAddCarActivity = new Intent(mContext, NAddCarActivity.class);
        toNAddCarActivity.putExtra("bundle", bundle);
        startActivityForResult(toNAddCarActivity, 0);
    }
}
