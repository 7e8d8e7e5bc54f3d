/*
 * Drives a car model detail screen: it loads the model summary, dealers, trim years and trims for
 * the current city and pushes them into the view, while keeping the local favorite, history and
 * comparison records in step. start() shows the loading state and fetches the years. resume()
 * reloads the city, summary, dealers, comparison count, favorite state and the trims for
 * mCurrentYear. Each trim load zips the locally stored comparison trims with the server response,
 * so the view gets both the trims and the ids already being compared. Favoring, comparing and
 * sharing rely on mModelSummary and do nothing, or return null, until a summary has arrived.
 */
package com.sohu.auto.searchcar.presenter;

import android.text.TextUtils;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.searchcar.contract.ModelSummaryContract;
import com.sohu.auto.searchcar.entity.CarCompareTrimItem;
import com.sohu.auto.searchcar.entity.DBSubscriber;
import com.sohu.auto.searchcar.entity.ModelDealer;
import com.sohu.auto.searchcar.entity.ModelSummary;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.searchcar.repository.ModelSummaryRepository;
import com.sohu.auto.social.ShareContent;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;

import timber.log.Timber;

public class ModelSummaryPresenter implements ModelSummaryContract.IPresenter {
  private ModelSummaryContract.IView mIView;
  private ModelSummaryRepository mRepository;
  private MissionRepository mMissionRepository;
  /**
   * First trim of the first non-empty group in the last successful trims response. It stays null
   * until then and keeps its old value if every group is empty.
   */
  private Trim mDefaultTrim;
  private ModelSummary mModelSummary;
  /**
   * Set only by getShareContent, so requestShareMisson does nothing until a share has been built.
   */
  private String shareUrl;
  /**
   * Cached favorite state, set by loadFavor and by successful collect or delete calls; the favor()
   * toggle reads it.
   */
  private boolean favor;

  /**
   * Ids stored as text (trim.getId() + ""). The set is rebuilt from the database on each
   * successful trims load and patched after each add or remove.
   */
  private Set<String> mComparingTrimIds = new HashSet<>();

  private Integer mModelID;

  // -1 means the trims currently on sale
  private int mCurrentYear = -1;

  /**
   * The view receives this presenter before the repositories and id are assigned. Integer.valueOf
   * throws NumberFormatException for a non-numeric modelID.
   */
  public ModelSummaryPresenter(ModelSummaryContract.IView view, ModelSummaryRepository repository, MissionRepository missionRepository, String modelID) {
    mIView = view;
    mIView.setPresenter(this);
    mRepository = repository;
    mMissionRepository = missionRepository;
    mModelID = Integer.valueOf(modelID);
  }

  @Override
  public void resume() {
    // The city is read afresh on every resume, so a city changed on another screen is used for the
    // summary, dealers and trims.
    mIView.resetCity(CityHelper.getInstance().getCurrentCityName(), CityHelper.getInstance().getCurrentCityCode());
    loadModelSummary(CityHelper.getInstance().getCurrentCityCode());
    loadDealers(CityHelper.getInstance().getCurrentCityCode());
    loadComparingTrimsCount();
    loadFavor();
    // Reloads whichever year was last chosen, or the on-sale trims when it is still -1.
    getTrimsByYear(mCurrentYear);
  }

  @Override
  public String getBodyMode() {
    // Null only while no summary has loaded; otherwise the value is turned into text by
    // concatenation. getCarSize works the same way.
    return mModelSummary == null ? null : mModelSummary.getBodyMode() + "";
  }

  @Override
  public String getCarSize() {
    return mModelSummary == null ? null : mModelSummary.getCarSize() + "";
  }

  @Override
  public void requestShareMisson() {
    // Only the complete and fail callbacks reach the view; the start callback is ignored.
    if(!TextUtils.isEmpty(shareUrl)){
      mMissionRepository.requestShareMission(shareUrl, new MissionRepository.RequestMissionCallback() {
        @Override
        public void onMissionStartSuccess() {

        }

        @Override
        public void onMissionCompleteSuccess(MissionResponse missionResponse) {
          mIView.completeMissionSuccess(missionResponse);
        }

        @Override
        public void onMissionFail(NetError error) {
          mIView.completeMissionFail(error);
        }
      });
    }
  }

  @Override
  public void start() {
    // The years are fetched once here, while trims reload on every resume. The loading state is
    // ended by the summary callback.
    mIView.startLoad();
    loadYears();
  }

  private void loadFavor() {
    mRepository.getModelByID(mModelID + "").subscribe(new DBSubscriber<SearchByConditionCar>() {
      @Override
      public void onSuccess(SearchByConditionCar carDB) {
        // A non-null row means the model is stored as a favorite. This call passes false as the
        // first flag, while the toggles in favorModel and removeFavorModel pass true.
        favor = carDB != null;
        mIView.setFavor(false, favor);
      }

      @Override
      public void onFailure(Throwable error) {
        // Failures are only logged, so favor keeps its previous value.
        Timber.d("============:%s", error.toString());
      }
    });
  }


  private void loadModelSummary(String cityCode) {
    mRepository.getModelSummaries(mModelID, cityCode).subscribe(new ResponseSubscriber<ModelSummary>() {

      @Override
      public void onSuccess(ModelSummary modelSummary) {
        // Binding first stores mModelSummary before the history entry is written.
        bindModelSummaryToView(modelSummary);
        addModelToHistory(modelSummary);

      }

      @Override
      public void onFailure(Throwable error) {
        // Stops loading even on failure. mModelSummary keeps its previous value, which is null on
        // the first load.
        mIView.stopLoad();
        Timber.d("======%s",error.toString());
      }
    });
  }

  private void addModelToHistory(ModelSummary modelSummary) {
    // The history entry uses the brand id and name, while favorModel uses the root brand.
    // createTime is epoch milliseconds.
    SearchByConditionCar car = new SearchByConditionCar();
    car.brandId = modelSummary.getBrandId()+"";
    car.brandName = modelSummary.getBrandNameZh();
    car.createTime = System.currentTimeMillis();
    car.maxPrice = modelSummary.getMaxDprice()+"";
    car.minPrice = modelSummary.getMinDprice()+"";
    car.modelId = modelSummary.getId()+"";
    car.modelUrl = modelSummary.getPicFocus();
    car.setModelName(modelSummary.getNameZh());
    // Subscribing starts the insert, but nothing handles its result.
    mRepository.addModelToHistory(car).subscribe();
  }

  private void bindModelSummaryToView(ModelSummary modelSummary) {
    mModelSummary = modelSummary;
    mIView.stopLoad();
    mIView.setOwnerScore(modelSummary.getAvgScore());
    // The root brand name and model name are joined without a separator.
    mIView.setTitle(modelSummary.getRootBrandNameZh() + modelSummary.getNameZh());
    mIView.setPictureCount(modelSummary.getCountPics());
    mIView.setReferencedPrice(modelSummary.getMinDprice(), modelSummary.getMaxDprice());

    // Ranks are shown as "rank/count", for example 3 and 20 give "3/20". A null rank sends null to
    // the view instead; the sales rank below follows the same pattern.
    if(mModelSummary.getScoreRank()==null) {
      mIView.setMidRank(null,mModelSummary.getLevel());
    }
    else{
      mIView.setMidRank(mModelSummary.getScoreRank()+"/"+mModelSummary.getRankCount(),mModelSummary.getLevel());
    }
    if(mModelSummary.getSalesRank()==null){
      mIView.setSameLevelRank(null);
    }else {
      mIView.setSameLevelRank(mModelSummary.getSalesRank()+"/"+mModelSummary.getSalesCount());
    }
    mIView.setBannerImage(modelSummary.getPicFocus());
  }

  private void loadComparingTrimsCount() {
    // The count is read from the local database, and failures are ignored, which leaves the shown
    // count unchanged.
    mRepository.getComparingTrimCount().subscribe(new DBSubscriber<Integer>() {
      @Override
      public void onSuccess(Integer integer) {
        mIView.setCompareTrimCount(integer);
      }

      @Override
      public void onFailure(Throwable error) {

      }
    });
  }

  private void loadDealers(String cityCode) {
    mRepository.getModelDealers(mModelID, cityCode, null).subscribe(new ResponseSubscriber<List<ModelDealer>>() {
      @Override
      public void onSuccess(List<ModelDealer> modelDealers) {
        mIView.setDealers(modelDealers);
      }

      @Override
      public void onFailure(Throwable error) {
        Timber.d("============:%s", error.toString());
      }
    });
  }

  /**
   * zip emits one pair only after both the comparison list and the trims response have emitted. An
   * error from either source reaches only the shared observer's logging onError.
   */
  private void loadTrimsOnSale() {
    Observable<List<CarCompareTrimItem>> compareTrimObservable = mRepository.getComparingTrims();
    Observable<Response<LinkedHashMap<String, List<Trim>>>> responseTrimsObserable =
            mRepository.getAllTrimsOnSale(mModelID, CityHelper.getInstance().getCurrentCityCode());
    // The lambda receives the comparison list first, but the constructor takes the response first.
    Observable.zip(compareTrimObservable, responseTrimsObserable, (carCompareTrimItems, linkedHashMapResponse) ->
            new CompareAndResponseTrimsZip(linkedHashMapResponse,carCompareTrimItems)).subscribe(trimsZipSubscriber);
  }


  private void loadYears() {
    mRepository.getGenerations(mModelID).subscribe(new ResponseSubscriber<List<Integer>>() {
      @Override
      public void onSuccess(List<Integer> integers) {
        Timber.d("============:%s", integers.toString());
        // The years list is passed to the view as received.
        mIView.setTrimYears(integers);
      }

      @Override
      public void onFailure(Throwable error) {
        Timber.d("============:%s", error.toString());
      }
    });
  }

  private void loadTrimsByYear(int year) {
    Observable<List<CarCompareTrimItem>> compareTrimObservable = mRepository.getComparingTrims();
    Observable<Response<LinkedHashMap<String, List<Trim>>>> responseTrimsObserable =
            mRepository.getTrimsByYear(mModelID, year, CityHelper.getInstance().getCurrentCityCode());
    Observable.zip(compareTrimObservable, responseTrimsObserable, (carCompareTrimItems, linkedHashMapResponse) ->
            new CompareAndResponseTrimsZip(linkedHashMapResponse,carCompareTrimItems)).subscribe(trimsZipSubscriber);
  }

  /**
   * Shared by both trim loads. Responses that are not successful are dropped, so the previous
   * trims, default trim and id set stay in place.
   */
  private Observer<CompareAndResponseTrimsZip> trimsZipSubscriber = new Observer<CompareAndResponseTrimsZip>() {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
      Timber.d("============:%s", e.toString());

    }

    @Override
    public void onNext(CompareAndResponseTrimsZip compareAndResponseTrimsZip) {

      if (compareAndResponseTrimsZip.responseTrims.isSuccessful()) {
        List<CarCompareTrimItem> dbTrims = compareAndResponseTrimsZip.dbTrims;
        // Clearing before refilling drops ids whose database rows were removed since the last
        // load.
        mComparingTrimIds.clear();
        for (CarCompareTrimItem item : dbTrims) {
          mComparingTrimIds.add(item.trimId);
        }
        LinkedHashMap<String, List<Trim>> trimsMap = compareAndResponseTrimsZip.responseTrims.body();
        setDefaultTrim(trimsMap);
        mIView.setTrims(trimsMap, mComparingTrimIds);
      }
    }
  };

  // Pairs the trims stored for comparison with the trims response from the server
  private class CompareAndResponseTrimsZip {
    Response<LinkedHashMap<String, List<Trim>>> responseTrims;
    List<CarCompareTrimItem> dbTrims;

    public CompareAndResponseTrimsZip(Response<LinkedHashMap<String, List<Trim>>> responseTrims, List<CarCompareTrimItem> dbTrims) {
      this.responseTrims = responseTrims;
      this.dbTrims = dbTrims;
    }
  }

  /**
   * LinkedHashMap iterates in insertion order. For example, groups {"A": [], "B": [t1, t2]} make
   * t1 the default.
   */
  private void setDefaultTrim(LinkedHashMap<String, List<Trim>> stringListLinkedHashMap) {
    Set<Map.Entry<String, List<Trim>>> entrySet = stringListLinkedHashMap.entrySet();
    for (Map.Entry<String, List<Trim>> entry : entrySet) {
      if (entry.getValue().size() > 0) {
        mDefaultTrim = entry.getValue().get(0);
        break;
      }
    }
  }

  @Override
  public String getModelID() {
    return mModelID + "";
  }

  @Override
  public Trim getDefaultTrim() {
    return mDefaultTrim;
  }


  @Override
  public void changeCity(String cityName, String cityCode) {
    // Only the summary and dealers reload for the given code. Trims refresh on the next resume or
    // year change.
    mIView.startLoad();
    loadModelSummary(cityCode);
    loadDealers(cityCode);
  }

  @Override
  public ShareContent getShareContent() {
    // Returns null before a summary has loaded. The image falls back to the logo constant when the
    // focus picture is empty.
    if (mModelSummary == null) return null;
    String picUrl;
    if (StringUtils.isEmpty(mModelSummary.getPicFocus())) {
      picUrl = DebugConfig.SOHU_AUTO_LOGO;
    }else {
      picUrl = mModelSummary.getPicFocus();
    }
    String url;
    String title;
    String content;

    // Null name parts become empty strings here, unlike setTitle, which concatenates them
    // directly.
    title = (mModelSummary.getRootBrandNameZh() == null ? "" : mModelSummary.getRootBrandNameZh())
        + (mModelSummary.getNameZh() == null ? "" : mModelSummary.getNameZh());
    if (StringUtils.isEmpty(title)) title = "";
    // The content is built before the price is appended, so it contains only the names.
    content = String.format("点击查看【%s】更多信息（分享自搜狐汽车Android客户端）", title);

    // The price range is added only when both prices exist. For example, 10.5 and 15.8 give "
    // 10.5-15.8" followed by the unit.
    if(mModelSummary.getMinDprice()!=null&&mModelSummary.getMaxDprice()!=null){
      title +=  String.format("  %s-%s万", mModelSummary.getMinDprice(),mModelSummary.getMaxDprice());
    }

    url = String.format(DebugConfig.SHARE_MODELS_URL, mModelID);

    // Storing the URL is what lets a later requestShareMisson run.
    shareUrl = url;
    title = "搜狐汽车分享：" + title;
    return new ShareContent(title, picUrl, content, url);
  }

  @Override
  public void getTrimsByYear(Integer year) {
    // The year is stored first so resume can reload it; -1 selects the trims on sale.
    mCurrentYear = year;
    if(year==-1){
      loadTrimsOnSale();
    }else{
      loadTrimsByYear(year);
    }
  }

  @Override
  public void compare(Trim trim) {
    // The check uses the same text form as the stored ids. Before the first trims load the set is
    // empty, so every call adds the trim.
    boolean comparing = mComparingTrimIds.contains(trim.getId() + "");
    if (comparing) {
      removeComparedTrim(trim);
    } else {
      addComparedTrim(trim);
    }
  }

  @Override
  public void favor() {
    // Before loadFavor finishes, favor is false, so a tap tries to add the model.
    if (favor) {
      removeFavorModel();
    } else {
      favorModel();
    }
  }

  private void favorModel() {
    // Without a loaded summary, nothing happens. Only a true result changes the state and the
    // view.
    if (mModelSummary != null) {
      SearchByConditionCar collectModel = new SearchByConditionCar();
      collectModel.brandId = mModelSummary.getRootBrandId() + "";
      collectModel.setBrandName(mModelSummary.getRootBrandNameZh());
      collectModel.modelId = mModelID + "";
      collectModel.setModelName(mModelSummary.getNameZh());
      collectModel.minPrice = mModelSummary.getMinDprice() + "";
      collectModel.maxPrice = mModelSummary.getMaxDprice() + "";
      collectModel.modelUrl = mModelSummary.getPicFocus();
      mRepository.collectModel(collectModel).subscribe(new DBSubscriber<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
          if (aBoolean) {
            favor = true;
            mIView.setFavor(true, true);
          }
        }

        @Override
        public void onFailure(Throwable error) {
          Timber.d("============:%s", error.toString());
        }
      });
    }

  }

  private void removeFavorModel() {
    // Deleting needs only the id, so it works without a summary.
    mRepository.deleteModelByID(mModelID + "").subscribe(new DBSubscriber<Boolean>() {
      @Override
      public void onSuccess(Boolean aBoolean) {
        if (aBoolean) {
          favor = false;
          mIView.setFavor(true, false);
        }
      }

      @Override
      public void onFailure(Throwable error) {
        Timber.d("============:%s", error.toString());
      }
    });
  }

  private void addComparedTrim(Trim trim) {
    if (mModelSummary != null) {
      CarCompareTrimItem carCompareTrimItem = new CarCompareTrimItem();
      carCompareTrimItem.modelId = mModelID + "";
      // "%s" renders a null name as the text "null". trim() removes surrounding whitespace.
      String modelName = String.format("%s%s", mModelSummary.getRootBrandNameZh(), mModelSummary.getNameZh());
      carCompareTrimItem.modelName = modelName.trim();
      carCompareTrimItem.trimId = trim.getId() + "";
      carCompareTrimItem.trimName = trim.getTrimYearName();
      carCompareTrimItem.trimYear = "";
      carCompareTrimItem.trimUrl = mModelSummary.getPicFocus();
      carCompareTrimItem.isSelect = 1;
      mRepository.addTrimToCompare(carCompareTrimItem).subscribe(new DBSubscriber<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
          // On success the id is added locally and the count is re-read from the database rather
          // than incremented.
          if (aBoolean) {
            mComparingTrimIds.add(trim.getId() + "");
            loadComparingTrimsCount();
          }
          Timber.d("compare==========success:%s", aBoolean);
        }

        @Override
        public void onFailure(Throwable error) {
          Timber.d("compare==========error:%s", error);
        }
      });
    }
  }

  private void removeComparedTrim(Trim trim) {
    mRepository.deleteComparedTrimByID(trim.getId() + "").subscribe(new DBSubscriber<Boolean>() {
      @Override
      public void onSuccess(Boolean aBoolean) {
        if (aBoolean) {
          // Mirrors addComparedTrim. Failures leave the set and the count unchanged.
          mComparingTrimIds.remove(trim.getId() + "");
          loadComparingTrimsCount();
        }
      }

      @Override
      public void onFailure(Throwable error) {

      }
    });
  }
}
