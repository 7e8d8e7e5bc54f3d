/*
 * Feeds an expandable list of recommendation entries grouped under headings: each
 * RecommendListActivity.Content supplies a group title (groupString) and its Recommand children
 * (childList). Group and child rows are inflated once and then reused through convertView, and
 * they are filled from the same mContentList that the counts come from. The pinned header of
 * IphoneTreeView is refreshed with the title of the group it currently shows. The list is stored
 * as given, not copied.
 */
package com.sohu.auto.helper.modules.moresettings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.Recommand;
import com.sohu.auto.helper.modules.moresettings.RecommendListActivity;
import com.sohu.auto.helper.task.ImageLoadTask;

import java.util.List;

public class RecommandListAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter
{

	private List<RecommendListActivity.Content> mContentList;
	private Context mContext;

	public RecommandListAdapter(Context context, List<RecommendListActivity.Content> contentList)
	{
		mContext = context;
		mContentList = contentList;
	}

	@Override
	public List<String> getIndexList()
	{
		return null;
	}

	@Override
	public int getGroupCount()
	{
		return mContentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Children are counted per group from its childList, so a group with an empty childList
		// shows as a heading with nothing under it.
		return mContentList.get(groupPosition).childList.size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return mContentList.get(groupPosition).groupString;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return mContentList.get(groupPosition).childList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are plain positions, so a child id repeats across groups (child 0 of every group is
		// 0); hasStableIds returning false is consistent with that.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflation happens only when the list has no recycled row to offer; a recycled row
			// keeps its old contents until they are overwritten below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_recommand_group, null);
		}
		TextView groupTextView = (TextView) convertView.findViewById(R.id.groupTextView);
		groupTextView.setText(mContentList.get(groupPosition).groupString);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_recommand_child, null);
		}

		LinearLayout divider = (LinearLayout) convertView.findViewById(R.id.divider);
		// The divider is hidden only on the last child of the group: with 3 children, position 2
		// gets INVISIBLE and positions 0 and 1 get VISIBLE. Both branches set it because the row
		// may be recycled from another position.
		if (childPosition == (mContentList.get(groupPosition).childList.size() - 1))
		{
			divider.setVisibility(View.INVISIBLE);
		} else
		{
			divider.setVisibility(View.VISIBLE);
		}

		Recommand message = mContentList.get(groupPosition).childList.get(childPosition);

		TextView messageTitle = (TextView) convertView.findViewById(R.id.title);
		// Title and description are written only when present, so a null field leaves whatever
		// text the inflated or recycled row already had.
		if (message.title != null)
		{
			messageTitle.setText(message.title);
		}

		TextView messageDesc = (TextView) convertView.findViewById(R.id.descTextView);
		if (message.descript != null)
		{
			messageDesc.setText(message.descript);
		}

		System.out.println("message.size : " + message.size);
		final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageurl);
		// The icon is loaded asynchronously into this row's ImageView. The task is given a file
		// path under the app's files directory, named from the entry id, and the remote imageUrl.
		new ImageLoadTask().execute(mContext.getFilesDir().getPath() + "/appicon" + message.id + ".png", message.imageUrl, imageView, null, 1);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public boolean getChildLastView(int childPosition)
	{
		return false;
	}

	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition)
	{
		return 2;
	}

	@Override
	public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha)
	{
		// The header is expected to contain the same groupTextView as the group layout. Its text
		// is replaced with the title of the group at groupPosition each time the tree view
		// configures it.
		TextView textView = (TextView) header.findViewById(R.id.groupTextView);
		textView.setText(mContentList.get(groupPosition).groupString);
	}
}
