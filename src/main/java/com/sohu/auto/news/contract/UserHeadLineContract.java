package com.sohu.auto.news.contract;

import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.Media;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.social.ShareContent;

import java.util.List;

public interface UserHeadLineContract {
	/**
	 * Typed on MBlog, yet likeNews and changeNewsItemByEvent work with HomeFeedModelV4 and an
	 * extra luanchtype.
	 */
	public interface Presenter extends MBlogContract.Presenter<MBlog> {

		void loadMoreHeadLine(Long suid);

		void refresh();

		void requestShareMission();

		void shareUserHeadLine();

		void deleteHeadline(int holderPosition, MBlog obj);

		void likeNews(int holderPosition, HomeFeedModelV4 obj, int luanchtype);

		/**
		 * 更新model点赞评论信息
		 *
		 * @param position
		 * @param obj
		 */
		void changeNewsItemByEvent(int position, HomeFeedModelV4 obj, int luanchtype);


	}

	/**
	 * getUserID lets the presenter read the suid of the user being shown from the view.
	 */
	public interface View extends MBlogContract.View<Presenter, MBlog> {
		/**
		 * 加载更多媒体号头条
		 */
		void loadMoreHeadLine(List<HomeFeedModelV4> data);

		/**
		 * 刷新媒体号头条
		 */
		void refreshHeadLine(List<HomeFeedModelV4> data);

		/**
		 * 没有数据显示
		 */
		void noData();


		/**
		 * 没有更多数据
		 */
		void noMore();

		/**
		 * suid
		 *
		 * @return
		 */
		long getUserID();

		/**
		 * 更新点赞的信息
		 *
		 * @param adapterPosition position
		 * @param obj
		 * @param luanchtype      type
		 * @param isVideo         video
		 */
		void updateLikeNews(int adapterPosition, HomeFeedModelV4 obj, int luanchtype, boolean isVideo);

		/**
		 * 更新介绍页
		 *
		 * @param data
		 */
		void updateUser(Media data);

		void loadHeadLineFail();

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
		void completeMissionFailed(NetError error);

		/**
		 * 显示分享View
		 *
		 * @param shareContent
		 */
		void shareUserHeadLine(ShareContent shareContent);

		void shareFail(String error);

		/**
		 * Mirrors the presenter's deleteHeadline with the same holder position and item.
		 */
		void deleteHeadline(int holderPosition, MBlog obj);
	}
}
