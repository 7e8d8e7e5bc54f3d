/*
 * Fetches picture lists and per-type picture counts for a model from SearchCarAPI. It also saves
 * one picture by downloading it through Glide and handing the file to ImageUtils. The activity
 * given to the constructor is both the lifecycle binder for the base class and the context that
 * Glide and ImageUtils need, which is why it is kept in mActivity.
 */
package com.sohu.auto.searchcar.repository;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.ImageUtils;
import com.sohu.auto.searchcar.entity.grand.CarPictureListModel;
import com.sohu.auto.searchcar.entity.grand.PictureDetailCountsResp;
import com.sohu.auto.searchcar.net.SearchCarAPI;

import java.io.File;

import retrofit2.Response;

import rx.Observable;

public class PictureDetailRepository extends BaseRepository {

    private BaseActivity mActivity;

    public PictureDetailRepository(BaseActivity rxLifecycleBinder) {
        super(rxLifecycleBinder);
        mActivity = rxLifecycleBinder;
    }

    /**
     * @param modelId
     * @param type
     * @param trimId  可空
     * @param colorId 可空
     * @param limit
     * @return
     */
    public Observable<Response<CarPictureListModel>> getPicsByTypeObservable(int modelId, Integer type, Integer trimId, Integer colorId, int limit) {

        // The constant 1 fills the argument slot before limit. The city code is read from
        // CityHelper on every call, so a changed city shows up in the next request.
        return SearchCarAPI.getInstance()
                           .getCarModelAllPicList(modelId, type, trimId, colorId, 1, limit,
                                                  CityHelper.getInstance().getCurrentCityCode())
                           .compose(defaultRxConfig());
    }

    /**
     * All the types are sent in one request, so counts for several picture types come back in a
     * single response.
     */
    public Observable<Response<PictureDetailCountsResp>> picCountsObservable(Integer modelId, Integer[] types, Integer trimId, Integer colorId) {

        return SearchCarAPI
                .getInstance()
                .getPictureDetailCounts(modelId, types, trimId, colorId)
                .compose(defaultRxConfig());
    }

    public Observable<Boolean> savePicObservable(String url, String picName) {

        // Nothing is downloaded until someone subscribes, because all the work sits inside the
        // Observable.create body.
        return Observable.create(subscriber -> {
            // Integer.MIN_VALUE: download at the original size
            FutureTarget<File> future =
                    Glide.with(mActivity).load(url)
                         .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
            // future.get() blocks the subscribing thread until Glide finishes the download. A
            // failed or interrupted download throws, and that is passed on through onError.
            try {
                File file = future.get();

                // A failed save is emitted as the value false rather than as an error, so
                // subscribers must check the boolean to tell success from failure.
                ImageUtils.savePicToDisk(mActivity, file, picName, new ImageUtils.OnSaveImageListener() {
                    @Override
                    public void onSaveImageSuccess() {
                        subscriber.onNext(true);
                    }

                    @Override
                    public void onSaveImageFail() {
                        subscriber.onNext(false);
                    }
                });
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).compose(defaultRxConfig());
    }
}
