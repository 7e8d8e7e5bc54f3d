/*
 * Shows a user's past used-car price estimates in an expandable list, one group per time label
 * with its estimates as children. The list, the pinned-header host and the update helper are
 * passed in at construction. The list is held by reference and never copied, so its groups and
 * children are what the counts and views read. Group rows and the pinned header both display the
 * group's timeString through the same `groupTextView` id. Child rows bind car name, first-licence
 * date, mileage and price into a tagged view holder, then ask the application's image cache for
 * the car picture.
 */
package com.sohu.auto.helper.modules.trunk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.adapter.UpdateViewAdapter;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.EstimationHistoryGroup;
import com.sohu.auto.helper.entitys.newentity.UsedCarEstimationResult;
import com.sohu.auto.helper.utils.ImageUtil;

import java.util.List;

/**
 * Also acts as the pinned-header adapter for the tree view and as a click listener that forwards
 * to an optional callback.
 */
public class EstimationHistoryAdapter extends BaseExpandableListAdapter
		implements IphoneTreeView.PinnedHeaderAdapter, View.OnClickListener {
	private Context mContext;
	private List<EstimationHistoryGroup> mHistoryGroups;
	private UpdateViewAdapter mUpdateViewAdapter;
	private int mStartIndex;
	private int mEndIndex;
	private IphoneTreeView mIphoneTreeView;
	private OnClickListener mOnClickListener;

	public EstimationHistoryAdapter(Context context,
			List<EstimationHistoryGroup> estimationHistoryGroups,
			UpdateViewAdapter updateViewAdapter, IphoneTreeView iphoneTreeView) {
		mContext = context;
		mHistoryGroups = estimationHistoryGroups;
		mUpdateViewAdapter = updateViewAdapter;
		mIphoneTreeView = iphoneTreeView;
	}

	@Override
	public int getGroupCount() {
		return mHistoryGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mHistoryGroups.get(groupPosition).estimationHistorys.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mHistoryGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mHistoryGroups.get(groupPosition).estimationHistorys
				.get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds returns false, so ids say nothing about which
	 * estimate sits in a row after the data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflates the header layout only when there is no recycled view; a recycled one just gets
		// the new group's time label.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.head_estimation_history, null);
		}
		TextView groupTextView = (TextView) convertView
				.findViewById(R.id.groupTextView);
		groupTextView.setText(mHistoryGroups.get(groupPosition).timeString);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The new instance is replaced at once by the stored estimate; only that stored object is
		// read below.
		UsedCarEstimationResult usedCarEstimationResult = new UsedCarEstimationResult();
		usedCarEstimationResult = mHistoryGroups.get(groupPosition).estimationHistorys
				.get(childPosition);

		ViewHolder viewHolder = null;
		// The holder caches all view lookups on the row's tag, so recycled rows skip findViewById;
		// every field must be rebound below because the row may have shown another estimate.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_estimation_result_list, null);
			viewHolder = new ViewHolder();
			viewHolder.carImageView = (ImageView) convertView
					.findViewById(R.id.carImageView);
			viewHolder.carName = (TextView) convertView
					.findViewById(R.id.carName);
			viewHolder.dateValue = (TextView) convertView
					.findViewById(R.id.dateValue);
			viewHolder.estimationValue = (TextView) convertView
					.findViewById(R.id.estimationValue);
			viewHolder.estimationUnit = (TextView) convertView
					.findViewById(R.id.estimationUnit);
			viewHolder.mileValue = (TextView) convertView
					.findViewById(R.id.mileValue);
			viewHolder.divider = (ViewGroup) convertView
					.findViewById(R.id.divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Car names may contain "&nbsp;" entities, which are shown as plain spaces.
		viewHolder.carName.setText(usedCarEstimationResult.carName.replace("&nbsp;", " "));
		viewHolder.dateValue.setText(usedCarEstimationResult.firstLicenseDate);
		// Mileage is shown with the kilometre suffix appended, e.g. 35000 becomes "35000公里".
		viewHolder.mileValue.setText(usedCarEstimationResult.mileage + "公里");
		viewHolder.estimationValue
				.setText(usedCarEstimationResult.estimatePrice);
		// When the price is the text "无" there is no amount, so the unit label is hidden; any
		// other value shows it again, which a recycled row needs.
		if ("无".equals(usedCarEstimationResult.estimatePrice)) {
			viewHolder.estimationUnit.setVisibility(View.GONE);
		} else {
			viewHolder.estimationUnit.setVisibility(View.VISIBLE);
		}
		// The default car image is set before the async load so a recycled row never keeps the
		// previous car's picture while the new one loads.
		viewHolder.carImageView.setImageResource(R.drawable.image_car_default);

		try {
			((AutoApplication) mContext.getApplicationContext()).getCache()
					.handleImageView(viewHolder.carImageView,
							usedCarEstimationResult.carPic, "Maps",
							new IImageViewListener() {

								@Override
								public void setImageView(ImageView imageView,
										Drawable drawable) {
									Bitmap bitmap = ImageUtil
											.drawable2Bitmap(drawable);
									// The drawable is applied only if it converts to a non-null
									// bitmap; otherwise the default image stays.
									if (bitmap != null) {
										imageView.setImageDrawable(drawable);
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The divider is hidden only under the last child of each group, e.g. child 2 of a
		// three-item group; INVISIBLE keeps its space in the layout.
		if (childPosition == mHistoryGroups.get(groupPosition).estimationHistorys
				.size() - 1) {
			viewHolder.divider.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		ImageView carImageView;
		TextView carName;
		TextView dateValue;
		TextView estimationValue;
		TextView estimationUnit;
		TextView mileValue;
		ViewGroup divider;
	}

	/**
	 * Value pair of group and child indexes, usable as a map or set key.
	 */
	public static class Position {
		public final int groupPosition;
		public final int childPosition;

		public Position(final int groupPosition, final int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public int hashCode() {
			// The two indexes are concatenated as text before hashing, so (1, 23) and (12, 3)
			// share the hash of "123"; equals still tells them apart by comparing both fields.
			String tempString = Integer.toString(groupPosition)
					+ Integer.toString(childPosition);
			return tempString.hashCode();
		}

		@Override
		public boolean equals(Object object) {
			Position position = (Position) object;
			return groupPosition == position.groupPosition
					&& childPosition == position.childPosition;
		}
	}

	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition) {
		return 2;
	}

	/**
	 * Relabels the floating header with the time string of the group currently at the top.
	 */
	@Override
	public void configurePinnedHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		TextView textView = (TextView) header.findViewById(R.id.groupTextView);
		textView.setText(mHistoryGroups.get(groupPosition).timeString);
	}

	@Override
	public boolean getChildLastView(int childPosition) {
		return false;
	}

	@Override
	public List<String> getIndexList() {
		return null;
	}

	public void setIndex(final int startIndex, final int endIndex) {
		mStartIndex = startIndex;
		mEndIndex = endIndex;
	}

	@Override
	public void onClick(View view) {
		if (mOnClickListener != null) {
			mOnClickListener.onClick();
		}
	}

	public void setFirstHeaderViewListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}
}
