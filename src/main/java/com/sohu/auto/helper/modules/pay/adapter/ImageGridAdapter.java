/*
 * Fills a grid of exactly three cells with payment photos. In read-only mode the photos come from
 * URL strings; in edit mode they come from in-memory bitmaps, with an add cell and delete buttons.
 * The constructor picks the mode from whether picUrls is null and counts the content. getView then
 * sets each cell's visibility through setMode, wires the click listeners and binds an image when
 * the cell holds content. The caller's lists and map are kept by reference, so deletes here change
 * them, and the caller must call updateAdapter after changing them itself. Photos loaded from URLs
 * stay in tempBitmaps until recycleBmp frees them.
 */
package com.sohu.auto.helper.modules.pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.ImageTool;
import com.sohu.auto.helper.modules.pay.PayImageViewActivity;
import com.sohu.auto.helper.modules.pay.view.MyGridView;
import com.sohu.auto.helper.utils.bigimageload.LoadBigImageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	public static final int MODE_PREVIEW = 0;
	public static final int MODE_EDIT = 1;
	/**
	 * Fixed in the constructor: MODE_PREVIEW when picUrls was non-null, MODE_EDIT otherwise.
	 */
	private int mode;
	/**
	 * Number of cells the layout logic treats as used: contentNum in preview mode, or contentNum
	 * plus one add cell in edit mode.
	 */
	private int num;
	private Context mContext;
	/**
	 * Returned by getCount, so the grid always has exactly three cells and content beyond index 2
	 * is never displayed.
	 */
	private int columSize = 3;
	/**
	 * Number of images available, taken from picUrls when present and otherwise from bitmaps; left
	 * unchanged when both are null.
	 */
	private int contentNum = 0;
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ArrayList<String> picUrls = new ArrayList<String>();//该类对象被重用时，此字段不一定为空
	/**
	 * Maps each edit-mode bitmap to its file path; the image click listener uses it to pass paths
	 * to the viewer, and removeImage drops the entry together with the bitmap.
	 */
	private HashMap<Bitmap, String> maps = new HashMap<Bitmap, String>();
	private ImageManageMethod imageManageMethod;
	private AutoApplication application;
	
	/**
	 * Bitmaps decoded by LoadBigImageTask for URL cells; recycleBmp frees only these, not the
	 * caller's bitmaps.
	 */
	private List<Bitmap> tempBitmaps = new ArrayList<Bitmap>();

	public ImageGridAdapter(Context context, AutoApplication application, ArrayList<String> picUrls,
			ArrayList<Bitmap> bitmaps, HashMap<Bitmap, String> maps,
			ImageManageMethod imageManageMethod) {
		mContext = context;
		this.application = application;
		this.bitmaps = bitmaps;
		this.picUrls = picUrls;
		this.maps = maps;
		this.imageManageMethod = imageManageMethod;
		// judgeMode must run before countNum, because countNum derives num from the mode.
		judgeMode();
		countNum();
	}

	/**
	 * 根据图片来源判断模式
	 */
	private void judgeMode() {
		if (this.picUrls != null) {
			this.mode = MODE_PREVIEW;
		} else {
			this.mode = MODE_EDIT;
		}
	}

	public void updateAdapter() {//该adapter是可重用的，故需重置状态
		countNum();
		notifyDataSetChanged();
	}

	private void countNum() {//计算content的 实际大小
		if (this.picUrls != null) {
			this.contentNum = picUrls.size();
		} else if (this.bitmaps != null) {//bitmaps 和 picUrls 存在一个即可，如果两个都存在，那么这两个集合都必须处于同步状态
			this.contentNum = bitmaps.size();
		}
		// Example: preview mode with 2 URLs gives num 2, while edit mode with 2 bitmaps gives num
		// 3, which makes cell 2 the add cell.
		switch (mode) {
		case MODE_PREVIEW:
			num = contentNum;
			break;
		case MODE_EDIT:
			num = contentNum + 1;
			break;

		default:
			break;
		}
	}

	@Override
	public int getCount() {
		return columSize;//固定 显示3个Gridview item
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_image_grid, null);
		}

		if (parent instanceof MyGridView) {//MyGridView 测量期间不需要绑定内容
			if (((MyGridView) parent).isOnMeasure) {//如果是在计算中，return
				return convertView;
			}
		}

		ImageView add = (ImageView) convertView.findViewById(R.id.add);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
		ImageView empty = (ImageView) convertView.findViewById(R.id.empty);

		// Visibility is reset for every call because a reused convertView still carries the state
		// of the cell it showed before.
		setMode(mode, position, add, image, delete, empty);

		setOnclickListener(position, add, image, delete, empty);

		if (picUrls != null) {
		}

		// Only cells that hold content request an image; add and empty cells are left without one.
		if (contentNum > 0 && position < contentNum) {
			Log.e("setImageBitmap_______", "setImageBitmap out" + position);
			setImage(position, image);

		}

		return convertView;
	}

	private void setImage(final int position, final ImageView image) {
		// URL mode takes precedence: the picture is loaded by LoadBigImageTask from the URL and
		// the local path ImageTool derives from it, and is set when the task calls back.
		if (picUrls != null && picUrls.size() > 0){
			final String picUrl = picUrls.get(position);
			String picFileAbsPath = ImageTool.createAImageLocation(picUrl);
			Log.e("picFileAbsPath : ", picFileAbsPath);
			LoadBigImageTask.executeLoadBigImageTask(picUrl, picFileAbsPath, Bitmap.CompressFormat.JPEG, image, null, new LoadBigImageTask.PostExecute() {
				@Override
				public void onPostExecute(Bitmap bitmap) {
					if (bitmap != null && !bitmap.isRecycled()) {
						Drawable drawable = new BitmapDrawable(bitmap);
						// Kept so recycleBmp can free it later; the check above skips a bitmap
						// that is already recycled.
						tempBitmaps.add(bitmap);
						image.setImageDrawable(drawable);
						Log.e("setImageBitmap_______", "setImageBitmap in" + position);
					}
				}
			}, false);
		}else if (bitmaps != null && bitmaps.size() > 0) {
			image.setImageBitmap(bitmaps.get(position));
		}
	}

	/**
	 * The size checks make an out-of-range position a no-op for each list. The map entry must be
	 * removed before the bitmap, because the map is keyed by that bitmap.
	 */
	private void removeImage(int position) {
		if (picUrls != null && picUrls.size() > position) {
			picUrls.remove(position);
		}
		if (bitmaps != null && bitmaps.size() > position) {
			maps.remove(bitmaps.get(position));
			bitmaps.remove(position);
		}
	}
	
	/**
	 * Call this once the grid is no longer shown, since a recycled bitmap can no longer be drawn.
	 */
	public void recycleBmp() {
		for (Bitmap bitmap : tempBitmaps) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		tempBitmaps.clear();
		System.gc();
	}

	private void setMode(int mode, int position, ImageView add,
			ImageView image, ImageView delete, ImageView empty) {
		switch (mode) {
		case MODE_PREVIEW:
			add.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			empty.setVisibility(View.GONE);

			// With fewer than three used cells, the trailing cells switch to the empty
			// placeholder; for example, one URL makes cells 1 and 2 empty.
			if (num < 3) {
				setEmptyElementVisible(position, add, image, delete, empty);
			}

			break;
		case MODE_EDIT:
			// The last used cell is the add button; for example, one bitmap gives num 2, so cell 1
			// is the add cell and cell 2 is empty.
			if (position == num - 1) {
				add.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				empty.setVisibility(View.GONE);
			} else {
				add.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			}

			// With three bitmaps num is 4, so the add cell would be index 3, which getCount never
			// shows; all three cells then show an image with a delete button.
			if (num == 4) {
				if (position == 2) {
					add.setVisibility(View.GONE);
					image.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
				}
			}

			if (num < 3) {
				setEmptyElementVisible(position, add, image, delete, empty);
			}

			break;

		default:
			break;
		}
	}

	private void setEmptyElementVisible(int position, ImageView add,
			ImageView image, ImageView delete, ImageView empty) {
		// Cells at or beyond num hold nothing and show only the placeholder.
		if (position > num - 1) {
			add.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}
	}

	private void setOnclickListener(final int position, ImageView add,
			ImageView image, ImageView delete, ImageView empty) {
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding is left to the owner, which must then call updateAdapter so that num and
				// contentNum are recounted.
				imageManageMethod.onAdd();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The counts are decremented here instead of being recounted through countNum. The
				// lists belong to the caller, so the owner sees the removal too.
				removeImage(position);
				num -- ;
				contentNum -- ;
				notifyDataSetChanged();
			}
		});
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The viewer opens only when the owner is an Activity, which supplies the context
				// for the Intent.
				if (imageManageMethod instanceof Activity) {
					ArrayList<String> bitmapPaths = new ArrayList<String>();
					if (bitmaps != null) {
						for (Bitmap bitmap : bitmaps) {
							// A bitmap missing from maps adds a null path, which keeps bitmapPaths
							// index-aligned with bitmaps so that position still matches.
							bitmapPaths.add(maps.get(bitmap));
						}
					}
					
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("picUrls", picUrls);
					bundle.putStringArrayList("bitmapPaths", bitmapPaths);
					bundle.putInt("position", position);

					Intent intent = new Intent((Activity) imageManageMethod,
							PayImageViewActivity.class);
					intent.putExtras(bundle);
					((Activity) imageManageMethod).startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Callbacks the owner implements; of these, this adapter only invokes onAdd.
	 */
	public interface ImageManageMethod{
		public void onPreview();
		public void onDelete();
		public void onAdd();
	}

}
