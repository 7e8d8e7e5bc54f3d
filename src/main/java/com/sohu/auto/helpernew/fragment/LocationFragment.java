/*
 * Shows a pull-to-refresh list of provinces with sticky headers and a current-location row, and
 * reports the user's pick. onCreate builds a LocationPresenter around a LocationManager. onStart
 * and onStop start and stop it, and pulling the list asks it for provinces. It answers through the
 * LocationContract.IView callbacks below, which fill the adapter and close the refresh header. A
 * province that has cities goes to the OnProvinceSelectedListener, while a province without cities
 * or the located city is posted as a CitySelectResultEvent on the default EventBus.
 */
package com.sohu.auto.helpernew.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.adapter.LocationAdapter;
import com.sohu.auto.helpernew.contracts.LocationContract;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.event.CitySelectResultEvent;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.helpernew.location.LocationManager;
import com.sohu.auto.helpernew.location.UserLocation;
import com.sohu.auto.helpernew.presenters.LocationPresenter;
import com.sohu.auto.searchcar.utils.ActionbarUtils;
import com.sohu.auto.helpernew.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import retrofit.RetrofitError;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class LocationFragment extends BFragment implements PtrHandler, LocationContract.IView {

    PtrClassicFrameLayout pcflRefresh;
    StickyListHeadersListView slhlCities;

    /**
     * City name and code from the last updateLocation call; both stay null until a location
     * arrives, and a tap on the location row posts nothing until both are non-empty.
     */
    String mLocateCityName;
    String mLocateCityCode;
    /**
     * Saved city code and name, read once from CityLocationHelper in onCreate.
     */
    String mCityCode;
    String mCityName;

    /**
     * Set by the host through setOnProvinceSelectedListener; while it is null, every province
     * click does nothing, even for a province without cities.
     */
    OnProvinceSelectedListener mOnProvinceSelectedListener;

    LocationAdapter mLocationAdapter;

    /**
     * Created in onCreate and replaced if setPresenter is called; onStart, onStop and
     * onRefreshBegin all use whichever presenter is held last.
     */
    private LocationContract.Presenter mLocationPresenter;

    public static LocationFragment newInstance() {
        LocationFragment fragment = new LocationFragment();
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCityCode = CityLocationHelper.getInstance(mContext).getCityCode();
        mCityName = CityLocationHelper.getInstance(mContext).getCityName();
        LocationManager locationManager = new LocationManager.Builder(mContext).build();
        mLocationPresenter = new LocationPresenter(this, locationManager);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_city, container, false);
        initView(view);
        return view;
    }

    @Override public void onStart() {
        super.onStart();
        // Paired with stop() in onStop, so the presenter is started and stopped along with the
        // fragment.
        mLocationPresenter.start();
    }

    @Override public void onStop() {
        super.onStop();
        mLocationPresenter.stop();
    }

    private void initView(View view) {
        initActionbar();
        initContentList(view);
    }

    private void initContentList(View view) {
        pcflRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.pcfl_refresh_layout);
        slhlCities = (StickyListHeadersListView) view.findViewById(R.id.slhlv_location_fragment_provinces);
        // Pull gestures are checked by checkCanDoRefresh and start onRefreshBegin on this
        // fragment.
        pcflRefresh.setPtrHandler(this);
        mLocationAdapter = new LocationAdapter(getActivity());
        slhlCities.setAdapter(mLocationAdapter);
        slhlCities.setDividerHeight((int) getActivity().getResources().getDimension(R.dimen.divider_1px));
        slhlCities.setOnItemClickListener((parent, view1, position, id) -> {
            onProvinceClick(position);
        });
        // A location stored before this view was built, for example when the view is rebuilt while
        // the fragment lives on, is shown again on the new adapter.
        if (null != mLocateCityName) {
            mLocationAdapter.setCurrentCity(mLocateCityName);
        }
    }

    private void onProvinceClick(int position) {
        int viewType = mLocationAdapter.getItemViewType(position);
        // view type 2: province item, 0: current location item
        if (viewType == LocationAdapter.ITEM_PROVINCE && null != mOnProvinceSelectedListener) {
            // Provinces sit two rows behind their list position, so a click at position 5 reads
            // provinces.get(3).
            Province province = mLocationAdapter.getProvinces().get(position - 2);
            // A province with no city list is itself the final choice, so it is posted at once
            // with a null city instead of opening a city level.
            if (province.cities != null) {
                mOnProvinceSelectedListener.onSelected(province);
            } else {
                EventBus.getDefault().post(new CitySelectResultEvent(province, null));
            }
        } else if (viewType == LocationAdapter.ITEM_LOCATION) {
            // Before the first location callback both fields are null, so the tap is ignored.
            if (!TextUtils.isEmpty(mLocateCityCode) && !TextUtils.isEmpty(mLocateCityName)) {
                City city = new City();
                // Integer.valueOf needs the located code to be a decimal integer string; any other
                // text throws NumberFormatException here.
                city.code = Integer.valueOf(mLocateCityCode);
                city.name = mLocateCityName;
                EventBus.getDefault().post(new CitySelectResultEvent(null, city));
            }
        }
    }

    private void initActionbar() {
        View actionbarView = LayoutInflater.from(mContext).inflate(R.layout.actionbar_back_title, null);
        ActionbarUtils.initActionBarContent(mBActivity, actionbarView);
        View actionBack = actionbarView.findViewById(R.id.actionbar_back);
        actionBack.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        setActionTitle(actionbarView, getString(R.string.location_fragment_actionbar_title));
    }

    public void setOnProvinceSelectedListener(OnProvinceSelectedListener onProvinceSelectedListener) {
        mOnProvinceSelectedListener = onProvinceSelectedListener;
    }

    @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Defers to the library check, so a pull only starts a refresh when the list content
        // cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override public void onRefreshBegin(PtrFrameLayout frame) {
        mLocationPresenter.loadProvinces();
    }

    @Override public void updateLocation(UserLocation userLocation) {
        // Kept so a later tap on the location row can build the City, and so initContentList can
        // restore the row.
        mLocateCityCode = userLocation.getCityCode();
        mLocateCityName = userLocation.getCityName();
        mLocationAdapter.setCurrentCity(userLocation.getCityName());
    }

    @Override public void locateFailed() {
        ToastUtil.shortShow(mContext, getString(R.string.toast_fail_to_locate_to_current_city));
    }

    @Override public void loadProvincesFailed(RetrofitError error) {
        // Only the refresh header is closed; the adapter keeps whatever provinces it already had.
        pcflRefresh.refreshComplete();
    }

    @Override public void setUpProvinceList(List<Province> provinces) {
        // Replaces the adapter's provinces first, then closes the header opened by the pull.
        mLocationAdapter.setProvinces(provinces);
        pcflRefresh.refreshComplete();
    }

    @Override public void setPresenter(LocationContract.Presenter presenter) {
        mLocationPresenter = presenter;
    }

    public interface OnProvinceSelectedListener {
        public void onSelected(Province province);
    }

    public interface OnDrawerCloseListener {
        public void onClose();
    }
}
