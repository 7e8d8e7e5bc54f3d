/*
 * Presents the user's collected videos: start asks the repository for all of them, keeps that list
 * and hands it to the view, and deleteItem cancels one collection and then removes it from both
 * the list and the view. Each load and each successful delete ends by telling the view whether the
 * list is empty, so its blank state matches the data.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.news.contract.CollectionNVContract;
import com.sohu.auto.news.entity.news.CollectionVideoModel;
import com.sohu.auto.news.repository.CollectionNVDataSource;
import com.sohu.auto.news.repository.CollectionNVRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the collected videos into the view and deletes one on request.
 */
public class CollectionVideoPresenter implements CollectionNVContract.VideoPresenter {

    private final CollectionNVContract.VideoView mView;
    private final CollectionNVRepository mRepository;
    /**
     * Starts empty so a failed first load still reports an empty list; after a successful load it
     * is the same list object the repository passed in.
     */
    private List<CollectionVideoModel> mVideos = new ArrayList<>();

    public CollectionVideoPresenter(CollectionNVContract.VideoView view, CollectionNVRepository repository) {
        mView = view;
        mRepository = repository;
        // Registers itself with the view inside the constructor, so the view has its presenter
        // before start can be called.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mRepository.getAllCollectionVideos(new CollectionNVDataSource.GetCollectionVideosCallback() {
            @Override
            public void onLoadCollectionVideosSuccess(List<CollectionVideoModel> videos) {
                mVideos = videos;
                mView.loadAllNews(mVideos);
                mView.setBlankViewGroupStatus(mVideos.isEmpty());
            }

            @Override
            public void onLoadCollectionVideosFail(Throwable error) {
                mView.getNewsFail(error.getMessage());
                mView.setBlankViewGroupStatus(mVideos.isEmpty());
            }
        });
    }

    @Override
    public void deleteItem(int position) {
        // Positions outside the list are ignored rather than raising IndexOutOfBoundsException;
        // for example, with three videos, position 3 does nothing.
        if (position < 0 || position >= mVideos.size()) {
            return;
        }
        CollectionVideoModel video = mVideos.get(position);
        mRepository.cancelCollectVideo(video.getVideo_id(), new CollectionNVDataSource.CancelCollectNewsCallback() {
            @Override
            public void onCancelCollectSuccess() {
                // Looks the video up again instead of reusing position, because the list may have
                // been reloaded or shortened while the request ran; if the video is gone nothing
                // is removed, but the blank state is still updated.
                int index = mVideos.indexOf(video);
                if (index >= 0) {
                    mVideos.remove(index);
                    mView.deleteItem(index);
                }
                mView.setBlankViewGroupStatus(mVideos.isEmpty());
            }

            @Override
            public void onCancelCollectFail(Throwable error) {
                // On failure the list and view are left as they were; only the error message
                // reaches the view.
                mView.getNewsFail(error.getMessage());
            }
        });
    }
}
