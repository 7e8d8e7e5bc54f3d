/*
 * Shows images in a three-column GridView inflated from view_image_preview_grid and backed by an
 * ImageGridAdapter. The adapter gets the picture URL list, bitmap list, bitmap-to-path map,
 * application and image-manage callback. Only the six-argument constructor supplies these values.
 * The XML constructors leave the empty default lists and map and a null application and callback.
 * Callers get the adapter through getmAdapter and call update after changing the shared
 * collections; update passes the call to the adapter's updateAdapter.
 */
package com.sohu.auto.helper.modules.pay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ImagePreviewGrid extends RelativeLayout {

	private ImageGridAdapter mAdapter;
	private GridView mGridView;

	private RelativeLayout mView;

	/**
	 * Read only in init, so changing it after construction does not change the grid's column
	 * count.
	 */
	private int columSize = 3;

	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ArrayList<String> picUrls = new ArrayList<String>();
	private HashMap<Bitmap, String> maps = new HashMap<Bitmap, String>();// 保存添加照片的路径

	private Context mContext;
	private AutoApplication application;
	private ImageGridAdapter.ImageManageMethod imageManageMethod;

	public ImagePreviewGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ImagePreviewGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public ImagePreviewGrid(Context context, AutoApplication application, ArrayList<String> picUrls, ArrayList<Bitmap> bitmaps, HashMap<Bitmap, String> maps,
			ImageGridAdapter.ImageManageMethod imageManageMethod) {
		super(context);
		mContext = context;
		this.bitmaps = bitmaps;
		this.picUrls = picUrls;
		this.application = application;
		this.maps = maps;
		this.imageManageMethod = imageManageMethod;
		// init must run last because the adapter is built from these fields; an earlier call would
		// give it the empty default lists and a null callback.
		init();
	}

	private void init() {
		// With attachToRoot true, inflate returns the root, which is this view itself, so the
		// RelativeLayout cast always succeeds.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.view_image_preview_grid, this, true);
		mGridView = (GridView) mView.findViewById(R.id.imageGrid);
		mGridView.setNumColumns(columSize);
		mAdapter = new ImageGridAdapter(mContext, application, picUrls, bitmaps, maps, imageManageMethod);
		mGridView.setAdapter(mAdapter);
	}

	public ImageGridAdapter getmAdapter() {
		return mAdapter;
	}

	public void update() {
		mAdapter.updateAdapter();
	}

}
