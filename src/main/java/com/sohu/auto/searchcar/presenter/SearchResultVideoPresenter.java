/*
 * Presents video search results in pages of 20, with mPage as the next page to ask for. start
 * loads page 1 and moves mPage to 2, and each loadMoreVideos asks for mPage and then advances it.
 * Later pages send the timestamp stored by SearchResultPresenter's last news search, while the
 * first page sends none. A failed first page shows the empty state, and a failed later page is
 * reported through a separate callback.
 */
package com.sohu.auto.searchcar.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.searchcar.contract.SearchResultVideoContract;
import com.sohu.auto.searchcar.repository.SearchResultRepository;

import java.util.List;

public class SearchResultVideoPresenter implements SearchResultVideoContract.IPresenter {
    private SearchResultVideoContract.IView mIView;
    private SearchResultRepository mRepository;
    private String mKeyword;
    private int mPage = 1;

    public SearchResultVideoPresenter(SearchResultVideoContract.IView IView, SearchResultRepository repository, String keyword) {
        mIView = IView;
        mRepository = repository;
        mKeyword = keyword;
    }

    @Override
    public void start() {
        loadVideos(mKeyword, mPage, 20);
        // Advanced right after the request is subscribed, before its result is known.
        mPage++;
    }

    @Override
    public void loadVideos(String keyword, int pageNo, int pageSize) {
        mRepository.getVideos(keyword, pageNo, pageSize, null).subscribe(new NetSubscriber<List<HomeFeedModelV4>>() {
            @Override
            public void onSuccess(List<HomeFeedModelV4> response) {
                mIView.showVideoList(response);
            }

            @Override
            public void onFailure(NetError error) {
                mIView.showNoVideo();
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

    @Override
    public void loadMoreVideos() {
        mRepository.getVideos(mKeyword, mPage, 20, SearchResultPresenter.timeStamp)
                .subscribe(new NetSubscriber<List<HomeFeedModelV4>>() {
                    @Override
                    public void onSuccess(List<HomeFeedModelV4> response) {
                        mIView.onLoadMoreVideoSuccess(response);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mIView.onLoadMoreVideoFailure();
                    }
                });
        // Advanced as soon as the request is issued, whatever its outcome.
        mPage++;
    }
}
