/*
 * Fetches the followed-accounts list from the repository on an I/O thread, marks every returned
 * item as followed, and passes the list to the view on the Android main thread. The view gets null
 * on failure, and can also get null on success if the repository delivers none, so showWatchList
 * must handle a null list.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.news.contract.FollowingContract;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.repository.FollowingRepository;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowingPresenter implements FollowingContract.IPresenter {

    private FollowingContract.IView mView;
    private FollowingRepository mFollowingRepository;

    public FollowingPresenter(FollowingContract.IView resultView, FollowingRepository followingRepository) {
        mView = resultView;
        mFollowingRepository = followingRepository;

    }

    @Override
    public void getWatchList() {
        // subscribeOn runs the repository work on the I/O scheduler and observeOn delivers
        // onSuccess and onFailure on the UI thread, so the view is only touched on the main
        // thread.
        mFollowingRepository.getFollowingList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new NetSubscriber<List<WatchItemModel>>() {
                    @Override
                    public void onSuccess(List<WatchItemModel> watchItemModels) {
                        if (watchItemModels != null) {
                            for (int i = 0; i < watchItemModels.size(); i++) {
                                WatchItemModel watchItemModel = watchItemModels.get(i);
                                // Items arriving from the following list are shown as followed
                                // whatever flag they carried; the set call writes back the same
                                // object reference.
                                watchItemModel.follow = true;
                                watchItemModels.set(i, watchItemModel);
                            }
                        }
                        mView.showWatchList(watchItemModels);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        // Failure is reported to the view as a null list.
                        mView.showWatchList(null);
                    }
                });
    }


    List<WatchItemModel> testLoadList() {
        List<WatchItemModel> resultList = new ArrayList<WatchItemModel>();
        for (int i = 0; i < 10; i++) {
            WatchItemModel watchItemModel = new WatchItemModel();
            watchItemModel.setAvatar("http://cdn.example/c_zoom,w_75,h_75/logo/brand/214.png");
            watchItemModel.setName("汽车洋葱圈CEO " + String.valueOf(i + 1));
            watchItemModel.setDescription("解密汽车内幕");
            resultList.add(watchItemModel);
        }
        return resultList;
    }

}
