/*
 * Declares a presenter that loads hot words and the car types for a keyword. Its view is typed by
 * it and shows either a list of feed models or an empty state.
 */
package com.sohu.auto.searchcar.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;

import java.util.List;

public interface SearchResultCarTypeContract {
    interface IPresenter extends BasePresenter {
        void loadHotWords();

        void loadCarTypes(String keyword);
    }

    interface IView extends BaseView<IPresenter> {
        void showHotWords(List<String> data);


        void showCarTypes(List<HomeFeedModelV4> data);

        void showNoCarTypes();
    }
}
