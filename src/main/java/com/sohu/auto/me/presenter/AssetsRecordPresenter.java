/*
 * Loads one page of coin-exchange or withdrawal records from the wallet repository at a given
 * offset and hands the list to the view's refreshData. Both request kinds use that same view
 * method. start does nothing, so the view must ask for the first page itself. Failures are dropped
 * and leave the view unchanged.
 */
package com.sohu.auto.me.presenter;

import com.sohu.auto.me.contract.AssetsRecordContract;
import com.sohu.auto.me.entity.AssetsRecordModel;
import com.sohu.auto.me.repositiory.WalletRepository;

import java.util.List;

public class AssetsRecordPresenter implements AssetsRecordContract.IAssetsRecordPresenter {
    private WalletRepository walletRepository;
    private AssetsRecordContract.IAssetsRecordView mView;

    public AssetsRecordPresenter(AssetsRecordContract.IAssetsRecordView view, WalletRepository walletRepository) {
        mView = view;
        this.walletRepository = walletRepository;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestCoinExhanges(int offset) {
        // The offset is passed through unchanged; this presenter does no paging arithmetic.
        walletRepository.getCoinExchanges(offset, new WalletRepository.Callback<List<AssetsRecordModel>, String>() {
            @Override
            public void requestSuccess(List<AssetsRecordModel> models) {
                mView.refreshData(models);
            }

            @Override
            public void requestFailed(String s) {

            }
        });
    }

    @Override
    public void requestWithdrawRecord(int offset) {
        walletRepository.getWithdrawRecords(offset, new WalletRepository.Callback<List<AssetsRecordModel>, String>() {
            @Override
            public void requestSuccess(List<AssetsRecordModel> models) {
                mView.refreshData(models);
            }

            @Override
            public void requestFailed(String s) {

            }
        });
    }
}
