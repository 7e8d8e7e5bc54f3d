/*
 * Registers itself with the view in the constructor. start loads the user's collections through
 * the repository, keeps them in mNews and shows them. deleteItem cancels one collection and, once
 * the server agrees, removes the item from mNews and from the view. Both callbacks share mNews,
 * and each updates the blank view from its size.
 */
package com.sohu.auto.me.presenter;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.news.contract.CollectionNVContract;
import com.sohu.auto.news.entity.news.News;
import com.sohu.auto.news.repository.CollectionNVDataSource;
import com.sohu.auto.news.repository.CollectionNVRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The "图文" page of my collections: loads the collected articles (types 0 and 1, asked as 10)
 * into the view and deletes one on request.
 */
public class CollectionNVPresenter implements CollectionNVContract.Presenter {
    private static final int TYPE_NEWS = 10;

    private final CollectionNVContract.View mView;
    private final CollectionNVRepository mRepository;
    /**
     * Starts empty, so a failed first load shows the blank view.
     */
    private List<News> mNews = new ArrayList<>();

    public CollectionNVPresenter(CollectionNVContract.View view, CollectionNVRepository repository) {
        mView = view;
        mRepository = repository;
        // The view must be ready to receive the presenter before start is called.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The request is made for the current session's said.
        mRepository.getAllCollectionNews(Session.getInstance().getSaid(), TYPE_NEWS,
                new CollectionNVDataSource.GetCollectionNewsCallback() {
                    @Override
                    public void onLoadCollectionNewsSuccess(List<News> newsList) {
                        // Later deletions remove from this list, and the view's positions follow
                        // its order.
                        mNews = newsList;
                        mView.loadAllNews(mNews);
                        mView.setBlankViewGroupStatus(mNews.isEmpty());
                    }

                    @Override
                    public void onLoadCollectionNewsFail(Throwable error) {
                        mView.getNewsFail(error.getMessage());
                        // On failure the earlier list is kept, so the blank view reflects what was
                        // loaded before.
                        mView.setBlankViewGroupStatus(mNews.isEmpty());
                    }
                });
    }

    @Override
    public void deleteItem(int position) {
        // Out-of-range positions are ignored, and no request is sent for them.
        if (position < 0 || position >= mNews.size()) {
            return;
        }
        News news = mNews.get(position);
        mRepository.cancelCollectNews(news.getNews_id(), new CollectionNVDataSource.CancelCollectNewsCallback() {
            @Override
            public void onCancelCollectSuccess() {
                // Looks the item up again instead of trusting position, because the list may have
                // been reloaded or shortened while the request was out. If the item is not found,
                // nothing is removed, but the blank view is still updated.
                int index = mNews.indexOf(news);
                if (index >= 0) {
                    mNews.remove(index);
                    mView.deleteItem(index);
                }
                mView.setBlankViewGroupStatus(mNews.isEmpty());
            }

            @Override
            public void onCancelCollectFail(Throwable error) {
                mView.getNewsFail(error.getMessage());
            }
        });
    }
}
