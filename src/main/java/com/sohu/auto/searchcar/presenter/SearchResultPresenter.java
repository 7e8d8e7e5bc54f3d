/*
 * Drives the mixed search results screen and its news paging, building on MBlogPresenter.
 * initLoadData fires the multi-section search and the first news page together, routes each
 * response to the view by its body type, and keeps the paging flag and timestamp from the news
 * headers. loadMoreData then uses those to fetch later pages while the header says more exist.
 * Upvotes go through the blog repository and flip the local CommentInfo state, and changes
 * broadcast from elsewhere are applied through onHeadLineChangeByEvent.
 */
package com.sohu.auto.searchcar.presenter;

import android.text.TextUtils;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.news.entity.home.CommentInfo;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.presenter.MBlogPresenter;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.MBlogRepository;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.contract.SearchResultContract;
import com.sohu.auto.searchcar.entity.SearchMultipleEntity;
import com.sohu.auto.searchcar.repository.SearchResultRepository;

import java.util.Iterator;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchResultPresenter extends MBlogPresenter<HomeFeedModelV4> implements SearchResultContract.IPresenter {

    private SearchResultContract.IView IView;
    private SearchResultRepository mRepository;
    private MBlogRepository mMBlogRepository;
    private FollowingRepository mFollowingRepository;
    /**
     * Starts at 1 and is changed only by loadMoreData.
     */
    private int pageNo = 1;
    /**
     * Raw X-search-nextpage header value; paging continues only while it equals the string "true",
     * so null or any other value ends it.
     */
    private String hasNextpage;
    /**
     * Static so SearchResultVideoPresenter can send the same search timestamp when paging videos;
     * each news response in initLoadData overwrites it.
     */
    public static String timeStamp;

    public SearchResultPresenter(SearchResultContract.IView IView, SearchResultRepository repository, MBlogRepository mBlogRepository, FollowingRepository followingRepository) {
        super(IView, followingRepository);
        this.IView = IView;
        mRepository = repository;
        this.mMBlogRepository = mBlogRepository;
        IView.setPresenter(this);
    }


    /**
     * Nothing loads here; loading starts only when the view calls initLoadData with a keyword.
     */
    @Override
    public void start() {

    }

    @Override
    public void initLoadData(String keyword) {
        IView.startLoading();
        Observable<Response<SearchMultipleEntity>> searchMultipleObservable = mRepository.getSearchMultiple(keyword);
        Observable<Response<List<HomeFeedModelV4>>> searchNewsObservable = mRepository.getSearchNews(keyword, pageNo, null);
        // merge emits each response as it arrives, in either order, so onNext tells them apart by
        // body type; stopLoading runs once both complete or the first error ends the stream.
        Observable.merge(searchMultipleObservable, searchNewsObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        IView.stopLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        IView.stopLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        Response response = (Response) o;
                        // Unsuccessful responses are dropped without telling the view.
                        if (response.isSuccessful()) {
                            Headers headers = response.headers();
                            Object object = response.body();
                            if (object instanceof SearchMultipleEntity) {
                                SearchMultipleEntity entity = (SearchMultipleEntity) object;
                                IView.loadSearchMultipleSuccess(entity);
                            } else {
                                // Only the news response's headers drive paging; the multi-section
                                // response leaves hasNextpage and timeStamp as they were.
                                hasNextpage = headers.get("X-search-nextpage");
                                timeStamp = headers.get("X-search-timestamp");
                                List<HomeFeedModelV4> newsList = (List<HomeFeedModelV4>) object;
                                IView.loadSearchNewsSuccess(newsList);
                            }
                            // Both response kinds write this shared statistics value, so it ends
                            // up holding the header from whichever arrived last.
                            StatisticsUtils.search_x_stat_extra = headers.get("x-stat-extra");
                        }


                    }
                });
    }


    @Override
    public void loadMoreData(String keyword) {
        // Example: after the first page pageNo is 1; with the flag "true" this requests page 2
        // with the stored timestamp, and an unsuccessful response puts pageNo back to 1.
        if (TextUtils.equals(hasNextpage, "true")) {
            // Incremented before the request and rolled back if the request fails.
            pageNo++;
            mRepository.getSearchNews(keyword, pageNo, timeStamp).subscribe(new Subscriber<Response<List<HomeFeedModelV4>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    pageNo--;
                    IView.loadMoreDataError();
                }

                @Override
                public void onNext(Response<List<HomeFeedModelV4>> listResponse) {
                    if (listResponse.isSuccessful()) {
                        List<HomeFeedModelV4> newsList = listResponse.body();
                        // 去掉没有id和布局的空数据
                        for (Iterator<HomeFeedModelV4> iterator = newsList.iterator(); iterator.hasNext(); ) {
                            HomeFeedModelV4 data = iterator.next();
                            // Items with both id 0 and layout 0 are removed through the iterator,
                            // so the list can change while it is walked.
                            if (data.getItemId() == 0 && data.getCellLayout() == 0) {
                                iterator.remove();
                            }
                        }
                        IView.loadMoreData(newsList);
                        Headers headers = listResponse.headers();
                        // The flag is refreshed only on success, so after a failed page the next
                        // call asks for the same page number again.
                        hasNextpage = headers.get("X-search-nextpage");
                    } else {
                        pageNo--;
                    }

                }
            });
        } else {
            // With no further page flagged, the view is told loading is complete and no request is
            // made.
            IView.loadCompleted();
        }
    }

    @Override
    public void zan(final int position, final HomeFeedModelV4 feed) {
        // Returns without a request when checkLogin reports no login.
        if (!CommonUtils.checkLogin()) {
            return;
        }
        // The current upvoted flag is sent with the request, and local state is flipped only after
        // the server call succeeds.
        final boolean upvoted = feed.getCommentInfo().upvoted;
        mMBlogRepository.topicZan(Session.getInstance().getAuthToken(), 10002, feed.getItemId(), upvoted).subscribe(new NetSubscriber<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                updateZan(position, feed, false);
            }

            @Override
            public void onFailure(NetError error) {
                IView.failZan();
            }
        });
    }

    /**
     * Toggles the upvote and keeps the count from going below zero, reporting the change as
     * addValue. Example: upvoted with count 5 becomes not upvoted, count 4, addValue -1; upvoted
     * with count 0 stays at 0 with addValue 0; not upvoted with count 5 becomes 6 with addValue 1.
     */
    private void updateZan(int position, HomeFeedModelV4 headLine, boolean isEventBus) {
        int addValue;
        CommentInfo commentInfo = headLine.getCommentInfo();
        if (commentInfo.isUpvoted()) {
            commentInfo.setUpvoted(false);
            addValue = 0;
            if (commentInfo.getUpvote() > 0) {
                addValue = -1;
            }
            commentInfo.setUpvote(commentInfo.getUpvote() > 0 ? commentInfo.getUpvote() - 1 : 0);
        } else {
            commentInfo.setUpvoted(true);
            addValue = 1;
            commentInfo.setUpvote(commentInfo.getUpvote() + 1);
        }
        IView.updateZan(position, addValue, headLine, isEventBus);
    }

    @Override
    public void onHeadLineChangeByEvent(int position, int upVoteChanged, int commentNumChanged, HomeFeedModelV4 model) {
        // Any non-zero upvote change only toggles local state through updateZan, so its size is
        // ignored; only positive comment changes are added to the count.
        if (Math.abs(upVoteChanged) > 0 && model != null) {
            updateZan(position, model, true);
        }
        if (commentNumChanged > 0 && model != null) {
            CommentInfo commentInfo = model.getCommentInfo();
            commentInfo.count = commentInfo.count + commentNumChanged;
            IView.updateComment(position, model);
        }
    }

}
