package com.sohu.auto.news.contract;

import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.news.entity.news.NewsDetailAdModel;
import com.sohu.auto.news.entity.news.RecommendArticleModel;
import com.sohu.auto.news.entity.news.RelativeCarTypeModel;
import com.sohu.auto.social.ShareContent;

import java.util.List;

public interface NewsContract {
	/**
	 * Extends the comment presenter, so the article page handles comments through the same calls
	 * as the other detail pages.
	 */
	public interface Presenter extends CommentContract.Presenter {

        /**
         * Returns the share content directly. shareNews instead ends in View.showShareView.
         */
        ShareContent getShareContent();

		/**
		 * 收藏新闻
		 */
		void collectNews();

		/**
		 * 检测是否关注了作者
		 */
		void loadFollowingStatus(long mediaId);

		/**
		 * 检测新闻收藏状态
		 */
		void loadFavoriteStatus();

		/**
		 * load news relative car type
		 *
		 *
		 */
		void loadRelativeCarType(Long newsId);

		/**
		 * load advertise list
		 */
		void loadAdvertise();

		/**
		 * load news recommend article
		 *
		 *
		 */
		void loadRecommendArticle(Long newsId);

		/**
		 * 关注责任编辑
		 */
		void following();

		/**
		 * 取消关注责任编辑
		 */
		void cancelFollowing();

		/**
		 * Get Content from Js
		 *
		 * @param url url link
		 */
		void doGetRequest4Js(String url);

		/**
		 * 请求分享闯关任务
		 */
		void requestShareMisson();

		/**
		 * 分享文章
		 */
		void shareNews();

		/**
		 * load article topic info
		 * @param articleId
		 */
		void loadArticleTopicInfo(long articleId);

		/**
		 * commit article mission request
		 * @param newsId
		 * @param params mission type
		 */
		void requestArticleMission(Long newsId, int params);

		/*
         * 点赞文章
         */
		void likeNews(Long articleId, boolean isLike);

		/**
		 * request read push mission
		 * @param url param url
		 */
		void requestReadPushMission(String url);
	}

	/**
	 * Bound to NewsContract.Presenter through CommentContract.View, so it also receives every
	 * comment callback.
	 */
	public interface View extends CommentContract.View<Presenter> {

		/**
		 * load relative car type success
		 *
		 * @param data
		 */
		void onRelativeCarTypeSuccess(List<RelativeCarTypeModel> data);

		/**
		 * load relative car type failed
		 */
		void onRelativeCarTypeFailure();

		/**
		 * load advertise success
		 *
		 * @param data
		 */
		void onAdvertiseSuccess(List<NewsDetailAdModel> data);

		/**
		 * load advertise failed
		 */
		void onAdvertiseFailure();

		/**
		 * load news recommended article success
		 *
		 * @param data
		 */
		void onRecommendArticleSuccess(List<RecommendArticleModel> data);

		/**
		 * load news recommend article fail
		 */
		void onRecommendArticleFailure();

		/**
		 * 闯关任务成功
		 *
		 * @param missionResponse 任务
		 */
		void completeMissionSuccess(MissionResponse missionResponse);

		/**
		 * 闯关任务失败
		 */
		void completeMissionFail(NetError error);

		/**
		 * 显示分享View
		 *
		 * @param shareContent
		 */
		void showShareView(ShareContent shareContent);

		/**
		 * 设置收藏状态
		 *
		 * @param isFavorite
		 */
		void showCollectStatus(boolean isFavorite);

		/**
		 * Callback for doGetRequest4Js.
		 */
		void onJsCallback(String content);

		/**
		 * The first flag is the follow state and the second is whether the request succeeded.
		 */
		void updateFollowView(boolean isFollowed, boolean followSuccess);

		void startMissionTimer();

		/**
		 * Collect and cancel-collect each have their own success callback and their own failure
		 * callback.
		 */
		void collectSuccess();

		void collectFail();

		void cancelCollectSuccess();

		void cancelCollectFail();


		/**
		 * 更新点赞view
		 *
		 * @param isLike
		 */
		void updateLikeView(boolean isLike);

		/**
		 * @param isLike
		 * @param islike
		 */
		void updateLike(boolean isLike, boolean islike);

		/**
		 * Redeclared from CommentContract.View with an unchanged signature.
		 */
		@Override
		void showLogin();
	}
}
