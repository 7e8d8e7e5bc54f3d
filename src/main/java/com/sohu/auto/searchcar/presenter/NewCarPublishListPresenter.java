/*
 * Requests the new-car release list from DBSearchCarAPI for a window around the current month. The
 * request runs on the io scheduler and its result arrives on the main thread. The view gets the
 * list and the month to mark. A failure or an empty result shows the blank view instead.
 */
package com.sohu.auto.searchcar.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.searchcar.contract.NewCarPublishContract;
import com.sohu.auto.searchcar.entity.NewCarPublishResponse;
import com.sohu.auto.searchcar.net.DBSearchCarAPI;

import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the new-car calendar: MONTHS_BEFORE months before the current one to MONTHS_AFTER after.
 */
public class NewCarPublishListPresenter implements NewCarPublishContract.IPresenter {

    public static final int MONTHS_BEFORE = 3;
    public static final int MONTHS_AFTER = 3;

    private NewCarPublishContract.IView mView;

    public NewCarPublishListPresenter(NewCarPublishContract.IView view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        DBSearchCarAPI.getInstance()
                .getNewCarPublishList(MONTHS_BEFORE, MONTHS_AFTER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscriber<NewCarPublishResponse>() {
                    @Override
                    public void onSuccess(NewCarPublishResponse response) {
                        // A null response, a null list and an empty list all end on the blank
                        // view, and setAdapter is not called.
                        if (response == null || response.result == null || response.result.isEmpty()) {
                            mView.setBlankViewGroupStatus(true);
                            return;
                        }
                        // Uses the server's current month when it is sent. Otherwise it takes the
                        // device calendar's month, which is zero-based, so January's 0 becomes 1.
                        Integer month = response.currentMonth != null ? response.currentMonth
                                : Calendar.getInstance().get(Calendar.MONTH) + 1;
                        mView.setAdapter(response.result, month);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mView.setBlankViewGroupStatus(true);
                    }
                });
    }
}
