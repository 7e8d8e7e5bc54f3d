/*
 * Holds the state and logic shared by the add and edit car screens: the loaded license areas, the
 * province query conditions, the selected area position and the chosen model. start() loads the
 * license areas and hands them to the subclass's onLicenseAreaInit. Lookup helpers map an area to
 * its province condition and a typed plate to a city condition. getCarRequestParam builds the
 * request from the view's fields once the subclass's validation has passed. The constructor
 * registers this presenter with the view, so the view can call back from then on.
 */
package com.sohu.auto.violation.presenter;

import android.support.annotation.Nullable;

import com.sohu.auto.base.localstorage.entity.CityCondition;
import com.sohu.auto.base.localstorage.entity.ProvinceCondition;
import com.sohu.auto.violation.contract.AddEditCarContract;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.entity.CarRequestParam;
import com.sohu.auto.violation.entity.LicenseArea;
import com.sohu.auto.violation.repository.CarRepository;
import com.sohu.auto.violation.repository.LocationRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public abstract class EditCarPresenter implements AddEditCarContract.IPresenter {
  /**
   * Caps on VIN and engine-number length, used only when a city condition's required length is 99.
   */
  protected static final int MAX_VIN_COUNT = 20;
  protected static final int MAX_ESN_COUNT = 20;
  AddEditCarContract.IView mIView;
  CarRepository mCarRepository;
  List<LicenseArea> mLicenseAreas;
  /**
   * Index into mLicenseAreas; getCarRequestParam uses it to pick the plate prefix, so it must
   * point at an area that exists.
   */
  int mCurrentConditionPos;
  ProvinceCondition mCurrentProvinceCondition;
  LocationRepository mLocationRepository;
  List<ProvinceCondition> mProvinceConditions;
  String mModelID;
  String mBrandID;

  public EditCarPresenter(AddEditCarContract.IView view, CarRepository carRepository,
      LocationRepository locationRepository) {
    this.mIView = view;
    mCarRepository = carRepository;
    mLocationRepository = locationRepository;
    mIView.setPresenter(this);
    mLicenseAreas = new ArrayList<>();
    mProvinceConditions = new ArrayList<>();
  }

  @Override
  public void start() {
    // Completion is ignored; only a delivered list starts setup, and an error shows a tip and
    // closes the page.
    mLocationRepository.getConditions().subscribe(new Subscriber<List<LicenseArea>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        mIView.showTips("车牌地区加载失败");
        mIView.closePage(null, null);
      }

      @Override
      public void onNext(List<LicenseArea> licenseAreas) {
        onLicenseAreaInit(licenseAreas);
      }
    });
  }

  /**
   * Gets the list exactly as loaded; subclasses decide when to copy it into mLicenseAreas.
   */
  protected abstract void onLicenseAreaInit(List<LicenseArea> licenseAreas);

  @Override
  public List<LicenseArea> getLicenseAreas() {
    return mLicenseAreas;
  }

  @Override
  public void setCurrentLicenseAreaPos(int licenseAreaPos) {
    mCurrentConditionPos = licenseAreaPos;
  }

  @Override
  public void selectModelResult(String brandName, String brandId, String modelName,
      String modelId) {
    mModelID = modelId;
    mBrandID = brandId;
  }

  @Override
  public void onLpnTextChange(CharSequence s) {

  }

  @Override
  public void register() {

  }

  @Override
  public int getCurrentLicenseAreaPos() {
    return mCurrentConditionPos;
  }

  /**
   * The VIN and engine number are upper-cased and validated before the area prefix is added, so
   * validators see only the typed plate. For example, area short name "京" and typed "a12345" send
   * the plate "京A12345". It returns null for a null city or invalid input.
   */
  @Nullable
  protected CarRequestParam getCarRequestParam(CityCondition city) {
    CarRequestParam param = null;
    if (city != null) {
      String lpn = mIView.getLpn().toUpperCase();
      String vin = mIView.getVin().toUpperCase();
      String esn = mIView.getEsn().toUpperCase();
      boolean illegal = checkParamsIllegal(city, lpn, vin, esn);
      if (!illegal) {
        lpn = mLicenseAreas.get(mCurrentConditionPos).getShortName() + lpn;
        param = new CarRequestParam(lpn, esn, vin, mModelID);
      }
    }
    return param;
  }

  /**
   * Matches by comparing each province's abbreviation to the area's short name and returns the
   * first match. It returns null when none matches, and it needs a non-null area.
   */
  protected ProvinceCondition getCurrentProvinceCondition(LicenseArea currentLicenseArea) {
    ProvinceCondition currentProvinceConditions = null;
    for (ProvinceCondition condition : mProvinceConditions) {
      if (condition.getAbbr().equals(currentLicenseArea.getShortName())) {
        currentProvinceConditions = condition;
        break;
      }
    }
    return currentProvinceConditions;
  }

  /**
   * Expects mCurrentProvinceCondition to be non-null. An empty plate yields null. A province whose
   * only city has a prefix equal to the province abbreviation accepts any plate. Otherwise the
   * first city whose prefix, minus its first character, equals the plate's first character wins;
   * for a prefix "XB" a plate "B12345" matches.
   */
  protected CityCondition getSupportCityCondition(CharSequence s) {
    CityCondition supportCity = null;
    if (s.length() == 0) {
      return supportCity;
    }
    List<CityCondition> cities = mCurrentProvinceCondition.getCities();
    if (cities.size() == 1 && cities.get(0).getPrefix()
        .equals(mCurrentProvinceCondition.getAbbr())) {
      return cities.get(0);
    }
    for (CityCondition city : cities) {
      if (city.getPrefix().substring(1).equals(s.toString().substring(0, 1))) {
        supportCity = city;
        break;
      }
    }
    return supportCity;
  }

  @Override
  public void delete() {

  }

  /**
   * Asks the subclass whether anything was entered; if so, a confirm dialog is shown instead of
   * closing at once.
   */
  @Override
  public void back() {
    if (isCarInfoModified()) {
      mIView.showModifyDialog();
    } else {
      mIView.closePage(null, null);
    }
  }

  protected abstract boolean isCarInfoModified();

  protected abstract boolean checkParamsIllegal(CityCondition city, String lpn, String vin,
      String esn);

  @Override
  public void unregister() {

  }

  @Override
  public abstract Car getCar();
}
