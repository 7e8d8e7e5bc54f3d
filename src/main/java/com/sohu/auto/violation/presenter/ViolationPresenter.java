/*
 * Loads the violations of one car for a detail view. start() queries by mCarId and passes the
 * result, or null on failure, to showViolations. setCarId changes the car used by the next
 * start().
 */
package com.sohu.auto.violation.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.violation.contract.ViolationContract;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.repository.CarRepository;

public class ViolationPresenter implements ViolationContract.Presenter {
    private ViolationContract.View mView;
    private CarRepository mRepository;
    /**
     * Must be non-null by the time start() runs, since it is unboxed with longValue.
     */
    public Integer mCarId;

    public ViolationPresenter(CarRepository repository, ViolationContract.View view, Integer carId) {
        mRepository = repository;
        mView = view;
        mCarId = carId;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadViolation();
    }

    @Override
    public void setCarId(Integer carId) {
        mCarId = carId;
    }

    @Override
    public Integer getCarId() {
        return mCarId;
    }


    private void loadViolation() {
        // No login check is made here, unlike ViolationCardPresenter, and the second argument is
        // 1.
        mRepository.queryViolation(this.mCarId.longValue(), 1).subscribe(new NetSubscriber<Violation>() {
            @Override
            public void onSuccess(Violation violation) {
                mView.showViolations(violation);
            }

            @Override
            public void onFailure(NetError error) {
                mView.showViolations(null);
            }
        });
    }

}
