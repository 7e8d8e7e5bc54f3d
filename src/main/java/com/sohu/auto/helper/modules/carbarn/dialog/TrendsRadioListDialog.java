/*
 * Provides a dialog with a title, a single-choice list of strings and a cancel button. Every
 * constructor runs init, which sets the layout, wires the cancel button and finds the title view.
 * Callers chain the setters to add listeners, title and items. A cancel click or an item click
 * first forwards to the caller's listener, if set, then cancels the dialog.
 */
package com.sohu.auto.helper.modules.carbarn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.debug.Print;
import com.sohu.auto.helper.R;

/**
 * 创建单选列表Dialog
 */
public class TrendsRadioListDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View.OnClickListener mCancelClickListener;
	private Context mContext;
	private TextView mTitleTextView;
	private ListView mListView;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public TrendsRadioListDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected TrendsRadioListDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public TrendsRadioListDialog(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 获取TrendsRadioListDialog实例
	 * 
	 * @param context
	 * @param theme
	 * @return
	 */
	public static TrendsRadioListDialog getTrendsRadioListActivity(
			Context context, int theme) {
		// Only wraps the theme constructor; no title or items are set yet.
		TrendsRadioListDialog trendsRadioListDialog = new TrendsRadioListDialog(
				context, theme);
		return trendsRadioListDialog;
	}

	/**
	 * @param listener
	 *            监听 取消button
	 */
	public TrendsRadioListDialog setCancelButton(
			View.OnClickListener listener) {
		// Read at click time, so it may be set before or after the content.
		this.mCancelClickListener = listener;
		return this;
	}
	
	/**
	 * 监听列表项点击
	 * @param listener
	 * @return
	 */
	public TrendsRadioListDialog setListListener(
			AdapterView.OnItemClickListener listener) {
		// The list itself always reports to this dialog, which forwards to this listener when a
		// click arrives, so the setter order does not matter.
		this.mOnItemClickListener = listener;
		return this;
	}

	public TrendsRadioListDialog setContentDialog(String[] strings) {

		// A null array leaves the list unset and without an adapter.
		createSingleChoiceListView(strings);

		return this;
	}

	public TrendsRadioListDialog setTitle(String msg) {
		// This overload takes a String and writes to the layout's own title view rather than the
		// window title; it works after any constructor because init has found the view.
		mTitleTextView.setText(msg);
		return this;
	}

	private void init(Context context) {
		mContext = context;
		// The content view must be set before any findViewById, or the lookups return null.
		setContentView(R.layout.dialog_trends_radio_list);
		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.titleTextView);
	}

	private void createSingleChoiceListView(String[] strings) {
		if (strings != null) {
			Print.println("createSingleChoiceListView");
			// mListView is only assigned here, so it stays null until non-null items are given.
			mListView = (ListView) findViewById(R.id.listView);
			
			// 新建一个列表适配器
	        ArrayAdapter<String> adapter;
	        // Single choice mode keeps at most one row checked at a time.
	        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	        // An ArrayAdapter built with just a layout id needs that layout's root to be a
	        // TextView.
	        adapter = new ArrayAdapter<String>(mContext, R.layout.adapter_trends_radiolist, strings);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButton:
			if (mCancelClickListener != null) {
				mCancelClickListener.onClick(v);
			}
			// The caller's listener runs while the dialog is still showing. cancel then dismisses
			// it and fires any OnCancelListener.
			cancel();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(parent, view, position, id);
		}
		// Any item choice closes the dialog after the caller has been told the position.
		cancel();
	}

}
