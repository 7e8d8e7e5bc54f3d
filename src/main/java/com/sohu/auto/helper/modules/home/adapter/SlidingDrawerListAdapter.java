/*
 * Shows a list of articles with a title and an optional header image loaded through the
 * application's image cache. The image is hidden when the URL is missing or when the loaded
 * drawable cannot be shown. Tapping a row opens NewsDetailActivity with that article and a fixed
 * title.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.individualcenter.NewsDetailActivity;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidingDrawerListAdapter extends BaseAdapter {

	private Context mContext;
	private AutoApplication application;
	private List<Article> listData = new ArrayList<Article>();
	private Activity activity;
	

	public SlidingDrawerListAdapter(Context mContext, List<Article> listData, AutoApplication application,Activity activity){
		this.mContext = mContext;
		this.application = application;
		this.listData = listData;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_slidingdrawer_list, null);

		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.img);

		TextView title = (TextView) convertView.findViewById(R.id.title);
		//设置标题
		title.setText(listData.get(position).title);
		// 设置图片
		if (listData.get(position).headerImgUrl == null
				|| listData.get(position).headerImgUrl.equals("")
				|| listData.get(position).headerImgUrl.equals("null")) {
			// Hidden when the URL is null, empty or the literal text "null".
			imageView.setVisibility(View.GONE);
		} else {
			// The image is made visible before loading because a recycled row may still be hidden
			// from an article without an image.
			try {
				// 判断图片是否已经写入缓存
				imageView.setVisibility(View.VISIBLE);
				((AutoApplication) mContext.getApplicationContext())
						.getCache().handleImageView(imageView,
								listData.get(position).headerImgUrl, "Maps",
								new IImageViewListener() {
									// Called by the cache with the result; a drawable that cannot
									// be turned into a bitmap, or the application's placeholder
									// (matched by identity), hides the image.
									@Override
									public void setImageView(ImageView image,
															 Drawable drawable) {
										Bitmap bitmap = ImageUtil
												.drawable2Bitmap(drawable);
										if (bitmap == null) {
											image
													.setVisibility(View.GONE);
										} else {
											if (drawable == application.placeholder) {
												image
														.setVisibility(View.GONE);
											} else {
												image.setImageDrawable(drawable);
											}
										}
									}
								}, false);
			} catch (Exception e) {

				// Errors from the cache call are rethrown unchecked, so they are not swallowed
				// during binding.
				throw new RuntimeException("Caught exception retrieving image: ", e);
			}
		}
		// Set on each bind, so the captured position is always this row's.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("article", listData.get(position));
				bundle.putString("title", "专属精选");
				IntentUtils.IntentRightToLeft(activity, NewsDetailActivity.class, null, bundle);
			}
		});
		return convertView;
	}

}
