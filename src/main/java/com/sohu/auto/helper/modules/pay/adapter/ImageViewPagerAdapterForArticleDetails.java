/*
 * Supplies zoomable pages for a ViewPager from a list that holds either image URLs or local file
 * paths, depending on isNetPic. instantiateItem inflates each page and fills it asynchronously
 * through LoadBigImageTask for URLs, or synchronously from disk otherwise. Each page's zoom view
 * is registered in the parent's views map by position. For URL pages the local path is remembered
 * per position, so callers can reach the file through getImageAbsPath.
 */
package com.sohu.auto.helper.modules.pay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import com.sohu.auto.framework.utils.FileUtil;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.ImageTool;
import com.sohu.auto.helper.utils.bigimageload.LoadBigImageTask;
import com.sohu.auto.helper.widget.image.ImagePagerAdapter;
import com.sohu.auto.helper.widget.image.ImageViewTouch;
import com.sohu.auto.helper.widget.image.ViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageViewPagerAdapterForArticleDetails extends ImagePagerAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "ImageViewPagerAdapter";

	private List<String> mImageList;
	private Map<Integer, String> mImageAbsPathMap=new HashMap<Integer, String>();//记录各个 Image 的本地路径
	/**
	 * Holds only the position most recently instantiated, which is not necessarily the page on
	 * screen.
	 */
	private int mCurrentPos = 0;
	private Context mContext;
	private AutoApplication autoApplication;
	/**
	 * True when mImageList holds URLs, false when it holds local file paths.
	 */
	private boolean isNetPic = false;

	public ImageViewPagerAdapterForArticleDetails(Context context,
			AutoApplication autoApplication, List<String> imageStrings, boolean isNetPic) {
		this.mImageList = imageStrings;
		this.mContext = context;
		this.autoApplication = autoApplication;
		this.isNetPic = isNetPic;
	}

	@Override
	public int getCount() {
		return mImageList.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		mCurrentPos = position;

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_image_view_pager, null);

		ImageViewTouch imageView = (ImageViewTouch) view
				.findViewById(R.id.imageViewTouch);
		// Zero is a fully transparent color, so whatever is behind the page shows through.
		imageView.setBackgroundColor(0);
		imageView.setFocusableInTouchMode(true);

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		if (isNetPic) {
			final String picUrl = mImageList.get(position);
			String picFileAbsPath = ImageTool.createAImageLocation(picUrl);
			
			LoadBigImageTask.executeLoadBigImageTask(picUrl, picFileAbsPath, Bitmap.CompressFormat.JPEG, imageView, null, new LoadBigImageTask.PostExecute() {
				@Override
				public void onPostExecute(Bitmap bitmap) {
					if (bitmap != null && !bitmap.isRecycled()) {
						imageView.setImageBitmapResetBase(bitmap, true);
					}
				}
			});
			// Stored immediately rather than in the callback, so getImageAbsPath returns the path
			// even before the load completes.
			mImageAbsPathMap.put(position, picFileAbsPath);
		} else {
			Bitmap bitmap = FileUtil.readBitmap(mImageList.get(position));
			imageView.setImageBitmapResetBase(bitmap, true);
		}

		((ViewPager) container).addView(view);
		super.views.put(position, imageView);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// 只有页数超过4个时才移除页面并回收其图片
		if (((ViewPager) container).getChildCount() > 4) {
			ImageViewTouch imageView = (ImageViewTouch) ((View) object).findViewById(R.id.imageViewTouch);
			// Recycling frees the page's bitmap memory. The page is then detached and its position
			// dropped from both maps, so getImageAbsPath returns null for it afterwards.
			imageView.mBitmapDisplayed.recycle();
			imageView.clear();
			((ViewPager) container).removeView((View) object);
			super.views.remove(Integer.valueOf(position));
			mImageAbsPathMap.remove(position);
		}

	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check is enough to match
		// them.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved or restored; pages are always rebuilt from mImageList.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * 返回由下载而获取的图片的路径
	 */
	public String getImageAbsPath(int position) {
		// Returns null for local pictures and for positions never instantiated or already
		// destroyed.
		return mImageAbsPathMap.get(position);
	}
}
