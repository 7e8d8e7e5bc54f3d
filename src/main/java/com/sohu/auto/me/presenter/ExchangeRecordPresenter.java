/*
 * Fetches exchange records of one type, page by page. The type is fixed at construction and start
 * loads offset 0; later pages come from calling getExchangeRecord with a larger offset. Results go
 * to onGetRecordSuccess, and failures leave the view unchanged.
 */
package com.sohu.auto.me.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.me.contract.ExchangeRecordContract;
import com.sohu.auto.me.entity.ExchangeRecord;
import com.sohu.auto.me.repositiory.ExchangeRecordRepository;

import java.util.List;

public class ExchangeRecordPresenter implements ExchangeRecordContract.IExchangeRecordPresenter {
    private ExchangeRecordRepository mRepository;
    private ExchangeRecordContract.IExchangeRecordView mView;
    private int mType;

    public ExchangeRecordPresenter(ExchangeRecordRepository repository, ExchangeRecordContract.IExchangeRecordView view,int type) {
        mRepository = repository;
        mView = view;
        // mType is assigned only after setPresenter, so a view that calls start from inside
        // setPresenter would still request type 0.
        mView.setPresenter(this);
        mType = type;
    }

    @Override
    public void start() {
        getExchangeRecord(mType,0);
    }

    @Override
    public void getExchangeRecord(int type, int offset) {
        // Uses the type argument, not mType, so a caller can request another type through the same
        // presenter.
        mRepository.getExchangeRecord(type, offset, new ExchangeRecordRepository.onGetExchangeRecordCallback() {
            @Override
            public void onGetExchangeRecordSuccess(List<ExchangeRecord> exchangeRecords) {
                mView.onGetRecordSuccess(exchangeRecords);
            }
            @Override
            public void onGetExchangeRecordFail(NetError error) {

            }
        });
    }
}
