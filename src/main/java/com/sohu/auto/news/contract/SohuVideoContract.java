/*
 * Presenter/view contract for a video detail page, built on the shared comment contract. The
 * presenter loads the video, its favorite and follow status, ads, recommended videos and topic
 * info, and it handles collecting, liking, following and share missions. The view receives each
 * result through a paired success or failure callback and also sets the player size and the cover.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.news.entity.news.NewsDetailAdModel;
import com.sohu.auto.news.entity.news.VideoDetailModel;
import com.sohu.auto.news.entity.news.VideoDetailRelatedModel;
import com.sohu.auto.social.ShareContent;

import java.util.List;

public interface SohuVideoContract {
	public interface Presenter extends CommentContract.Presenter {
        /**
         * Takes the video id directly, while loadFavoriteStatus, loadAdvertise and
         * loadRecommendVideos take none.
         */
        void loadVideoDetail(long id);

        void collectVideo();

		void loadFavoriteStatus();

		void loadAdvertise();

        void loadRecommendVideos();

		void loadVideoTopicInfo(long videoId);
        /**
         * 请求分享闯关任务
         */
        void requestShareMisson();

        void shareVideo();

		/**
		 * Returns share data directly instead of through a view callback.
		 */
		ShareContent getShareContent();

		void following();

		void cancelFollowing();

		/*
		 * 点赞
		 */
		void likeVideo(long videoId, boolean isLike);

		/**
		 * Takes a video id, where NewsContract's loadFollowingStatus takes a media id.
		 */
		void loadFollowingStatus(long videoId);

	}

    public interface View extends CommentContract.View<SohuVideoContract.Presenter> {
        /**
         * Width and height used to size the video player.
         */
        void initSohuVideoPlayer(int w, int h);

		void loadNewsError();

        void showNews(VideoDetailModel data);

		void showFavoriteStatus(boolean isFavorite);

		void onAdvertiseSuccess(List<NewsDetailAdModel> data);

		void onAdvertiseFailure();

        void showRecommendVideos(List<VideoDetailRelatedModel> data);

        /**
		 * 更新点赞view
		 *
		 * @param islike
		 * @param isPraiseVideo
		 */
        void updateLikeVideo(boolean islike, boolean isPraiseVideo);

		/**
		 * 更新点赞view
		 *
		 * @param islike
		 */
        void updateLikeView(boolean islike);

        void updateFollowView(boolean b, boolean success);

        /**
         * Separate from the showLogin inherited from CommentContract.View.
         */
        void showLoginDialog();

		void collectSuccess();

		void collectFail();

		void cancelCollectSuccess();

		void cancelCollectFail();

		/**
		 * 闯关任务成功
         *
         * @param missionResponse 任务
         */
        void completeMissionSuccess(MissionResponse missionResponse);

        /**
         * 闯关任务失败
         *
         * @param error
         */
        void completeMissionFail(NetError error);

        /**
         * 显示分享View
         *
         * @param shareContent
         */
        void showShareView(ShareContent shareContent);
		void showVideoCover(String url);
    }
}
