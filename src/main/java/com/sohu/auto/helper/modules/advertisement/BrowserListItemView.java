/*
 * Compound view that shows one browser's icon and label in a row item. init inflates the item
 * layout into this view and listens for clicks on the inner browserItemLayout. Those clicks go to
 * the listener given through setBrowserListItemView.
 */
package com.sohu.auto.helper.modules.advertisement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class BrowserListItemView extends RelativeLayout implements View.OnClickListener
{

	private Context mContext;
	private RelativeLayout mBrowserItemLayout;
	private ImageView mImageView;
	private TextView mTextView;
	private View mView;
	private OnClickListener mOnClickListener;

	public BrowserListItemView(Context context)
	{
		super(context);
		mContext = context;
		init();
	}

	private void init()
	{
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_browser_list_item, this, true);
		mBrowserItemLayout = (RelativeLayout) mView.findViewById(R.id.browserItemLayout);
		mImageView = (ImageView) mView.findViewById(R.id.image);
		mTextView = (TextView) mView.findViewById(R.id.textview_initactivity_copyright);
		mBrowserItemLayout.setOnClickListener(this);
	}

	/**
	 * Must be called before the item can be tapped; until then mOnClickListener is null and
	 * onClick would throw.
	 */
	public void setBrowserListItemView(String tag, Drawable resourceId, OnClickListener onClickListener)
	{
		mTextView.setText(tag);
		mImageView.setImageDrawable(resourceId);
		mOnClickListener = onClickListener;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.browserItemLayout:
			// Passes the inner layout as the clicked view, not this compound view.
			mOnClickListener.onClick(v);
			break;
		default:
			break;
		}

	}
}
