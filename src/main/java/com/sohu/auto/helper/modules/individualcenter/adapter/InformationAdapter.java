/*
 * Adapts a list of Article objects to list rows showing title, date and an optional header
 * thumbnail. getView takes the article at a position and getArticleView binds it, reusing a
 * recycled row and its ViewHolderArticle tag when one is passed in. The adapter keeps the caller's
 * list itself, not a copy, and getCount and getItem read it directly.
 */
package com.sohu.auto.helper.modules.individualcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.List;

public class InformationAdapter extends BaseAdapter{
	private List<Article> mData;
	private Context mContext;
	private boolean loadImage = true;

	public InformationAdapter(Context context, List<Article> data) {
		mContext = context;
		mData = data;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an item's ID changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Article article = mData.get(position);
		return  getArticleView(convertView, article);
	}
	
	/**
	 * 布局构造
	 * @param convertView    可复用的列表项视图
	 * @param article        要显示的资讯
	 * @return
	 */
	private View getArticleView(View convertView, Article article){
		ViewHolderArticle holder = null;
		if(convertView == null){
			// Inflated with a null parent, so the layout_ attributes on the row's root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_info_list_item,  null);
			holder = new ViewHolderArticle();
			holder.title = (TextView) convertView.findViewById(R.id.infoDescTextView);
			holder.time = (TextView) convertView.findViewById(R.id.infoDateTextView);
			holder.image = (ImageView) convertView.findViewById(R.id.infoHeadImageView);
			// The tag lets a recycled row skip the three findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderArticle) convertView.getTag();
		}
		holder.title.setText(article.title);
		holder.time.setText(article.date);
		if (StringUtils.isNotEmpty(article.headerImgUrl)) {
			holder.image.setVisibility(View.VISIBLE);
			// Clearing first keeps a recycled row from showing the previous article's image if the
			// new thumbnail isn't set right away.
			holder.image.setImageBitmap(null);
			try{
				AutoApplication mApp = (AutoApplication) mContext.getApplicationContext();
				// Needs the application context to be an AutoApplication; a failed cast or any
				// cache error is caught and printed, leaving the image blank but visible.
				mApp.getCache().handleThumbImageView(holder.image, article.headerImgUrl, "Maps", 150, 100);
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			// Rows without an image URL hide the view, so a reused row's earlier visibility never
			// carries over.
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolderArticle{
		public TextView title;
		public TextView time;
		public ImageView image;
	}

	public boolean isLoadImage() {
		return loadImage;
	}

	public void setLoadImage(boolean loadImage) {
		this.loadImage = loadImage;
	}
}
