/*
 * A dialog showing a grid of short area codes, each beside its full name taken from a JSON asset.
 * Tapping a cell stores its position, closes the dialog and reports the position to the registered
 * listener. Callers must call setAreaStrings after construction, because only that call creates
 * the adapter and attaches the item-click listener. Tapping the outer layout closes the dialog
 * without reporting anything.
 */
package com.sohu.auto.helper.modules.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogCarArea extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView carAreaGridView;
	private CarAreaAdapter carAreaAdapter;
	private Context context;
	/**
	 * This is the position drawn with the pressed background. It starts at 0, so the first cell is
	 * highlighted until a tap changes it.
	 */
	private int selectedPosition = 0;
	private RelativeLayout parent;
	private DialogCarAreaOnOkListener dialogCarAreaOnOkListener;

	/**
	 * Receives the index, within the list passed to setAreaStrings, of the tapped cell.
	 */
	public interface DialogCarAreaOnOkListener {
		public void onOkListener(int position);
	}

	public DialogCarArea(Context context) {
		super(context);
		initView(context);
	}

	public DialogCarArea(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	protected DialogCarArea(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	/**
	 * All three constructors share this setup. It inflates the layout and makes a tap on the outer
	 * container dismiss the dialog.
	 */
	private void initView(Context context) {
		this.context = context;
		setContentView(R.layout.view_car_area_dialog);
		carAreaGridView = (GridView) findViewById(R.id.carAreaGridView);
		parent = (RelativeLayout) findViewById(R.id.parent);

		parent.setOnClickListener(this);
	}

	public void setDialogCarAreaOnOkListener(DialogCarAreaOnOkListener dialogCarAreaOnOkListener) {
		this.dialogCarAreaOnOkListener = dialogCarAreaOnOkListener;
	}

	/**
	 * The activity is the adapter's context, used both to inflate cells and to open the asset.
	 * Calling this again replaces the previous adapter.
	 */
	public void setAreaStrings(BaseActivity baseActivity, List<String> carAreaStrings) {
		carAreaAdapter = new CarAreaAdapter(baseActivity, carAreaStrings);

		carAreaGridView.setVerticalScrollBarEnabled(false);
		carAreaGridView.setSmoothScrollbarEnabled(false);
		carAreaGridView.setAdapter(carAreaAdapter);
		carAreaGridView.setOnItemClickListener(this);
	}

	private class CarAreaAdapter extends BaseAdapter {
		/**
		 * Maps each shortName in the asset to its fullName. If a shortName appears twice, the last
		 * entry read wins.
		 */
		private HashMap<String, String> mCarNumCarAreaHashMap = new HashMap<String, String>();
		private Context mContext;
		private List<String> mCarAreaStrings;

		public CarAreaAdapter(Context mContext, List<String> carAreaStrings) {
			this.mContext = mContext;
			this.mCarAreaStrings = carAreaStrings;
			initCarNumArea();
		}

		/**
		 * Reads the whole asset in 1024-byte chunks, decodes it with the platform default charset,
		 * then fills the map from the car_num_area array. A read or parse error is only printed,
		 * so the map keeps whatever entries were added before the failure.
		 */
		private void initCarNumArea() {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				InputStream in = mContext.getAssets().open("file/car_num_area.json");
				byte[] buffer = new byte[1024];
				int len = 0;
				while (-1 != (len = in.read(buffer))) {
					out.write(buffer, 0, len);
				}
				out.flush();
				in.close();
				String carNumAreaString = out.toString();
				out.close();
				JSONObject carNumAreaJsonObject = new JSONObject(carNumAreaString);
				JSONArray carNumAreaJsonArray = carNumAreaJsonObject.getJSONArray("car_num_area");
				for (int i = 0; i < carNumAreaJsonArray.length(); i++) {
					JSONObject carNumAreaChildJsonObject = carNumAreaJsonArray.getJSONObject(i);
					String shortName = carNumAreaChildJsonObject.getString("shortName");
					String fullName = carNumAreaChildJsonObject.getString("fullName");
					mCarNumCarAreaHashMap.put(shortName, fullName);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return mCarAreaStrings == null ? 0 : mCarAreaStrings.size();
		}

		@Override
		public Object getItem(int position) {
			return mCarAreaStrings == null ? null : mCarAreaStrings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new cell caches its three views in a HolderView stored as its tag, so recycled cells
		 * skip findViewById. The background is set on every bind because a recycled cell may still
		 * carry the highlight from another position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView = null;

			if (null == convertView) {
				holderView = new HolderView();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_adapter_car_area, null);
				holderView.carAreaTextView = (TextView) convertView.findViewById(R.id.carAreaTextView);
				holderView.fullNameCarAreaTextView = (TextView) convertView.findViewById(R.id.fullNameCarAreaTextView);
				holderView.outRl = (RelativeLayout) convertView.findViewById(R.id.outRl);
				convertView.setTag(holderView);
			} else
				holderView = (HolderView) convertView.getTag();

			if (selectedPosition == position)
				holderView.outRl.setBackgroundResource(R.drawable.list_selector_pressed);
			else
				holderView.outRl.setBackgroundResource(R.drawable.item_car_area_xml);

			// The full name is looked up by the short code shown in the cell; a code missing from
			// the map yields null.
			if (null != mCarAreaStrings) {
				holderView.carAreaTextView.setText(mCarAreaStrings.get(position));
				holderView.fullNameCarAreaTextView.setText(mCarNumCarAreaHashMap.get(mCarAreaStrings.get(position)));
			}

			return convertView;
		}
	};

	public class HolderView {
		public TextView carAreaTextView;
		public TextView fullNameCarAreaTextView;
		public RelativeLayout outRl;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setSelectedPosition(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.parent:
				dismiss();
				break;
		}
	}

	/**
	 * This is public, so a selection can also be made from code. The dialog is dismissed before
	 * the listener receives the stored position.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		dismiss();

		if (dialogCarAreaOnOkListener != null)
			dialogCarAreaOnOkListener.onOkListener(selectedPosition);
	}

}
