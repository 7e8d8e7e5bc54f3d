/*
 * Edits an existing car. It loads the car by id, fills the form, resolves the province and city
 * rules that decide whether the VIN and engine number fields are shown, and sends updates or
 * deletions. Loading is one chain started by onLicenseAreaInit: getCarById, then
 * getProvinceConditionsAfterGetCar, then onSuccess. The middle step stores mCar and takes province
 * conditions from local storage or the network; onSuccess works out the current province and the
 * two fields. mCar, mSupportCity and the inherited mCurrentConditionPos are set along that chain
 * and read later by save() and isCarInfoModified(). Network calls run only while the refresh token
 * has not expired.
 */
package com.sohu.auto.violation.presenter;

import com.sohu.auto.base.localstorage.entity.CityCondition;
import com.sohu.auto.base.localstorage.entity.ProvinceCondition;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.violation.contract.AddEditCarContract;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.entity.CarRequestParam;
import com.sohu.auto.violation.entity.LicenseArea;
import com.sohu.auto.violation.repository.CarRepository;
import com.sohu.auto.violation.repository.LocationRepository;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import rx.Observable;

import timber.log.Timber;

public class UpdateCarPresenter extends EditCarPresenter
{
    /**
     * Rules for the car's city, set by initVinAndEsnView. While it is null, save() shows a tip
     * instead of updating.
     */
    CityCondition mSupportCity;
    /**
     * The car as returned by the server; null until the load chain gets a successful reply.
     */
    Car mCar;
    public Integer mCarId;

    public UpdateCarPresenter(AddEditCarContract.IView iView, Integer carId, CarRepository mCarRepository,
            LocationRepository locationRepository)
    {
        super(iView, mCarRepository, locationRepository);
        mCarId = carId;
    }

    @Override
    protected void onLicenseAreaInit(List<LicenseArea> licenseAreas)
    {
        // The list is replaced first because getLicenseArea, called later in the chain, searches
        // it.
        mLicenseAreas.clear();
        mLicenseAreas.addAll(licenseAreas);
        // With an expired refresh token nothing loads and initDataComplete is not called from
        // here.
        if (!Session.getInstance().isRefreshTokenExpired())
        {
            mCarRepository.getCarById(Session.getInstance().getAuthToken(), mCarId)
                    .flatMap(this::getProvinceConditionsAfterGetCar).subscribe(
                            new NetSubscriber<List<ProvinceCondition>>()
                            {
                                @Override
                                public void onSuccess(List<ProvinceCondition> provinceConditions)
                                {
                                    mIView.initDataComplete();
                                    mProvinceConditions.clear();
                                    mProvinceConditions.addAll(provinceConditions);
                                    // The plate's first character is the area short name; for lpn
                                    // 'AB1234' the area is 'A'. getLicenseArea also moves
                                    // mCurrentConditionPos to that area, and mCar is already set
                                    // by the flatMap step.
                                    LicenseArea area = getLicenseArea(mCar.getLpn().substring(0, 1));
                                    mCurrentProvinceCondition = getCurrentProvinceCondition(area);
                                    // Must run after mCurrentProvinceCondition is set, because
                                    // initVinAndEsnView reads it.
                                    initVinAndEsnView();
                                    mIView.setDefaultLicenseArea(area);
                                    mIView.setSaveBtnEnable(true);
                                }

                                @Override
                                public void onFailure(NetError error)
                                {
                                    // Every failure, including the wrapped error body from
                                    // getProvinceConditionsAfterGetCar, only ends the loading
                                    // state; the save button is not enabled.
                                    Timber.d(error.toString());
                                    mIView.initDataComplete();
                                }
                            });
        }
    }

    private void initVinAndEsnView()
    {
        // Without a province condition or a matching city, both fields are hidden.
        if (mCurrentProvinceCondition != null)
        {
            // Passes the plate without its first character, e.g. 'B1234' for 'AB1234'.
            mSupportCity = getSupportCityCondition(mCar.getLpn().substring(1));
            if (mSupportCity != null)
            {
                // A length of 0 means the field is not used. Clearing it on mCar makes
                // isCarInfoModified compare against an empty value.
                if (mSupportCity.getVinLen() == 0)
                {
                    mCar.setVin("");
                }
                if (mSupportCity.getEsnLen() == 0)
                {
                    mCar.setEsn("");
                }
                mIView.setVinVisible(mSupportCity.getVinLen() > 0);
                mIView.setEsnVisible(mSupportCity.getEsnLen() > 0);
                mIView.initVinAndEsn(mSupportCity.getVinLen() > 0 ? mCar.getVin() : "",
                        mSupportCity.getEsnLen() > 0 ? mCar.getEsn() : "");
                String vinTips;
                String esnTips;
                // A length of 99 selects a hint with no count. Any other length is put into the
                // hint text, e.g. 17 gives the prefix, 17 and the suffix.
                if (mSupportCity.getVinLen() == 99)
                {
                    vinTips = "请输入全部车架号";
                }
                else
                {
                    vinTips = "请输入车架号后" + mSupportCity.getVinLen() + "位";
                }

                if (mSupportCity.getEsnLen() == 99)
                {
                    esnTips = "请输入全部发动机号";
                }
                else
                {
                    esnTips = "请输入发动机号后" + mSupportCity.getEsnLen() + "位";
                }

                mIView.setVinHint(vinTips, mSupportCity.getVinLen());
                mIView.setEsnHint(esnTips, mSupportCity.getEsnLen());
            }
            else
            {
                mIView.setVinVisible(false);
                mIView.setEsnVisible(false);
            }
        }
        else
        {
            mIView.setVinVisible(false);
            mIView.setEsnVisible(false);
        }
    }

    /**
     * Runs inside flatMap. On a successful reply it stores mCar and fills the form before province
     * conditions are fetched, so onSuccess can rely on mCar. Locally stored conditions are used
     * when present; otherwise they come from the location repository. A failed reply becomes an
     * error carrying the error body text, or the IOException raised while reading it.
     */
    private Observable<? extends Response<List<ProvinceCondition>>> getProvinceConditionsAfterGetCar(
            Response<Car> carResponse)
    {
        Observable<? extends Response<List<ProvinceCondition>>> observable;
        if (carResponse.isSuccessful())
        {
            mCar = carResponse.body();
            // Shows the area early; onSuccess sets it again after the province conditions arrive.
            mIView.setDefaultLicenseArea(getLicenseArea(mCar.getLpn().substring(0, 1)));
            mIView.initEditCarView(mCar);
            List<ProvinceCondition> provinceConditions = mIView.loadLocalProvinceConditions();
            if (provinceConditions == null)
            {
                observable = mLocationRepository.getProvinceConditions();
            }
            else
            {
                observable = Observable.just(Response.success(provinceConditions));
            }
        }
        else
        {
            try
            {
                observable = Observable.error(new Throwable(carResponse.errorBody().string()));
            }
            catch (IOException e)
            {
                observable = Observable.error(e);
            }
        }
        return observable;
    }

    /**
     * Left empty: this class gets province conditions through the car-loading chain instead.
     */
    @Override
    public void getProvinceConditions(List<LicenseArea> licenseAreas)
    {

    }

    /**
     * Linear search by short name. A match also stores its index in mCurrentConditionPos, which
     * isCarInfoModified uses; no match returns null and leaves the index unchanged.
     */
    private LicenseArea getLicenseArea(String area)
    {
        LicenseArea licenseArea = null;
        for (int i = 0; i < mLicenseAreas.size(); i++)
        {
            licenseArea = mLicenseAreas.get(i);
            if (licenseArea.getShortName().equals(
                    area))
            {
                mCurrentConditionPos = i;
                return mLicenseAreas.get(mCurrentConditionPos);
            }
        }
        return null;
    }

    @Override
    public void save()
    {
        if (mCar != null)
        {
            // With no supported city, the tip names the full area when no province condition was
            // found. Otherwise it names the stored plate's first two characters, and only when the
            // plate field in the form is not empty.
            if (mSupportCity == null)
            {
                if (mCurrentProvinceCondition == null)
                {
                    LicenseArea area = getLicenseArea(mCar.getLpn().substring(0, 1));
                    if (area != null)
                    {
                        mIView.showTips("暂不支持" + area.getFullName() + "地区的查询");
                    }
                }
                else if (mIView.getLpn().length() > 0)
                {
                    mIView.showTips("暂不支持" + mCar.getLpn().substring(0, 2) + "地区的查询");
                }
            }
            else
            {
                CarRequestParam param = getCarRequestParam(mSupportCity);
                // A null param sends nothing.
                if (param != null)
                {
                    updateCar(param);
                }
            }
        }
    }

    /**
     * Checks only the VIN and engine number. A field the city requires (length above 0) is illegal
     * when it is empty or longer than 20 characters. Example: vinLen 6 with vin '' is illegal,
     * while vinLen 0 accepts any vin.
     */
    @Override
    protected boolean checkParamsIllegal(CityCondition condition, String lpn, String vin, String esn)
    {
        boolean isParamsIllegal = false;
        boolean esnIllegal = condition.getEsnLen() > 0 && (esn
                .length() == 0 || esn.length() > 20);
        boolean vinIllegal = condition.getVinLen() > 0 && (vin
                .length() == 0 || vin.length() > 20);
        if (esnIllegal || vinIllegal)
        {
            mIView.showIllegalParamTips(condition, true, esnIllegal, vinIllegal);
            isParamsIllegal = true;
        }
        return isParamsIllegal;
    }

    private void updateCar(CarRequestParam param)
    {
        if (!Session.getInstance().isRefreshTokenExpired())
        {
            // On success the view moves to the violation detail for this car id with the tag
            // 'update'.
            mCarRepository.update(Session.getInstance().getAuthToken(), mCarId, param)
                    .subscribe(new NetSubscriber<Void>()
                    {
                        @Override
                        public void onSuccess(Void aVoid)
                        {
                            mIView.toViolationDetailActivity(mCarId, "update");
                        }

                        @Override
                        public void onFailure(NetError error)
                        {
                            // Errors with code unknown_error show no tip; every other error shows
                            // the server message.
                            if (!"unknown_error".equals(error.code))
                            {
                                mIView.showTips(error.message);
                            }
                        }
                    });
        }
    }

    @Override
    protected boolean isCarInfoModified()
    {
        // No areas loaded, or no car loaded, counts as unmodified.
        if (mLicenseAreas.size() == 0)
        {
            return false;
        }
        // Rebuilds the full plate from the selected area and the typed remainder, e.g. area 'A'
        // plus 'b1234' gives 'AB1234'. The result is compared case-insensitively with the stored
        // car.
        String lpn = mLicenseAreas.get(mCurrentConditionPos).getShortName() + mIView.getLpn().toUpperCase();
        String vin = mIView.getVin().toUpperCase();
        String esn = mIView.getEsn().toUpperCase();
        boolean isModelEqual = false;
        if (mCar == null)
        {
            return false;
        }
        String originModelId = null;
        if (mCar.getModel() != null && mCar.getModel().getId() != null)
        {
            originModelId = mCar.getModel().getId().toString();
        }
        // No model chosen in the form (mModelID null) counts as unchanged. Otherwise it must equal
        // the stored model id as text, so a car without a model never matches a chosen one.
        if (mModelID == null || (mModelID != null && mModelID.equals(originModelId)))
        {
            isModelEqual = true;
        }
        if (lpn.equalsIgnoreCase(mCar.getLpn()) && vin.equalsIgnoreCase(mCar.getVin()) &&
                esn.equalsIgnoreCase(mCar.getEsn()) && isModelEqual)
        {
            return false;
        }
        return true;
    }

    @Override
    public void delete()
    {
        // As in updateCar, nothing happens with an expired refresh token; success closes the page
        // with the tag 'delete'.
        if (!Session.getInstance().isRefreshTokenExpired())
        {
            mCarRepository.delete(Session.getInstance().getAuthToken(), mCarId).subscribe(new NetSubscriber<Void>()
            {
                @Override
                public void onSuccess(Void aVoid)
                {
                    mIView.closePage(mCarId, "delete");
                }

                @Override
                public void onFailure(NetError error)
                {
                    if (!"unknown_error".equals(error.code))
                    {
                        mIView.showTips(error.message);
                    }
                }
            });
        }
    }

    @Override
    public Car getCar()
    {
        return mCar;
    }

}
