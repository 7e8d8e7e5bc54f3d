/*
 * Drives the add-car screen on top of the shared edit-car logic. It waits for three inputs that
 * can arrive in any order: the license areas, the province query conditions from the local cache
 * or the network, and a device location event delivered through EventBus. Once both lists are
 * filled, the located province picks the default license area and its province condition. Each
 * plate edit or area change looks up the matching city condition, and that match decides whether
 * the VIN and engine-number fields are shown and what hints they carry. Saving validates the input
 * and, if the refresh token is still valid, adds the car and opens its violation detail page.
 */
package com.sohu.auto.violation.presenter;

import android.text.TextUtils;

import com.sohu.auto.base.localstorage.entity.CityCondition;
import com.sohu.auto.base.localstorage.entity.ProvinceCondition;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.location.LocateError;
import com.sohu.auto.location.LocationManager;
import com.sohu.auto.location.UserLocation;
import com.sohu.auto.violation.contract.AddEditCarContract;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.entity.CarRequestParam;
import com.sohu.auto.violation.entity.LicenseArea;
import com.sohu.auto.violation.repository.CarRepository;
import com.sohu.auto.violation.repository.LocationRepository;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class AddCarPresenter extends EditCarPresenter {
  LocationManager mLocationManager;
  Car mCar;
  /**
   * Stays null until a location success event arrives; a failure leaves it null, and the first
   * area is then used as the default.
   */
  UserLocation mCurrentLocation;
  LicenseArea mCurrentLicenseArea;
  CityCondition mSupportCity;
  /**
   * Starts empty rather than null, so an area change before any typing still checks the plate
   * condition with an empty string.
   */
  private String mCurrentLpn = "";

  public AddCarPresenter(AddEditCarContract.IView view, LocationManager locationManager,
      CarRepository carRepository, LocationRepository locationRepository) {
    super(view, carRepository, locationRepository);
    mLocationManager = locationManager;
    mProvinceConditions = new ArrayList<>();
  }

  /**
   * Location starts before the lists are ready, and the result event calls initDefaultLicenseArea
   * again, which does nothing until both lists are filled. Whichever of the location and the
   * conditions arrives last sets the final default. The first area is shown right away as a
   * placeholder.
   */
  @Override
  protected void onLicenseAreaInit(List<LicenseArea> licenseAreas) {
    mLocationManager.startLocation(true);
    if(licenseAreas != null && !licenseAreas.isEmpty()) {
      mIView.setDefaultLicenseArea(licenseAreas.get(0));
    }
    List<ProvinceCondition> provinceConditions = mIView.loadLocalProvinceConditions();
    // Only a null cache triggers the network fetch; an empty cached list takes the else branch,
    // and initDefaultLicenseArea then skips the default selection.
    if (provinceConditions == null) {
      getProvinceConditions(licenseAreas);
    } else {
      mProvinceConditions.clear();
      mProvinceConditions.addAll(provinceConditions);
      mLicenseAreas.clear();
      mLicenseAreas.addAll(licenseAreas);
      mIView.initAddCarView();
      initDefaultLicenseArea();
      mIView.setSaveBtnEnable(true);
    }
  }

  private void initDefaultLicenseArea() {
    if (!mLicenseAreas.isEmpty() && !mProvinceConditions.isEmpty()) {
      mCurrentLicenseArea = getCurrentLicenseArea(mCurrentLocation);
      mCurrentProvinceCondition = getCurrentProvinceCondition(mCurrentLicenseArea);
      mIView.setDefaultLicenseArea(mCurrentLicenseArea);
      mIView.initDataComplete();
    }
  }

  /**
   * Expects a non-empty mLicenseAreas, which the caller ensures. It matches when the area's full
   * name is the leading part of the located province string, and the first match wins. With no
   * location, or no match, it falls back to the first area.
   */
  private LicenseArea getCurrentLicenseArea(UserLocation location) {
    LicenseArea currentLicenseArea = mLicenseAreas.get(0);
    if (location != null) {
      for (LicenseArea licenseArea : mLicenseAreas) {
        if (location.getProvince().startsWith(licenseArea.getFullName())) {
          currentLicenseArea = licenseArea;
          break;
        }
      }
    }
    return currentLicenseArea;
  }

  @Override
  public void register() {
    super.register();
    // EventBus throws if the same subscriber is registered twice, so registration and
    // unregistration are both guarded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void unregister() {
    super.unregister();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }


  /**
   * Reports "unmodified" only when the area prefix plus the typed plate is exactly "京" and the
   * VIN, engine number and model are all empty. For example, area short name "京" with nothing
   * typed gives "京", so back closes at once; any typed character or non-empty field shows the
   * modify dialog.
   */
  @Override
  protected boolean isCarInfoModified() {
    if (mLicenseAreas.size() == 0) {
      return false;
    } else {
      String lpn =
          mLicenseAreas.get(mCurrentConditionPos).getShortName()
              + mIView.getLpn().toUpperCase();
      String vin = mIView.getVin().toUpperCase();
      String esn = mIView.getEsn().toUpperCase();
      return !"京".equals(lpn)
          || !TextUtils.isEmpty(vin)
          || !TextUtils.isEmpty(esn)
          || !TextUtils.isEmpty(mModelID);
    }
  }

  @Override
  public Car getCar() {
    return mCar;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLocateSuccess(UserLocation location) {
    mCurrentLocation = location;
    // Location is stopped after the first result, so each screen takes a single fix.
    mLocationManager.stopLocation();
    initDefaultLicenseArea();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLocateFailure(LocateError error) {
    mLocationManager.stopLocation();
    initDefaultLicenseArea();
  }

  @Override
  public void save() {
    // A null city condition means the plate did not resolve. A tip names the unsupported province
    // when no province condition exists, or the province abbreviation plus the first plate
    // character when one does. An empty plate adds a separate prompt to enter a valid plate.
    if (mSupportCity == null) {
      if (mCurrentProvinceCondition == null) {
        if (mCurrentLicenseArea != null) {
          mIView.showTips("暂不支持" + mCurrentLicenseArea.getFullName() + "地区的查询");
        }
      } else if (mIView.getLpn().length() > 0) {
        mIView.showTips(
            "暂不支持" + mCurrentLicenseArea.getShortName() + mIView.getLpn().substring(0, 1)
                + "地区的查询");
      }
      if(TextUtils.isEmpty(mCurrentLpn)) {
        mIView.showTips("请输入正确车牌号");
      }
    } else {
      // A null param means checkParamsIllegal already showed its tips, so nothing more is done
      // here.
      CarRequestParam param = getCarRequestParam(mSupportCity);
      if (param != null) {
        addCar(param);
      }
    }
  }

  private void addCar(final CarRequestParam carRequestParam) {
    // With an expired refresh token the add request is skipped and nothing is shown to the user.
    if (!Session.getInstance().isRefreshTokenExpired()) {
      mCarRepository.add(Session.getInstance().getAuthToken(), carRequestParam)
          .subscribe(new NetSubscriber<Car>() {
            @Override
            public void onSuccess(Car car) {
              // The car is stored before navigating, so getCar() returns it. Its plate is replaced
              // with the request's full plate, which includes the area prefix.
              mCar = car;
              mCar.setLpn(carRequestParam.getLpn());
              mIView.toViolationDetailActivity(car.getId(), "add");
            }

            @Override
            public void onFailure(NetError error) {
            	// Errors coded unknown_error produce no tip; every other failure shows the server
            	// message.
            	if(!"unknown_error".equals(error.code)){
            		 mIView.showTips(error.message);
            	}
            }
          });
    }
  }

  @Override
  public void setCurrentLicenseAreaPos(int currentLicenseAreaPos) {
    super.setCurrentLicenseAreaPos(currentLicenseAreaPos);
    // After an area change the province condition is looked up again and the current plate text is
    // re-checked, so the VIN and engine-number fields follow the new province.
    mCurrentLicenseArea = mLicenseAreas.get(currentLicenseAreaPos);
    mCurrentProvinceCondition = getCurrentProvinceCondition(mCurrentLicenseArea);
    if (mCurrentProvinceCondition == null) {
      mIView.showTips("暂不支持" + mCurrentLicenseArea.getFullName() + "地区的查询");
    }
    mIView.setDefaultLicenseArea(mCurrentLicenseArea);
    onLpnConditionChange(mCurrentLpn);
  }

  @Override
  public void onLpnTextChange(CharSequence s) {
    super.onLpnTextChange(s);
    // The raw text is kept so that a later area change can re-evaluate it.
    mCurrentLpn = s.toString();
    onLpnConditionChange(s);
  }

  @Override
  public void getProvinceConditions(final List<LicenseArea> licenseAreas) {
    mLocationRepository.getProvinceConditions().subscribe(new NetSubscriber<List<ProvinceCondition>>() {
      @Override
      public void onSuccess(List<ProvinceCondition> provinceConditions) {
        // Both lists are replaced together, so initDefaultLicenseArea sees the fresh conditions;
        // the save button is enabled only on this success path.
        mProvinceConditions.clear();
        mProvinceConditions.addAll(provinceConditions);
        mLicenseAreas.clear();
        mLicenseAreas.addAll(licenseAreas);
        mIView.initAddCarView();
        initDefaultLicenseArea();
        mIView.setSaveBtnEnable(true);
      }

      @Override
      public void onFailure(NetError error) {
        // A failed fetch is only logged, leaving the province conditions empty.
        Timber.d(error.toString());
      }

      @Override
      public void onCompleted() {
        super.onCompleted();
        mIView.initDataComplete();
      }
    });
  }

  /**
   * With no province condition, or no city matching the plate's first character, the city
   * condition is cleared and both extra fields are hidden, so save() takes its unsupported branch.
   */
  private void onLpnConditionChange(CharSequence s) {
    if (mCurrentProvinceCondition == null) {
      mSupportCity = null;
      mIView.setVinVisible(false);
      mIView.setEsnVisible(false);
      return;
    }
    mSupportCity = getSupportCityCondition(s);
    if (mSupportCity != null) {
      mIView.setVinVisible(mSupportCity.getVinLen() > 0);
      mIView.setEsnVisible(mSupportCity.getEsnLen() > 0);
      // A length of 99 switches the hint to the whole-number prompt; any other value asks for that
      // many trailing characters, for example 6 gives the last-6 prompt.
      String vinHint = mSupportCity.getVinLen() == 99 ? "请输入全部车架号"
          : "请输入车架号后" + mSupportCity.getVinLen() + "位";
      String esnHint = mSupportCity.getEsnLen() == 99 ? "请输入全部发动机号"
          : "请输入发动机号后" + mSupportCity.getEsnLen() + "位";
      mIView.setVinHint(vinHint, mSupportCity.getVinLen());
      mIView.setEsnHint(esnHint, mSupportCity.getEsnLen());
    } else {
      mIView.setVinVisible(false);
      mIView.setEsnVisible(false);
    }
  }


  /**
   * The plate is checked without its area prefix, so 6 or 7 characters pass. The engine number and
   * VIN must match the city's required length exactly, except at 99, which only caps them at 20.
   * For example, a VIN length of 6 with "AB12345" typed fails.
   */
  @Override
  protected boolean checkParamsIllegal(CityCondition city, String lpn, String vin, String esn) {
    boolean illegal = false;
    boolean lpnIllegal = false;
    boolean esnIllegal = false;
    boolean vinIllegal = false;
    lpnIllegal = lpn.length() != 6 && lpn.length() != 7;
    esnIllegal = city.getEsnLen() == 99 ? esn.length() > MAX_ESN_COUNT
        : esn.length() != city.getEsnLen();
    vinIllegal = city.getVinLen() == 99 ? vin.length() > MAX_VIN_COUNT
        : vin.length() != city.getVinLen();
    if (lpnIllegal || esnIllegal || vinIllegal) {
      illegal = true;
      mIView.showIllegalParamTips(city, lpnIllegal, esnIllegal, vinIllegal);
    }
    return illegal;
  }
}
