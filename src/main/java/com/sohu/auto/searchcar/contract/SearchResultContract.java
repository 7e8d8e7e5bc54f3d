/*
 * Builds the search-result contract on MBlogContract's generic presenter and view, fixed to
 * HomeFeedModelV4 items. It adds keyword-based first and further loads, plus view callbacks for
 * loading state, news results, multiple-entity results, their failures, more data and completion.
 */
package com.sohu.auto.searchcar.contract;

import com.sohu.auto.news.contract.MBlogContract;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.searchcar.entity.SearchMultipleEntity;

import java.util.List;

public interface SearchResultContract {
	interface IPresenter extends MBlogContract.Presenter<HomeFeedModelV4> {
		void initLoadData(String keyword);

		void loadMoreData(String keyword);

	}

	interface IView extends MBlogContract.View<IPresenter, HomeFeedModelV4> {
		void startLoading();

		void stopLoading();

		void loadSearchNewsSuccess(List<HomeFeedModelV4> data);

		void loadSearchNewsFailed();

		void loadMoreData(List<HomeFeedModelV4> data);

		void loadMoreDataError();

		void loadSearchMultipleSuccess(SearchMultipleEntity data);

		void loadSearchMultipleFailed();

		void loadCompleted();
	}
}
