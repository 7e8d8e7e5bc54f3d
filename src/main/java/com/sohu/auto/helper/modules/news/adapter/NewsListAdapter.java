/*
 * Binds Article objects to rows of the evaluation list. Each row shows a title, a date, an
 * optional brief, a divider hidden on the last row and an optional header image loaded through the
 * application's image cache. Each row view is tagged with its Article so click handlers can read
 * it back. The list is held by reference, and setArticles appends to it before the caller notifies
 * the adapter.
 */
package com.sohu.auto.helper.modules.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.utils.ImageUtil;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private Context mContext;
	

	private List<Article> mArticles;
	

	public NewsListAdapter(Context mContext,List<Article> mArticles) {
		this.mContext = mContext;
		// The list is stored, not copied, so later changes through either reference show up in
		// both.
		this.mArticles = mArticles;
		
		
	}

	

	@Override
	public int getCount() {
		
		return mArticles.size();
	}

	@Override
	public Object getItem(int position) {
		return mArticles.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The row id is the position, not an article id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A reused view keeps its old state, so each field below is set on both branches of its
		// check.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_car_evaluation_list, null);

		}
		
		final Article article = mArticles.get(position);
		// Read back by the activity's item click listener.
		convertView.setTag(article);
		TextView titleNameTextView = (TextView) convertView
				.findViewById(R.id.titleNameTextView);
		titleNameTextView.setText(article.title);
		
		TextView dateTextView=(TextView) convertView.findViewById(R.id.dateTextView);
		dateTextView.setText(article.date);
		
		TextView briefTextView=(TextView) convertView.findViewById(R.id.briefTextView);
		// A null or empty brief hides the text view; otherwise the trimmed brief is shown.
		if (article.brief == null|| "".equals(article.brief)) {
			briefTextView.setVisibility(View.GONE);
		} else {
			briefTextView.setText(article.brief.trim());
			briefTextView.setVisibility(View.VISIBLE);
		}
		LinearLayout divider = (LinearLayout) convertView.findViewById(R.id.divider);
		// Example: with 10 articles only position 9 hides its divider. After 10 more are appended,
		// position 19 hides it and position 9 shows it again when rebound.
		if (position == mArticles.size()-1){
			divider.setVisibility(View.INVISIBLE);			
		} else 
			divider.setVisibility(View.VISIBLE);	
		
		final ImageView newsImage = (ImageView) convertView.findViewById(R.id.news_image);
		try {
				final ViewGroup pic_bg_layout = (ViewGroup) convertView.findViewById(R.id.pic_bg_layout);
				// With no image URL, both the frame and the image are hidden.
				if (article.headerImgUrl == null || "".equals(article.headerImgUrl)) {
					pic_bg_layout.setVisibility(View.GONE);
					newsImage.setVisibility(View.GONE);
				} else {
					newsImage.setVisibility(View.VISIBLE);
					pic_bg_layout.setVisibility(View.VISIBLE);
					((AutoApplication) mContext.getApplicationContext()).getCache()
							.handleImageView(newsImage, article.headerImgUrl, "Maps",
									new IImageViewListener() {
										@Override
										public void setImageView(
												ImageView imageView, Drawable d) {
											
												Bitmap bmp = ImageUtil.drawable2Bitmap(d);
												
												// A drawable that yields no bitmap hides the image
												// area, as if there were no URL.
												if (bmp == null) {
												pic_bg_layout.setVisibility(View.GONE);	
												newsImage.setVisibility(View.GONE);
											
												} else {
													newsImage.setVisibility(View.VISIBLE);	
													pic_bg_layout.setVisibility(View.VISIBLE);
													imageView.setImageDrawable(d);
													
												}
										}
									});
				}
				} catch (Exception e) { 
				// Any exception while starting the image load is rethrown unchecked, so getView
				// returns no view.
				throw new RuntimeException("Caught exception retrieving image: ", e); 
				}
				
			
		
		
		return convertView;
	
	}



	public void setArticles(List<Article> articles) {
		// Appends. Because the activity passed in its mArticles list, that list grows too, and
		// getCount returns the new size once the caller calls notifyDataSetChanged.
		mArticles.addAll(articles);
		
	}

	
}
