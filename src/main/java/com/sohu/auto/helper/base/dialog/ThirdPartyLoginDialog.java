/*
 * Shows a full-width sheet at the bottom of the screen with a grid of login choices, each a label
 * and an icon, and reports the tapped position to an OnItemClickListener. The grid's adapter reads
 * straight from mData, a LinkedHashMap from label to drawable id. The map's insertion order is
 * therefore the order of the cells and of the positions reported back. setData swaps or clears the
 * map and refreshes the grid.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;

import java.util.LinkedHashMap;

public class ThirdPartyLoginDialog extends Dialog {

	private Context mContext;
	private GridView mGridView;
	private ThirdPartyLoginDialogAdapter mAdapter;
	private OnItemClickListener mListener;
	private LinkedHashMap<String, Integer> mData;

	/**
	 * Only getThirdPartyLoginDialog creates instances, always with the VouchersToPayDialog style.
	 */
	private ThirdPartyLoginDialog(Context context, int theme) {
		super(context, theme);
		mData = new LinkedHashMap<String, Integer>();
		this.mContext = context;
		init();
	}

	public static ThirdPartyLoginDialog getThirdPartyLoginDialog(Context context) {
		return new ThirdPartyLoginDialog(context, R.style.VouchersToPayDialog);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	private void init() {
		// Bottom gravity plus a MATCH_PARENT width make the content span the screen at its bottom
		// edge, and a touch outside closes it.
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_login_third_party);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		mGridView = (GridView) findViewById(R.id.gridview_third_party_login_dialog);
		mAdapter = new ThirdPartyLoginDialogAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {

				// Expects a listener from setOnLoginItemClickListener; only the position is
				// passed, so the caller maps it back through its own map order.
				mListener.onThirdPartyLoginItemClick(i);
			}
		});
	}

	public void setOnLoginItemClickListener(final OnItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * A non-null map is kept by reference, so later changes to it appear on the next refresh; null
	 * empties the current map instead.
	 */
	public void setData(LinkedHashMap<String, Integer> data) {
		if(data == null) {
			mData.clear();
		} else {
			this.mData = data;
		}
		mAdapter.notifyDataSetChanged();
	}

	private class ThirdPartyLoginDialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int i) {
			// The key set is copied to an array on each call to turn a position into a key: with
			// three entries, position 2 is the third key inserted.
			return mData.get(mData.keySet().toArray()[i]);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			View childView = LayoutInflater.from(ThirdPartyLoginDialog.this.mContext)
					.inflate(R.layout.listitem_gridview_login_third_party, viewGroup, false);
			ImageView logo = (ImageView) childView.findViewById(R.id.imageview_listitem_dialog_login_third_party);
			TextView promotion = (TextView) childView.findViewById(R.id.textview_listitem_dialog_login_third_party);
			String tag = (String) ThirdPartyLoginDialog.this.mData.keySet().toArray()[position];
			int image = ThirdPartyLoginDialog.this.mData.get(tag);
			logo.setImageResource(image);
			promotion.setText(tag);
			return childView;
		}

	}

	public interface OnItemClickListener {

		public void onThirdPartyLoginItemClick(int position);

	}
}
