package com.sohu.auto.news.contract;

import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.social.ShareContent;

public interface HeadLineContract {
	/**
	 * Extends the comment presenter, so a headline screen also loads, posts and likes comments
	 * through the inherited calls.
	 */
	public interface Presenter extends CommentContract.Presenter {
		/**
		 * 加载头条信息
		 *
		 *
		 */
		void loadInfo();

        /**
         * 关注责任编辑
         */
        void following();

        /**
         * 取消关注责任编辑
         */
        void disFollowing();

		/**
		 * 请求分享闯关任务
		 */
		void requestShareMission();

		/**
		 * 分享头条
		 */
		void shareNews();

	}

	/**
	 * followSuccess reports whether the follow is now mutual. A failed share mission arrives as a
	 * NetError in completeMissionFail.
	 */
	public interface View extends CommentContract.View<Presenter> {
		/**
		 * 加载头条信息成功
		 *
		 * @param data
		 */
		void loadInfoSuccess(MBlog data);

		/**
		 * 加载头条失败
		 */
		void loadInfoFailed();

		/**
		 * 头条 文章已删除
		 */
		void infoDeleted();

		/**
		 * 关注控件初始化
		 *
		 * @param isFollowed
		 */
		void showFollow(boolean isFollowed);

		/**
		 * 关注成功
		 */
		void followSuccess(boolean followEachOther);

		/**
		 * 关注失败
		 */
		void followFailed();

		/**
		 * 取消关注
		 */
		void disfollowSuccess();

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
		 * @param headlineInfo
		 */
		void showShareView(ShareContent headlineInfo);
	}
}
