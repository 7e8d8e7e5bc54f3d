/*
 * Shows a list of strings in a titled dialog that closes once an item is picked or the cancel
 * button is pressed. Create it with getCustomListDialog, then chain setAdapter,
 * setOnItemClickListener and setTitle. The dialog itself is the list's item listener and forwards
 * each click to the caller's listener before closing.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;

import java.util.List;

public class CustomListDialog extends Dialog implements
		AdapterView.OnItemClickListener {
	private Context mContext;
	private TextView mTitleNavBarView;
	private ListView mListView;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * Private, so themed instances come only from getCustomListDialog.
	 */
	private CustomListDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected CustomListDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public CustomListDialog(Context context) {
		super(context);
		init(context);
	}

	public static CustomListDialog getCustomListDialog(Context context,
			int theme) {
		return new CustomListDialog(context, theme);
	}

	private void init(Context context) {
		mContext = context;
		setContentView(R.layout.dialog_list);
		mTitleNavBarView = (TextView) findViewById(R.id.titleTextView);
		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomListDialog.this.cancel();
			}
		});
	}

	/**
	 * The list view is looked up here rather than in init, so item clicks are wired only after
	 * this call; each string becomes one row in the adapter_dialog_list layout.
	 */
	public CustomListDialog setAdapter(List<String> strings) {
		mListView = (ListView) findViewById(R.id.listView);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.adapter_dialog_list, strings);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		return this;
	}

	public CustomListDialog setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
		return this;
	}

	public CustomListDialog setTitle(String title) {
		mTitleNavBarView.setText(title);
		return this;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(parent, view, position, id);
		}
		// cancel rather than dismiss, so a cancel listener set on the dialog also fires after a
		// pick, as it does for the cancel button.
		this.cancel();
	}

}
