/*
 * Keeps a map from page position to the zoomable image that page shows. Subclasses fill and remove
 * entries, and clear releases every image before emptying the map.
 */
package com.sohu.auto.helper.widget.image;

import android.support.v4.view.PagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 大图翻页的适配器：子类在 instantiateItem/destroyItem 里登记、移除每页的 ImageViewTouch。
 */
public abstract class ImagePagerAdapter extends PagerAdapter {

	/** 页位置 -> 该页正显示的可缩放图片 */
	protected Map<Integer, ImageViewTouch> views = new HashMap<Integer, ImageViewTouch>();

	public ImageViewTouch getImageView(int position) {
		// Returns null for a position that has no registered page.
		return views.get(position);
	}

	/** 释放所有页的图片 */
	public void clear() {
		for (ImageViewTouch view : views.values()) {
			view.clear();
		}
		views.clear();
	}
}
