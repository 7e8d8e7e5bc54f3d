/*
 * Drives a summary screen for one car model id. It loads the summary for a city, records the model
 * as recently viewed, tracks whether it is favourited, reports how many trims are being compared,
 * picks a default trim and builds share content. Network and database results arrive through
 * subscribers that push into the view, and every failure callback is empty, so a failed call
 * leaves the view unchanged. The loaded summary in mSummary and the share URL in mShareUrl are
 * shared state that favouriting and the share mission depend on, so those calls only act after a
 * summary has loaded.
 */
package com.sohu.auto.searchcar.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.searchcar.contract.ModelSummaryContract2;
import com.sohu.auto.searchcar.entity.DBSubscriber;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.searchcar.entity.grand.CarSummaryModel;
import com.sohu.auto.searchcar.repository.ModelSummaryFeedRepository;
import com.sohu.auto.social.ShareContent;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CarModelSummaryPresenter implements ModelSummaryContract2.IPresenter {

    private ModelSummaryContract2.IView mIView;
    private ModelSummaryFeedRepository mRepository;

    private Context mContext;

    private String mModelId;
    /**
     * Starts false and is changed only by getFavourStatus and the add and remove callbacks, so
     * favour() needs getFavourStatus to have run first to pick the right branch.
     */
    private boolean mIsFavourite;
    private HashMap<String, String> mUMengMap = new HashMap<>();
    /**
     * Stays null until getShareContent runs with a loaded summary, and doShareMission does nothing
     * while it is empty.
     */
    private String mShareUrl;
    /**
     * Holds the last non-null summary; until it is set, getShareContent returns null and
     * addFavourite skips its request.
     */
    private CarSummaryModel mSummary;
    private MissionRepository mMissionRepository;

    public CarModelSummaryPresenter(ModelSummaryContract2.IView iView, ModelSummaryFeedRepository repository, MissionRepository missionRepository, String modelId) {
        mIView = iView;
        mRepository = repository;
        mMissionRepository = missionRepository;

        mModelId = modelId;
        // The view must be a BaseFragment, because this cast throws ClassCastException otherwise;
        // its context is read once here and used for later toasts.
        mContext = ((BaseFragment) iView).getContext();
        mIView.setPresenter(this);
    }


    @Override
    public void start() {
        // Loads data for the current city and refreshes the comparison count; favourite status is
        // not fetched here and needs its own getFavourStatus call.
        loadCarSummary(CityHelper.getInstance().getCurrentCityCode());
        getCompareCount();
    }

    @Override
    public void loadCarSummary(String cityCode) {
        mRepository.getCarSummaryModel(mModelId, cityCode).subscribe(new NetSubscriber<CarSummaryModel>() {
            @Override
            public void onSuccess(CarSummaryModel summary) {
                // A null summary changes nothing and keeps any earlier one; otherwise the view is
                // updated before the summary is stored and added to history.
                if (summary != null) {
                    mIView.onLoadCarSummary(summary);
                    mSummary = summary;

                    //添加到最近浏览的车型
                    addToCarHistory(summary);
                }
            }

            @Override
            public void onFailure(NetError error) {

            }
        });
    }

    @Override
    public void getFavourStatus() {
        mRepository.getFavouriteStatus(mModelId).subscribe(new DBSubscriber<SearchByConditionCar>() {
            @Override
            public void onSuccess(SearchByConditionCar conditionCar) {
                // Any non-null stored record counts as favourited, and a null result means not
                // favourited.
                mIsFavourite = conditionCar != null;
                mIView.updateFavourite(mIsFavourite);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @Override
    public void favour() {
        // Toggles by the cached flag rather than asking storage again.
        if (mIsFavourite) {
            cancelFavourite();
        } else {
            addFavourite();
        }
    }

    @Override
    public void doShareMission() {
        // mShareUrl is set only by getShareContent, so the mission request is skipped until share
        // content has been built from a loaded summary.
        if (!TextUtils.isEmpty(mShareUrl)) {
            mMissionRepository.requestShareMission(mShareUrl, new MissionRepository.RequestMissionCallback() {
                @Override
                public void onMissionStartSuccess() {

                }

                @Override
                public void onMissionCompleteSuccess(MissionResponse missionResponse) {
                    mIView.onMissionShareSuccess(missionResponse);
                }

                @Override
                public void onMissionFail(NetError error) {

                }
            });
        }
    }


    @Override
    public void getCompareCount() {
        mRepository.getComparingTrimCount().subscribe(new DBSubscriber<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                mIView.updateCompareCount(count);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @Override
    public void loadDefaultTrim() {
        // Integer.valueOf needs mModelId to be decimal integer text and throws
        // NumberFormatException otherwise.
        mRepository.getAllTrims(Integer.valueOf(mModelId), CityHelper.getInstance().getCurrentCityCode()).subscribe(new NetSubscriber<LinkedHashMap<String, List<Trim>>>() {
            @Override
            public void onSuccess(LinkedHashMap<String, List<Trim>> map) {
                // Groups are visited in the map's insertion order, and the first trim of the first
                // non-empty group wins; with groups [] then [t5, t6], t5 is sent.
                Collection<List<Trim>> values = map.values();
                for (List<Trim> value : values) {
                    if (value != null && !value.isEmpty()) {
                        mIView.onLoadDefaultTrim(value.get(0));
                        return;
                    }
                }

                //没有默认trim的车就写一个
                Trim trim = new Trim();
                trim.setId(1);
                mIView.onLoadDefaultTrim(trim);

            }

            @Override
            public void onFailure(NetError error) {

            }
        });
    }

    @Override
    public ShareContent getShareContent() {
        if (mSummary == null) {
            return null;
        }

        String imageUrl;
        // Uses the app logo when the summary has no focus picture.
        if (StringUtils.isEmpty(mSummary.picFocusUrl)) {
            imageUrl = DebugConfig.SOHU_AUTO_LOGO;
        } else {
            imageUrl = mSummary.picFocusUrl;
        }

        // A null brand or model part becomes an empty string, so brand "X" with a null name gives
        // "X".
        String modelName = (mSummary.rootBrandName == null ? "" : mSummary.rootBrandName)
                + (mSummary.name == null ? "" : mSummary.name);
        if (StringUtils.isEmpty(modelName)) {
            modelName = "";
        }

        String defaultContent = String.format("点击查看【%s】更多信息（分享自搜狐违章查询Android客户端）", modelName);
        String title = modelName;

        // The price range is added only when both bounds exist; with bounds 10.5 and 15 the title
        // becomes the name followed by "  10.5-15万".
        if (mSummary.minPriceLocal != null && mSummary.maxPriceLocal != null) {
            title = title + String.format("  %s-%s万", mSummary.minPriceLocal, mSummary.maxPriceLocal);
        }

        // Side effect: stores the share URL that doShareMission later reports, built by putting
        // the model id into the configured URL pattern.
        mShareUrl = String.format(DebugConfig.SHARE_MODELS_URL, mModelId);

        return new ShareContent("搜狐违章查询分享：" + title, imageUrl, defaultContent, mShareUrl);
    }

    private void addFavourite() {
        // When not logged in, the login screen opens and nothing is stored, so the user has to
        // favourite again after logging in.
        if (!Session.getInstance().isLogin()) {
            RouterManager.getInstance().startActivity("/account/login");
            return;
        }

        // Without a loaded summary the request is skipped. Favourites take the root brand id and
        // name, while history entries take brandId and brandName.
        if (mSummary != null) {
            SearchByConditionCar collectModel = new SearchByConditionCar();
            collectModel.brandId = String.valueOf(mSummary.rootBrandId);
            collectModel.setBrandName(mSummary.rootBrandName);
            collectModel.modelId = "" + mModelId;
            collectModel.setModelName(mSummary.name);
            collectModel.minPrice = String.valueOf(mSummary.minPriceLocal);
            collectModel.maxPrice = String.valueOf(mSummary.maxPriceLocal);
            collectModel.modelUrl = mSummary.picFocusUrl;

            mRepository.getAddFavourObservable(collectModel).subscribe(new DBSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // The flag follows the repository's result, and the toast and analytics event
                    // fire only when the add reported true.
                    mIsFavourite = aBoolean;
                    mIView.updateFavourite(mIsFavourite);
                    if (!mIsFavourite) {
                        return;
                    }
                    ToastUtils.show(mContext, "收藏成功");

                    //友盟事件
                    mUMengMap.clear();
                    // The map is shared across events, so it is cleared first to hold just this
                    // event's Type key.
                    mUMengMap.put("Type", "Collection");
                    MobclickAgent.onEvent(BaseApplication.getBaseApplication().getApplicationContext(), "Car_info", mUMengMap);

                }

                @Override
                public void onFailure(Throwable error) {

                }
            });
        }
    }


    private void cancelFavourite() {
        mRepository.getRemoveModelByID(mModelId).subscribe(new DBSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A true result means the record was removed, so the flag becomes false; the toast
                // and event fire whatever the result was.
                mIsFavourite = !aBoolean;
                mIView.updateFavourite(mIsFavourite);
                ToastUtils.show(mContext, "取消收藏");

                //友盟事件
                mUMengMap.clear();
                mUMengMap.put("Type", "Cancel_collection");
                MobclickAgent.onEvent(BaseApplication.getBaseApplication().getApplicationContext(), "Car_info", mUMengMap);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }


    private void addToCarHistory(CarSummaryModel summary) {
        SearchByConditionCar conditionCar = new SearchByConditionCar();
        conditionCar.brandId = String.valueOf(summary.brandId);
        conditionCar.brandName = summary.brandName;
        // Records the viewing time in milliseconds since the epoch.
        conditionCar.createTime = System.currentTimeMillis();
        conditionCar.maxPrice = String.valueOf(summary.maxPriceLocal);
        conditionCar.minPrice = String.valueOf(summary.minPriceLocal);
        conditionCar.modelId = String.valueOf(summary.id);
        conditionCar.modelUrl = summary.picFocusUrl;
        conditionCar.setModelName(summary.name);
        // Subscribed with no callbacks, so the outcome of the history write is ignored.
        mRepository.addModelToHistory(conditionCar).subscribe();
    }
}
