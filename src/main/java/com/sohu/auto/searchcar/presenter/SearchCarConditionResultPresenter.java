/*
 * Pages through the sales-ranked models that match mParams and reports how many match. start,
 * refreshData and loadMoreData all go through load. load asks list for PAGE_SIZE models from
 * mStart and sends the page to setAdapter, refreshData or loadMoreData on the view. mStart grows
 * by each page's size, so the next call continues where the last one stopped. getCarCount sends
 * the same filters to a separate count request. Both requests run on the io scheduler and answer
 * on the main thread.
 */
package com.sohu.auto.searchcar.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.searchcar.contract.SearchCarConditionResultContract;
import com.sohu.auto.searchcar.entity.CarCountResponse;
import com.sohu.auto.searchcar.entity.CarInfo;
import com.sohu.auto.searchcar.entity.SearchCarConditionParams;
import com.sohu.auto.searchcar.entity.SellRankResponse;
import com.sohu.auto.searchcar.net.DBSearchCarAPI;

import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the models that match the conditions, PAGE_SIZE at a time, and the number of matches.
 */
public class SearchCarConditionResultPresenter implements SearchCarConditionResultContract.IPresenter {

    public static final int PAGE_SIZE = 20;

    private SearchCarConditionResultContract.IView mView;
    private SearchCarConditionParams mParams;
    /** Index of the next model to ask for. */
    private int mStart;

    public SearchCarConditionResultPresenter(SearchCarConditionResultContract.IView view, SearchCarConditionParams params) {
        mView = view;
        // A null params becomes an empty one, so list and getCarCount can read its fields without
        // a null check.
        mParams = params == null ? new SearchCarConditionParams() : params;
        mView.setPresenter(this);
    }

    @Override
    public void setParams(SearchCarConditionParams params) {
        // Swapping params neither resets mStart nor reloads; the next start or refreshData does
        // the reset.
        mParams = params == null ? new SearchCarConditionParams() : params;
    }

    @Override
    public void start() {
        mStart = 0;
        load(true, true);
    }

    @Override
    public void refreshData() {
        mStart = 0;
        load(true, false);
    }

    @Override
    public void loadMoreData() {
        load(false, false);
    }

    /**
     * first means the page replaces what is shown (start or refresh), and fresh means the adapter
     * is set for the first time; loadMoreData passes neither.
     */
    private void load(final boolean first, final boolean fresh) {
        list(mStart).subscribe(new NetSubscriber<SellRankResponse>() {
            @Override
            public void onSuccess(SellRankResponse response) {
                List<CarInfo> cars = response == null ? null : response.result;
                // An empty page on start or refresh shows the blank view; on load more it only
                // ends the paging.
                if (cars == null || cars.isEmpty()) {
                    if (first) {
                        mView.setBlankViewGroupStatus(true);
                    } else {
                        mView.noMoreData();
                    }
                    return;
                }
                // mStart advances only on a non-empty page, so a failed or empty load asks again
                // from the same index; after two pages of 20, mStart is 40.
                mStart += cars.size();
                if (fresh) {
                    mView.setAdapter(cars);
                } else if (first) {
                    mView.refreshData(cars);
                } else {
                    mView.loadMoreData(cars);
                }
                // A page shorter than PAGE_SIZE is taken as the last: 13 models are shown and
                // paging stops. When the last page is exactly 20 long, one more empty request is
                // needed to stop.
                if (cars.size() < PAGE_SIZE) {
                    mView.noMoreData();
                }
            }

            @Override
            public void onFailure(NetError error) {
                // A failed first load shows the blank view; a failed load more reports loadError
                // and keeps what is already shown.
                if (first) {
                    mView.setBlankViewGroupStatus(true);
                } else {
                    mView.loadError();
                }
            }
        });
    }

    private Observable<Response<SellRankResponse>> list(int start) {
        // The filters are read from mParams at call time, so a setParams between pages changes the
        // filters of the next page.
        SearchCarConditionParams p = mParams;
        return DBSearchCarAPI.getInstance()
                .getSellRankCarList(start, p.rootBrandId, p.bodyType, p.sorted, p.energyType, p.configurationType,
                        p.driveType, p.guidePrice, p.transmissionType, p.carSize, p.nationType, p.engineType,
                        p.engineSize, p.producingAreaType, PAGE_SIZE, 0, false, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void getCarCount() {
        SearchCarConditionParams p = mParams;
        DBSearchCarAPI.getInstance()
                .getCarResultCount(p.rootBrandId, p.bodyType, p.sorted, p.energyType, p.configurationType,
                        p.driveType, p.guidePrice, p.transmissionType, p.carSize, p.nationType, p.engineType,
                        p.engineSize, p.producingAreaType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscriber<CarCountResponse>() {
                    @Override
                    public void onSuccess(CarCountResponse response) {
                        // A null response counts as 0 matches, and so does a failure.
                        mView.setCount(response == null ? 0 : response.count);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mView.setCount(0);
                    }
                });
    }
}
