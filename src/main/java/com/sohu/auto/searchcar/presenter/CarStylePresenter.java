/*
 * Drives a car trim detail screen: it fetches the trim's info for the current city, pushes the
 * pieces to the view, then fetches dealers, and tracks whether the trim is in the comparison list
 * and whether its model is favorited. The share, compare and favor actions all read mInfo, which
 * is set only when loadCarInfo succeeds, so they do nothing before then. start() runs the first
 * load; onResume() reloads info if the selected city changed, then refreshes favor state,
 * comparison count and comparison state. Database results arrive through DBSubscriber and network
 * results through ResponseSubscriber.
 */
package com.sohu.auto.searchcar.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.CarStyleContact;
import com.sohu.auto.searchcar.entity.CarCompareTrimItem;
import com.sohu.auto.searchcar.entity.CarStyleInfoModel;
import com.sohu.auto.searchcar.entity.DBSubscriber;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;
import com.sohu.auto.searchcar.entity.TrimDealer;
import com.sohu.auto.searchcar.event.CompareCarEvent;
import com.sohu.auto.searchcar.repository.CarStyleRepository;
import com.sohu.auto.social.ShareContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarStylePresenter implements CarStyleContact.CarStylePresenter {
    private CarStyleContact.CarStyleView mView;
    private CarStyleRepository mRepository;
    private MissionRepository mMissionRepository;
    /**
     * Starts false and turns true only after the model lookup finds a record or a collect
     * succeeds; doFavor uses it to choose between adding and removing.
     */
    private boolean isFavor = false;
    /**
     * Mirrors whether a comparison record for mTrimId exists; set by getIsAddCompare and by the
     * addToCompare callbacks.
     */
    private boolean isAddCompare;
    private String mTrimId;
    /**
     * City code read at construction and replaced in isChangeCity; both the info and dealer
     * requests use it.
     */
    private String mCityId;
    private String mModelId;
    /**
     * Last loaded trim info; null until loadCarInfo succeeds.
     */
    private CarStyleInfoModel mInfo;
    /**
     * Built by share(); requestShareMisson needs its url, so it does nothing until share has run
     * with loaded info.
     */
    private ShareContent mShareContent;

    public CarStylePresenter(CarStyleContact.CarStyleView view, CarStyleRepository repository, MissionRepository missionRepository, String trimId,
                             String mModelId) {
        mTrimId = trimId;
        mView = view;
        mRepository = repository;
        mMissionRepository = missionRepository;
        // The city is read once here; later changes are detected by comparing the current city
        // against this value in isChangeCity.
        mCityId = CityHelper.getInstance().getCurrentCityCode();
        this.mModelId = mModelId;
        mView.setPresenter(this);
    }

    @Override
    public String getTrimId() {
        return mTrimId;
    }

    @Override
    public void start() {
        // The three requests run independently, so their callbacks can reach the view in any
        // order.
        mView.startLoading();
        loadCarInfo();
        loadPkCount();
        getIsAddCompare();
    }

    private void getIsAddCompare() {
        mRepository.getTrimByID(mTrimId).subscribe(new DBSubscriber<CarCompareTrimItem>() {
            @Override
            public void onSuccess(CarCompareTrimItem trimItem) {
                // A null lookup result means no comparison record exists; on failure the flag and
                // the view stay as they were.
                isAddCompare = trimItem == null ? false : true;
                mView.showCompare(isAddCompare);
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    @Override
    public void loadCarInfo() {
        mRepository.getCarInfo(mTrimId, mCityId).subscribe(new ResponseSubscriber<CarStyleInfoModel>() {
            @Override
            public void onSuccess(CarStyleInfoModel trimsInfoModel) {
                mView.showCarInfo(trimsInfoModel);
                mView.showParamOutward(trimsInfoModel.getConfig());
                mView.showParamControl(trimsInfoModel.getConfig());
                // The buy-car section is shown only when loan data is present.
                if (trimsInfoModel.getLoans() != null)
                    mView.showBuyCar(trimsInfoModel);
                mInfo = trimsInfoModel;
                // Dealers are requested only after info succeeds, so a failed info load leaves the
                // dealer section untouched.
                loadDealers(mCityId);
            }

            @Override
            public void onFailure(Throwable e) {
                mView.showError();
            }
        });
    }

    @Override
    public void share(Context context) {
        if (mInfo != null) {
            String imageUrl;
            // Falls back to the default logo constant when the trim has no logo URL.
            if (StringUtils.isEmpty(mInfo.getUrlLogo()))
                imageUrl = DebugConfig.SOHU_AUTO_LOGO;
            else
                imageUrl = mInfo.getUrlLogo();
            // Brand and model names are joined with no space, then a space and the trim name:
            // brand "A", model "B", trim "C" gives "AB C".
            String modelInfo = String.format("%s %s",
                    mInfo.getRootBrandNameZh() + mInfo.getModelNameZh()
                    , mInfo.getNameZh());
            // The description is formatted before the price is appended, so only the title carries
            // the price.
            String shareContent = String.format(context.getString(R.string.share_model_desc_template), modelInfo);
            // The price text comes from getMaxDprice and is null when that is null; it is appended
            // with a leading space unless it equals the literal checked below.
            String lowprice = mInfo.getMaxDprice() == null ? null : String.valueOf(mInfo.getMaxDprice());
            if (lowprice != null && !lowprice.equals("已停产")) {
                modelInfo += String.format(" %s", lowprice);
            }
            mShareContent = new ShareContent(context.getString(R.string.share_car_header) + modelInfo,
                    imageUrl, shareContent,
                    String.format(DebugConfig.SHARE_TRIMS_URL, mTrimId));

            mView.showShare(mShareContent);
        }
    }

    @Override
    public void addToCompare() {
        if (mInfo != null) {
            // Acts as a toggle: an existing record is deleted, otherwise a new one is built from
            // mInfo and stored.
            if (isAddCompare) {
                mRepository.deleteTrim(mTrimId).subscribe(new DBSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        isAddCompare = false;
                        mView.showCompare(false);
                        loadPkCount();
                        // The event after a deletion carries an item with only trimId set, and
                        // passes the same true flag that additions use.
                        CarCompareTrimItem item = new CarCompareTrimItem();
                        item.trimId = mTrimId;
                        EventBus.getDefault().post(new CompareCarEvent(item, true));
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
            } else {
                // Declared final so the callback can post this same item in the event.
                final CarCompareTrimItem item = new CarCompareTrimItem();
                item.isSelect = 1;
                item.modelId = mModelId;
                item.trimUrl = mInfo.getUrlLogo();
                item.modelName = mInfo.getRootBrandNameZh() + mInfo.getModelNameZh();
                item.trimId = mTrimId;
                item.trimName = mInfo.getNameZh();
                item.trimYear = String.valueOf(mInfo.getYear());
                mRepository.addTrim(item).subscribe(new DBSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        isAddCompare = true;
                        mView.showCompare(true);
                        // The count is reloaded after each change so the displayed number follows
                        // the stored records.
                        loadPkCount();
                        EventBus.getDefault().post(new CompareCarEvent(item, true));
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
            }
        }
    }

    @Override
    public void doFavor() {
        if (mInfo != null) {
            if (isFavor) {
                removeFavorModel();
            } else {
                favorModel();
            }
        }
    }

    private void loadFavor() {
        // A model record in the database means the model is favorited; unlike the trim lookups,
        // this query goes through the defaultDBConfig transform.
        mRepository.getModelByID(mModelId)
                .compose(TransformUtils.<SearchByConditionCar>defaultDBConfig())
                .subscribe(new DBSubscriber<SearchByConditionCar>() {
                    @Override
                    public void onSuccess(SearchByConditionCar searchByConditionCar) {

                        isFavor = searchByConditionCar == null ? false : true;
                        mView.showFavor(isFavor);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    private void favorModel() {
        SearchByConditionCar collectModel = new SearchByConditionCar();
        // Ids and prices are stored as strings by concatenating with an empty string.
        collectModel.brandId = "" + mInfo.getRootBrandId();
        collectModel.setBrandName(mInfo.getRootBrandNameZh());
        collectModel.modelId = mModelId;
        collectModel.setModelName(mInfo.getModelNameZh());
        collectModel.minPrice = "" + mInfo.getMinDprice();
        collectModel.maxPrice = "" + mInfo.getMaxDprice();
        collectModel.modelUrl = mInfo.getUrlLogo();
        mRepository.collectModel(collectModel).compose(TransformUtils.<Boolean>defaultDBConfig()).subscribe(new DBSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // State changes only when the repository reports true; false or failure leaves the
                // button as it was.
                if (aBoolean) {
                    isFavor = true;
                    mView.showFavor(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    private void removeFavorModel() {
        mRepository.deleteModelByID(mModelId).compose(TransformUtils.<Boolean>defaultDBConfig()).subscribe(new DBSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    isFavor = false;
                    mView.showFavor(false);
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    @Override
    public void loadPkCount() {
        mRepository.getRecordCount().subscribe(new DBSubscriber<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // A null count is ignored and the previous value stays on screen.
                if (integer != null)
                    mView.updatePkCount(integer);
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    @Override
    public void loadDealers(String cityCode) {
        // Integer.valueOf throws NumberFormatException if mTrimId is not a decimal integer.
        mRepository.getTrimDealers(Integer.valueOf(mTrimId), mCityId, 3)
                .subscribe(new ResponseSubscriber<List<TrimDealer>>() {
                    @Override
                    public void onSuccess(List<TrimDealer> trimDealers) {
                        // A null or empty list and a failed request both hide the dealer section.
                        if (trimDealers == null || trimDealers.size() < 1) {
                            mView.hideTrimDealers();
                        } else {
                            mView.showTrimDealers(trimDealers);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideTrimDealers();
                    }
                });
    }

    @Override
    public void onResume() {
        // The city check runs first, so a city change starts the info and dealer reload before the
        // other refreshes.
        isChangeCity();
        loadFavor();
        loadPkCount();
        getIsAddCompare();
    }

    @Override
    public void requestShareMisson() {
        if (mShareContent != null) {
            // Only completion and failure reach the view; the start callback does nothing.
            mMissionRepository.requestShareMission(mShareContent.url, new MissionRepository.RequestMissionCallback() {
                @Override
                public void onMissionStartSuccess() {

                }

                @Override
                public void onMissionCompleteSuccess(MissionResponse response) {
                    mView.completeMissionSuccess(response);
                }

                @Override
                public void onMissionFail(NetError error) {
                    mView.completeMissionFail(error);
                }
            });
        }
    }

    private void isChangeCity() {
        // TextUtils.equals treats two nulls as equal and one null as different; on a change the
        // loading state and new city name are shown before info is reloaded for the new city.
        if (!TextUtils.equals(CityHelper.getInstance().getCurrentCityCode(), mCityId)) {
            mCityId = CityHelper.getInstance().getCurrentCityCode();
            mView.startLoading();
            mView.showCityName(CityHelper.getInstance().getCurrentCityName());
            loadCarInfo();
        }
    }
}
