/*
 * Loads a car model's photo gallery in two stages for a picture-detail view. start asks the
 * repository for per-category picture counts for the model, optionally narrowed by trim and
 * colour, keeps only categories with a positive count and hands them to the view. The view then
 * asks for one category, which is dropped from the pending map, and afterwards for all remaining
 * categories in one zipped batch. Three fields tie these steps together: mCountsMap lists
 * categories still to fetch, mTypesSArr maps a display position to a category type, and
 * mLoadedTypeKey records the position already shown. It also saves a picture locally and reports a
 * share mission through a separate repository.
 */
package com.sohu.auto.searchcar.presenter;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.searchcar.contract.PictureDetailContract;
import com.sohu.auto.searchcar.entity.grand.CarPictureListModel;
import com.sohu.auto.searchcar.entity.grand.PictureDetailCountsResp;
import com.sohu.auto.searchcar.repository.PictureDetailRepository;
import com.sohu.auto.searchcar.ui.activity.ModelPictureListActivity;
import com.sohu.auto.searchcar.ui.fragment.grand.PictureDetailFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PictureDetailPresenter implements PictureDetailContract.IPresenter {
    private int mModelId;
    /**
     * Trim and colour filters; each stays null unless the constructor received a positive id, and
     * null is passed as is to the repository requests.
     */
    private Integer mTrimId = null;
    private Integer mColorId = null;
    private  PictureDetailContract.IView mIView;
    private  PictureDetailRepository mPictureRepository;
    private MissionRepository mMissionRepository;
    /**
     * Position key in mTypesSArr of the category fetched by loadPicsOneType; stays 0 until a
     * non-empty response arrives, and is handed to the view together with the remaining
     * categories.
     */
    private int mLoadedTypeKey;

    /**
     * Category codes sent with the counts request; loadPicsRestTypes also checks keys 1000 and
     * 2000 when deciding whether to pass the colour filter.
     */
    private Integer[] mTypes = {1000, 2000, 3000, 4000, 9000};
    // key=type, value=counts
    private LinkedHashMap<Integer, Integer> mCountsMap = new LinkedHashMap<>();
    // 网络请求返回的数据保存
    private SparseIntArray mTypesSArr = new SparseIntArray();
    /**
     * Maps a display position to the picture list fetched for that category; filled by
     * loadPicsRestTypes and never cleared here.
     */
    private SparseArray<CarPictureListModel> mListSArr = new SparseArray<>();

    /**
     * The presenter registers itself with the view only at the end, after its repositories and
     * filters are already set.
     */
    public PictureDetailPresenter(int mModelId, Integer trimId, Integer colorId, PictureDetailFragment view,
                                  PictureDetailRepository pictureRepository, MissionRepository repository) {
        this.mModelId = mModelId;
        if (colorId != null && colorId > 0) {
            mColorId = colorId;
        }
        if (trimId != null && trimId > 0) {
            mTrimId = trimId;
        }

        mIView  =  view;
        mPictureRepository = pictureRepository;
        mMissionRepository = repository;
        mIView.setPresenter(this);
    }

    @Override
    public void start() {
        loadPicCountsAllTypes();
    }


    @Override
    public void requestShareMission(String type){
        // Only completion and failure are forwarded to the view; the start callback does nothing.
        mMissionRepository.requestShareMission(type, new MissionRepository.RequestMissionCallback() {
            @Override
            public void onMissionStartSuccess() {
            }

            @Override
            public void onMissionCompleteSuccess(MissionResponse response) {
                mIView.completeMissionSuccess(response);
            }

            @Override
            public void onMissionFail(NetError error) {
                mIView.completeMissionFail(error);
            }
        });
    }

    @Override
    public void savePic(String url,String picName) {
        // The Boolean from the repository decides the toast: false and an error both show the
        // failure message, and only true notifies the view.
        mPictureRepository.savePicObservable(url,picName).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.ShowCenter(BaseApplication.getBaseApplication(), "图片保存失败");
            }

            @Override
            public void onNext(Boolean imageSaved) {
                if (imageSaved) {
                    ToastUtils.ShowCenter(BaseApplication.getBaseApplication(), "已保存到本地");
                    mIView.onPicSaveSuccess();
                }else {
                    ToastUtils.ShowCenter(BaseApplication.getBaseApplication(), "图片保存失败");
                }
            }
        });
    }

    // 取得所有图集各个分类的图片数量
    private void loadPicCountsAllTypes() {
        // On failure nothing is stored, so both maps stay empty and the view is never given
        // categories.
        mPictureRepository.picCountsObservable(mModelId, mTypes, mTrimId,  mColorId)
                .subscribe(new NetSubscriber<PictureDetailCountsResp>() {
                    @Override
                    public void onSuccess(PictureDetailCountsResp response) {
                        // Positions are handed out without gaps in the fixed order outer, inner,
                        // space, chassis, others, skipping zero counts. Example: outside=12,
                        // inside=0, space=5, chassis=0, others=3 gives mTypesSArr {0:OUTER,
                        // 1:SPACE, 2:OTHERS} and mCountsMap in that same order.
                        int recordKey = 0;
                        if (response.outside > 0) {
                            mCountsMap.put(ModelPictureListActivity.TYPE_OUTER, response.outside);
                            mTypesSArr.put(recordKey++, ModelPictureListActivity.TYPE_OUTER);
                        }

                        if (response.inside > 0) {
                            mCountsMap.put(ModelPictureListActivity.TYPE_INNER, response.inside);
                            mTypesSArr.put(recordKey++, ModelPictureListActivity.TYPE_INNER);
                        }

                        if (response.space> 0) {
                            mCountsMap.put(ModelPictureListActivity.TYPE_SPACE, response.space);
                            mTypesSArr.put(recordKey++, ModelPictureListActivity.TYPE_SPACE);
                        }

                        if (response.chassis > 0) {
                            mCountsMap.put(ModelPictureListActivity.TYPE_CHASSIS, response.chassis);
                            mTypesSArr.put(recordKey++, ModelPictureListActivity.TYPE_CHASSIS);
                        }

                        if (response.others > 0) {
                            mCountsMap.put(ModelPictureListActivity.TYPE_OTHERS, response.others);
                            mTypesSArr.put(recordKey++, ModelPictureListActivity.TYPE_OTHERS);
                        }
                        // mCountsMap is a LinkedHashMap, so the view receives categories in the
                        // same order as their positions in mTypesSArr.
                        mIView.initCategory(mCountsMap);

                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    // 取指定分类的图片
    @Override
    public void loadPicsOneType(Integer type, int size) {
        // size is used as the page size, and the colour filter is always sent here, unlike in
        // loadPicsRestTypes.
        mPictureRepository.getPicsByTypeObservable(mModelId, type, mTrimId, mColorId, size)
                .subscribe(new NetSubscriber<CarPictureListModel>() {
                    @Override
                    public void onSuccess(CarPictureListModel response) {

                        // 已经Load到内存里的类型要移出mCountMap，以防重复请求
                        for (Map.Entry<Integer, Integer> entry : mCountsMap.entrySet()) {
                            // Only the entry for the requested type is removed, and the loop
                            // breaks right after, so the iterator is never advanced past the
                            // removal.
                            if (entry.getKey().intValue() != type.intValue()) continue;
                            mCountsMap.remove(entry.getKey());

                            if (response.picList!=null && !response.picList.isEmpty() && response.picList.get(0) != null) {
                                int responseType = response.picList.get(0).type;
                                // The position is looked up in reverse from the first returned
                                // picture's type, not from the requested type.
                                mLoadedTypeKey = mTypesSArr.keyAt(mTypesSArr.indexOfValue(responseType));
                            }
                            break;
                        }

                        // The view gets the response even when the type was not pending or the
                        // list is empty.
                        mIView.showOneTypePics(response);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    // 其它分类的图片（除去已经载好的类型）
    @Override
    public void loadPicsRestTypes() {
        // One request is built for each category still in mCountsMap, with its count as the page
        // size, so each category comes back in a single call.
        List<Observable<Response<CarPictureListModel>>> observableList = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : mCountsMap.entrySet()) {
            Integer colorId = null;
            // Only keys 1000 and 2000 carry the colour filter; every other category is requested
            // with a null colour.
            if (entry.getKey() == 1000 || entry.getKey() == 2000) {
                colorId = mColorId;
            }

            Observable<Response<CarPictureListModel>> observable =
                    mPictureRepository.getPicsByTypeObservable(mModelId, entry.getKey(), mTrimId, colorId, entry.getValue());
            observableList.add(observable);
        }

        // zip waits for every request to emit once and passes the results as an Object array in
        // observableList order; an error in any request goes to onError and nothing reaches the
        // view.
        Observable.zip(observableList, args -> new CarPictureListModelZip(args) )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(TransformUtils.<CarPictureListModelZip>defaultDBConfig())
                .subscribe(new Observer<CarPictureListModelZip>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CarPictureListModelZip on) {
                        if (on == null)  return;
                        // 取回的数据对象按type的key值存入
                        for (Object object : on.models) {
                            // Each element is a Retrofit Response whose body() is null when the
                            // response was not successful; such entries, and ones without
                            // pictures, are skipped.
                            CarPictureListModel model = ((Response<CarPictureListModel>) object).body();
                            if (model == null || model.picList == null || model.picList.isEmpty() || model.picList.get(0) ==null) continue;

                            int type = model.picList.get(0).type;
                            // Storing under the display position found from the first picture's
                            // type keeps mListSArr keys in line with those of mTypesSArr.
                            int typeKey = mTypesSArr.keyAt(mTypesSArr.indexOfValue(type));
                            mListSArr.append(typeKey, model);
                        }

                        // The view gets the whole accumulated array plus the position of the
                        // category shown earlier.
                        mIView.showRestTypesPics(mListSArr, mLoadedTypeKey);
                    }
                });
    }

    /**
     * Holder for the zipped results, since zip's combining function must return a single object.
     */
    private class CarPictureListModelZip{
        public Object[] models;

        public CarPictureListModelZip(Object[] models) {
            this.models = models;
        }
    }
}
