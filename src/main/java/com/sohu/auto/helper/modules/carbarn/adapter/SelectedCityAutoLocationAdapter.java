/*
 * Shows a list of selected city entries, one row per SelectRtaContent. Each row shows the entry's
 * text and a "not supported" hint. The hint is chosen by looking up the entry's group and child
 * position in the application-wide mCitiesList and checking that city's avaliable flag. Each row
 * view carries its entry as a tag.
 */
package com.sohu.auto.helper.modules.carbarn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;

import java.util.HashMap;
import java.util.List;

public class SelectedCityAutoLocationAdapter extends BaseAdapter {

	private Context mContext;
	private AutoApplication mAutoApplication;
	private List<SelectRtaContent> mChildrenStringList;
	private HashMap<Integer, Boolean> mHashMap;

	public SelectedCityAutoLocationAdapter(Context context,
			List<SelectRtaContent> ChildrenStringList) {
		mContext = context;
		mChildrenStringList = ChildrenStringList;
		mAutoApplication = (AutoApplication) context.getApplicationContext();
		// Every index of the initial list starts mapped to true; the map is built once here and
		// does not follow later changes to the list.
		mHashMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mChildrenStringList.size(); i++) {
			mHashMap.put(i, true);
		}
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		return mChildrenStringList == null ? 0 : mChildrenStringList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the display text from toString, not the entity; callers that need the
		// SelectRtaContent read it from the row's tag.
		return mChildrenStringList == null ? null : mChildrenStringList.get(
				position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout is inflated with a null parent, so its root layout parameters are not
			// applied from the list.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_select_city_auto_location, null);
		}

		// Recycled rows are reset to a white background each time a row is bound.
		convertView.setBackgroundResource(R.color.white);
		// The tag lets click handlers recover the entry behind a row without going through
		// getItem.
		convertView.setTag(mChildrenStringList.get(position));
		TextView nonsupportText = (TextView) convertView
				.findViewById(R.id.nonsupportText);

		// 城市不支持时显示提示
		if (mAutoApplication.mCitiesList
				.get(mChildrenStringList.get(position).groupPosition)
				.get(mChildrenStringList.get(position).childrenPosition).avaliable == 0) {
			nonsupportText.setVisibility(View.VISIBLE);
		} else {
			// Must be cleared explicitly because a recycled view may still show the hint from an
			// earlier row.
			nonsupportText.setVisibility(View.GONE);
		}

		TextView businessTypeTextView = (TextView) convertView
				.findViewById(R.id.childrenTextView);
		businessTypeTextView.setText(mChildrenStringList.get(position)
				.toString());
		return convertView;
	}

}
