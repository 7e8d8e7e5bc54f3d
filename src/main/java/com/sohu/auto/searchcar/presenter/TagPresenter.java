/*
 * Feeds the search page's tag area: start requests hot words and pushes the locally stored search
 * history to the view. Adding a word stores it through the repository and shows the history list
 * it returns, while clearing history shows an empty list straight away. A failed hot-word request
 * leaves the view unchanged.
 */
package com.sohu.auto.searchcar.presenter;

import com.sohu.auto.searchcar.contract.SearchContract;
import com.sohu.auto.searchcar.repository.SearchRepository;

import java.util.ArrayList;
import java.util.List;

public class TagPresenter implements SearchContract.ITagPresenter {
    private SearchContract.ITagView mView;
    private SearchRepository mSearchRepository;

    public TagPresenter(SearchContract.ITagView view, SearchRepository searchRepository) {
        mView = view;
        mSearchRepository = searchRepository;

        mView.setPresenter(this);
    }

    @Override
    public void start() {
        getHotWords();
        getHistory();
    }

    @Override
    public void getHotWords() {
        mSearchRepository.getHotWords(new SearchRepository.GetHotWordsCallback() {
            @Override
            public void onGetHotWordsSuccess(List<String> hotwords) {
                mView.refreshHotWords(hotwords);
            }

            @Override
            public void onGetHotWordsFailure() {

            }
        });
    }

    @Override
    public void addHistoryWord(String historyWord) {
        // The repository returns the updated list, so the view is refreshed from that result
        // without a second read.
        List<String> histories = mSearchRepository.addHistoryToLocal(historyWord);
        mView.getHistorySuccess(histories);
    }

    @Override
    public void clearHistory() {
        mSearchRepository.clearHistory();
        mView.getHistorySuccess(new ArrayList<String>());
    }

    private void getHistory() {
        mView.getHistorySuccess(mSearchRepository.getHistoryLocal());
    }
}
