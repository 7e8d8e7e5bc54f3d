package com.sohu.auto.me.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.me.entity.AssetsRecordModel;

import java.util.List;

public interface AssetsRecordContract {


  interface IAssetsRecordView extends BaseView<IAssetsRecordPresenter> {
    void refreshData(List<AssetsRecordModel> list);
  }

  /**
   * 请求数据
   */
  interface IAssetsRecordPresenter extends BasePresenter {
    /**
     * offset is where the fetched page starts; both requests report through refreshData.
     */
    void requestCoinExhanges(int offset);
    void requestWithdrawRecord(int offset);

  }

}
