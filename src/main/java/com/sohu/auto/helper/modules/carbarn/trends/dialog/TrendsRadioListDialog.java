/*
 * A single-choice picker dialog that shows a list of strings in one of two modes: a vertical list
 * with a cancel button, or in speed-dial mode a grid as wide as the screen with no title bar. The
 * three-argument constructor fixes the mode by choosing the layout. setContentDialog must then be
 * called to bind the strings to the matching view. Tapping an item passes the click to the
 * listener from setListListener and then cancels the dialog, so callers read the choice from the
 * position their listener receives. The setters return the dialog so calls can be chained.
 */
package com.sohu.auto.helper.modules.carbarn.trends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.carbarn.trends.dialog.adapter.CarAreaAdapter;

import java.util.List;

public class TrendsRadioListDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView mListView;
	private Context mContext;
	private TextView mTitleNavBarView;
	private GridView mGridView;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private View.OnClickListener mCancelClickListener;
	private LinearLayout layoutEdit;
	//是否使用宫格布局
	private boolean mSpeedDial = false;
	/**
	 * No layout is set here, so init looks up the title view in an empty dialog and speed-dial
	 * mode stays off.
	 */
	public TrendsRadioListDialog(Context context) {
		super(context);
		init(context);
	}
	public TrendsRadioListDialog(Context context, int theme, boolean speedDial) {
		super(context, theme);
		// The layout must be chosen before init runs, because init looks up the title view inside
		// it.
		if (!speedDial) {
			setContentView(R.layout.dialog_trends_radio_list);
		} else {
			//获得屏幕的宽
			int width = context.getResources().getDisplayMetrics().widthPixels;
			// Android requires window features to be requested before setContentView, so this call
			// has to stay ahead of the layout.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_trends_radio_gridlist);
			// Only the grid layout has this area; tapping it cancels the dialog through onClick.
			layoutEdit = (LinearLayout)findViewById(R.id.layout_edit);
			layoutEdit.setOnClickListener(this);
			getWindow();
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			// Widens the dialog window to the full screen width measured above.
			layoutParams.width = width;
		}
		// Stored before any setContentDialog call, which reads it to choose between building the
		// list and building the grid.
		mSpeedDial = speedDial;
		init(context);
	}
	protected TrendsRadioListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}
	public static TrendsRadioListDialog getTrendsRadioListActivity(Context context, int theme, boolean speedDial) {
		return new TrendsRadioListDialog(context, theme, speedDial);
	}
	/**
	 * The listener runs before the dialog is cancelled, and only from the list-mode cancel button
	 * or a what-0 message sent to mHandler.
	 */
	public TrendsRadioListDialog setCancelButton(View.OnClickListener onClickListener) {
		mCancelClickListener = onClickListener;
		return this;
	}
	public TrendsRadioListDialog setListListener(AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
		return this;
	}
	/**
	 * Builds the adapter for the current mode; a null array leaves the dialog without content.
	 */
	public TrendsRadioListDialog setContentDialog(String[] contentStrings) {
		createSingleChoiceListView(contentStrings);
		return this;
	}
	public TrendsRadioListDialog setContentDialog(List<String> contentStrings) {
		// Unlike the array overload, a null list throws here when size or toArray is called.
		createSingleChoiceListView(contentStrings.toArray(new String[contentStrings.size()]));
		return this;
	}
	public TrendsRadioListDialog setTitle(String title) {
		mTitleNavBarView.setText(title);
		return this;
	}
	private void init(Context context) {
		mContext = context;
		mTitleNavBarView = (TextView) findViewById(R.id.titleTextView);
	}
	private void createSingleChoiceListView(String[] contentStrings) {
		if (contentStrings != null) {
			if (!mSpeedDial) {
				mListView = (ListView) findViewById(R.id.listView);
				// Single-choice mode lets the list mark the tapped row as checked.
				mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				mListView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.adapter_trends_radiolist, contentStrings));
				mListView.setOnItemClickListener(this);
				Button cancelButton = (Button) findViewById(R.id.cancelButton);
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mCancelClickListener != null) {
							mCancelClickListener.onClick(v);
						}
						// Cancelling after the caller's listener lets the listener act while the
						// dialog is still open.
						TrendsRadioListDialog.this.cancel();
					}
				});
				// Looks up the same title view id as init, after the list views are wired.
				mTitleNavBarView = (TextView) findViewById(R.id.titleTextView);
			} else {
				mGridView = (GridView) findViewById(R.id.carAreaGridView);
				mGridView.setVerticalScrollBarEnabled(false);
				mGridView.setSmoothScrollbarEnabled(false);
				// The grid uses its own adapter instead of the row layout used by the list.
				mGridView.setAdapter(new CarAreaAdapter(mContext, contentStrings));
				mGridView.setOnItemClickListener(this);
				
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both the list and the grid send taps here; the caller's listener gets the original
		// position and id before the dialog is cancelled, e.g. tapping the third string gives
		// position 2.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(parent, view, position, id);
		}
		TrendsRadioListDialog.this.cancel();
	}
	/**
	 * A message with what 0 and a View in obj follows the cancel button's path: the listener runs,
	 * then the dialog is cancelled. Returning false lets the Handler also run its own
	 * handleMessage.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				View v = (View)msg.obj;
				if (mCancelClickListener != null) {
					mCancelClickListener.onClick(v);
				}
				TrendsRadioListDialog.this.cancel();
				break;

			default:
				break;
			}
			return false;
		}
	});
	@Override
	public void onClick(View v) {
		// Only the grid layout's edit area is handled; it cancels without calling the cancel
		// listener.
		switch (v.getId()) {
		case R.id.layout_edit:
			TrendsRadioListDialog.this.cancel();
			break;
		default:
			break;
		}
	}
}
