/*
 * Presents car models found by a keyword search. start fetches models for the keyword given at
 * construction and shows them, or tells the view none were found when the request fails. Hot
 * search words are loaded separately when asked for, and a failure there leaves the view
 * unchanged.
 */
package com.sohu.auto.searchcar.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.searchcar.contract.SearchResultCarTypeContract;
import com.sohu.auto.searchcar.repository.SearchResultRepository;

import java.util.List;

public class SearchResultCarTypePresenter implements SearchResultCarTypeContract.IPresenter {
    private  SearchResultCarTypeContract.IView mIView;
    private SearchResultRepository mRepository;
    private String mKeyword;
    /**
     * The constructor does not register this presenter with the view.
     */
    public SearchResultCarTypePresenter(SearchResultCarTypeContract.IView IView, SearchResultRepository repository, String keyword) {
        mIView = IView;
        mRepository = repository;
        mKeyword = keyword;
    }

    @Override
    public void start() {
        loadCarTypes(mKeyword);
    }

    @Override
    public void loadCarTypes(String keyword) {
        // The keyword comes from the caller; mKeyword is only used by start.
        mRepository.getCarTypes(keyword).subscribe(new NetSubscriber<List<HomeFeedModelV4>>() {
            @Override
            public void onSuccess(List<HomeFeedModelV4> response) {
                mIView.showCarTypes(response);
            }

            @Override
            public void onFailure(NetError error) {
                mIView.showNoCarTypes();
            }
        });
    }

    @Override
    public void loadHotWords() {
        mRepository.getHotWords().subscribe(new NetSubscriber<List<String>>(){
            @Override
            public void onSuccess(List<String> response) {
                mIView.showHotWords(response);
            }

            @Override
            public void onFailure(NetError error) {

            }
        });
    }
}
