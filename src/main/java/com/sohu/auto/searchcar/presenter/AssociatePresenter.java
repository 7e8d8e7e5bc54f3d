/*
 * Forwards keyword association lookups from the associate view to SearchRepository and hands each
 * successful result list back to that same view. The constructor registers this presenter with the
 * view, so the view can call getAssociates as soon as both are built.
 */
package com.sohu.auto.searchcar.presenter;

import com.sohu.auto.searchcar.contract.SearchContract;
import com.sohu.auto.searchcar.entity.AutomateItemModel;
import com.sohu.auto.searchcar.repository.SearchRepository;

import java.util.List;

public class AssociatePresenter implements SearchContract.IAssociatePresenter {

    private SearchContract.IAssociateView mView;
    private SearchRepository mSearchRepository;

    public AssociatePresenter(SearchContract.IAssociateView view, SearchRepository searchRepository) {
        mView = view;
        mSearchRepository = searchRepository;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getAssociates(String keyword) {
        // The failure callback is empty, so the view only hears back on success and otherwise
        // keeps what it already shows.
        mSearchRepository.getAssociates(keyword, new SearchRepository.GetAssociatesCallback() {
            @Override
            public void onGetAssociatesSuccess(List<AutomateItemModel> modelList) {
                mView.getAssociatesSuccess(modelList);
            }

            @Override
            public void onGetAssociatesFailure() {

            }
        });
    }
}
