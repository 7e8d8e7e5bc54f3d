/*
 * Feeds a screen of violation cards. start() loads the logged-in user's cars or reports the
 * logged-out state, and loadBanners() fetches banners. queryViolation() fetches violations for one
 * car and returns the result with the car id and refresh flag, so the view can match it to its
 * card. Every result reaches the view through callbacks; the presenter keeps no data of its own.
 */
package com.sohu.auto.violation.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.violation.contract.ViolationCardsContract;
import com.sohu.auto.violation.entity.BannerEntity;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.repository.CarRepository;

import java.util.List;

public class ViolationCardPresenter implements ViolationCardsContract.IPresenter {
    private ViolationCardsContract.IView mIView;
    CarRepository mRepository;

    public ViolationCardPresenter(ViolationCardsContract.IView iView, CarRepository repository) {
        mIView = iView;
        mRepository = repository;
        mIView.setPresenter(this);
    }

    @Override
    public void start() {
        if (Session.getInstance().isLogin()) {
            // Cars are requested for the current auth token; any failure is reported without
            // detail.
            mRepository.getCars(Session.getInstance().getAuthToken()).subscribe(new NetSubscriber<List<Car>>() {
                @Override
                public void onSuccess(List<Car> cars) {
                    mIView.onShowCars(cars);
                }

                @Override
                public void onFailure(NetError error) {
                    mIView.onGetCarsFailed();
                }
            });
        } else {
            mIView.onUnLogin();
        }
    }

    @Override
    public void queryViolation(Integer carId, String carNumber, boolean isRefresh) {

        // When logged out the query is skipped and the view gets no callback. carId is unboxed, so
        // it must not be null.
        if (Session.getInstance().isLogin()) {
            // The second argument is 0 here, while ViolationPresenter passes 1.
            mRepository.queryViolation(carId.intValue(), 0).subscribe(
                    new NetSubscriber<Violation>() {
                        @Override
                        public void onSuccess(Violation violation) {
                            mIView.onQuerySuccess(violation, carId, isRefresh);
                        }

                        @Override
                        public void onFailure(NetError error) {
                            mIView.onViolationInfoError(carId, carNumber, error.code, error.message, isRefresh);
                        }
                    });
        }
    }

    @Override
    public void loadBanners() {
        mRepository.getBanners().subscribe(new NetSubscriber<List<BannerEntity>>() {

            @Override
            public void onSuccess(List<BannerEntity> banners) {
                // An empty list is reported as null, so the view handles "no banners" and a failed
                // request the same way.
                if (banners != null && !banners.isEmpty()) {
                    mIView.onShowBanners(banners);
                } else {
                    mIView.onShowBanners(null);
                }
            }

            @Override
            public void onFailure(NetError error) {
                mIView.onShowBanners(null);
            }
        });
    }
}
