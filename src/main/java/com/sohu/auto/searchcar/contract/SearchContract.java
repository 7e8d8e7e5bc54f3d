/*
 * Holds two presenter-view pairs for search. In the first, hot words and history words come back
 * as string lists, and history can be added to or cleared. The second turns a typed word into a
 * list of AutomateItemModel associations.
 */
package com.sohu.auto.searchcar.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.searchcar.entity.AutomateItemModel;

import java.util.List;

public interface SearchContract {
    interface ITagPresenter extends BasePresenter {
        void getHotWords();

        void clearHistory();

        void addHistoryWord(String word);
    }

    interface ITagView extends BaseView<ITagPresenter> {
        void refreshHotWords(List<String> data);

        void getHistorySuccess(List<String> data);
    }

    interface IAssociatePresenter extends BasePresenter {
        void getAssociates(String word);
    }

    interface IAssociateView extends BaseView<IAssociatePresenter> {
        void getAssociatesSuccess(List<AutomateItemModel> data);
    }
}
