/*
 * Binds a recommended article without an image to a row and opens that article's detail page on
 * tap. The title is grey when NewsReadStatusUtils reports the article as read. A tap records the
 * article as read and greys the title at once. It then logs an analytics event tagged with the
 * related-articles region and uploads click statistics before routing.
 */
package com.sohu.auto.news.ui.adapter.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.news.RecommendArticleModel;
import com.sohu.auto.news.utils.NewsReadStatusUtils;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class RecommendArticleNoImageHolder extends SHBaseAdapter.BaseViewHolder<RecommendArticleModel> {

	private TextView tvTitle;
	private TextView tvMediaName;
	private Context mContext;
	/**
	 * Supplied by the caller and cleared on every tap, so its contents are replaced rather than
	 * merged.
	 */
	private Map<String, String> mUMengMap;
	/**
	 * Sent with each click upload alongside the article id.
	 */
	private long mSuperiorId;

	public RecommendArticleNoImageHolder(int itemLayoutId, @Nullable ViewGroup parent, boolean attachToRoot, Map<String, String> map, long superiorId) {
		super(itemLayoutId, parent, attachToRoot);
		// parent must be non-null, since its context is read here.
		mContext = parent.getContext();
		mUMengMap = map;
		mSuperiorId = superiorId;
		tvTitle = (TextView) itemView.findViewById(R.id.tv_recommend_article_item_title);
		tvMediaName = (TextView) itemView.findViewById(R.id.tv_recommend_article_item_media);
	}

	@Override
	public void setData(final RecommendArticleModel recommendArticleModel, final int position) {
		if (recommendArticleModel != null) {
			tvTitle.setText(recommendArticleModel.getTitle());
			// cG3 marks a read article and cG1 an unread one.
			if (NewsReadStatusUtils.isRead(recommendArticleModel.getId())) {
				tvTitle.setTextColor(mContext.getResources().getColor(R.color.cG3));
			} else {
				tvTitle.setTextColor(mContext.getResources().getColor(R.color.cG1));
			}
			tvMediaName.setText(recommendArticleModel.getMediaName());
			itemView.setOnClickListener( v-> {
					// Taps that isQuicklyClick reports as too close together are ignored.
					if (!isQuicklyClick(System.currentTimeMillis())) {
						NewsReadStatusUtils.readNews(recommendArticleModel.getId());
						tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
						mUMengMap.clear();
						mUMengMap.put("Region", "Relevant_articles");
						MobclickAgent.onEvent(mContext, "Article_details", mUMengMap);
						StatisticsUtils.uploadRecommendArticleClickData(recommendArticleModel.getId(), mSuperiorId, position + 1);
						// Inside a BaseActivity the detail page opens for a result with request
						// code 123; otherwise it opens without one.
						if (mContext instanceof BaseActivity) {
							RouterManager.getInstance().createUri("/news/textNewsDetail")
									.addParams("newsId", recommendArticleModel.getId() + "")
									.addParams("source", "20304")
									.buildByUriForResult((BaseActivity) mContext, 123);
						} else {
							RouterManager.getInstance().createUri("/news/textNewsDetail")
									.addParams("newsId", recommendArticleModel.getId() + "")
									.addParams("source", "20304")
									.buildByUri();
						}
					}
			});

			// Recolors the title by the same read check through ContextCompat; the result matches
			// the color set above.
			if (NewsReadStatusUtils.isRead(recommendArticleModel.getId())) {
				tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
			} else {
				tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cG1));
			}
		}

	}
}
