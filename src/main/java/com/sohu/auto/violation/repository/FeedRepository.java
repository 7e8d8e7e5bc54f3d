/*
 * Loads the "use_car" category feed, paged by cid, end_time and limit, and tells the server
 * whether Wi-Fi is on.
 */
package com.sohu.auto.violation.repository;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.news.entity.home.HomeRecommendModel;
import com.sohu.auto.violation.net.ViolationApi;

import retrofit2.Response;

import rx.Observable;

public class FeedRepository extends BaseRepository {

    private BaseActivity mBaseActivity;
    public FeedRepository(RxLifecycleBinder binder) {
        super(binder);
        // The binder must be a BaseActivity; any other binder throws ClassCastException here.
        mBaseActivity = (BaseActivity) binder;
    }

    public Observable<Response<HomeRecommendModel>> getFeeds(String cid, String end_time,int limit){
       // The last argument is 1 when Wi-Fi is enabled and 0 otherwise, checked again on each call.
       return  ViolationApi.getInstance()
                .getCategoryFeeds(Session.getInstance().getAuthToken(),"use_car",cid,end_time,limit,(DeviceInfo.isWifiEnabled(mBaseActivity)?1:0))
                .compose(defaultRxConfig());
    }
}
