package com.sohu.auto.me.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.me.entity.ExchangeRecord;

import java.util.List;

public interface ExchangeRecordContract {
  interface IExchangeRecordView extends BaseView<IExchangeRecordPresenter> {
    void onGetRecordSuccess(List<ExchangeRecord> data);
  }

  interface IExchangeRecordPresenter extends BasePresenter {
    /**
     * The caller chooses both type and offset; only a success callback exists.
     */
    void getExchangeRecord(int type, int offset);
  }

}
