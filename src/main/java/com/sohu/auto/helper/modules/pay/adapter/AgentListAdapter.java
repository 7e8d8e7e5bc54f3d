/*
 * Drives a two-level expandable list where each group is a PeccancyPayAgent and each child is one
 * of that agent's schemes. A group row shows the agent's name, completed orders, praise rate and
 * badges, and a tap opens AgentDeitalActivity with the agent passed in a Bundle. A child row shows
 * a numbered service label, the charge text chosen by toll method, and the completion days, plus a
 * divider after a group's last scheme. A tap on a child reports the agent and scheme to the
 * listener set through setOnAgentChooseListener, if any. Recycled views get their children looked
 * up and their click listener replaced on every bind.
 */
package com.sohu.auto.helper.modules.pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.entitys.agentrelated.Scheme;
import com.sohu.auto.helper.modules.pay.AgentDeitalActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.NumTool;

import java.util.ArrayList;
import java.util.List;

public class AgentListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Replaced by the constructor argument; the caller's list is used directly.
	 */
	private List<PeccancyPayAgent> mAgents = new ArrayList<PeccancyPayAgent>();
	private OnAgentChooseListener onAgentChooseListener;
	private Activity mActivity;
	private AutoApplication mApplication;

	public AgentListAdapter(Context context, List<PeccancyPayAgent> agents, Activity mActivity, AutoApplication mApplication) {
		this.mContext = context;
		this.mAgents = agents;
		this.mActivity = mActivity;
		this.mApplication = mApplication;
	} 

	@Override
	public int getGroupCount() {
		return mAgents.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each agent's schemes list must be non-null, or counting the children throws.
		return mAgents.get(groupPosition).schemes.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mAgents.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mAgents.get(groupPosition).schemes.get(childPosition);
	}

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
		// False tells the list that the position-based ids above can't be used to track rows
		// across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view,
							 ViewGroup parent) {
		// There is no holder here, so the child views are found again on each bind, recycled or
		// not.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_agent_list_group, null);
		}

		TextView agentName = (TextView) view.findViewById(R.id.agentName);
		TextView payCountValue = (TextView) view
				.findViewById(R.id.payCountValue);
		TextView favorableRateValue = (TextView) view
				.findViewById(R.id.favorableRateValue);
		ImageView identification = (ImageView) view
				.findViewById(R.id.identification);
		ImageView deposit = (ImageView) view.findViewById(R.id.deposit);


		final PeccancyPayAgent agent = mAgents.get(groupPosition);
		agentName.setText(agent.agentName);
		// Concatenating "" turns the int into a String; passing the int itself would make setText
		// treat it as a resource id.
		payCountValue.setText(agent.completedOrder + "");//订单数量
		favorableRateValue.setText(agent.praiseRate);//好评度
		setTagVisibility(identification, deposit, agent);

		// The row handles its own click, so a tap opens the detail screen instead of reaching the
		// list's group click handling; the listener is reset each bind, so a recycled row opens
		// the agent it now shows.
		view.setClickable(true);
		setClickListener(view, agent);
		return view;
	}
	private void setClickListener(View view, final PeccancyPayAgent agent) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The agent goes in under the key "agent".
				bundle.putSerializable("agent", agent);

				IntentUtils.IntentRightToLeft(mActivity, AgentDeitalActivity.class, -1, bundle);
			}
		});
	}

	private void setClickListener2(View view, final PeccancyPayAgent agent, final Scheme scheme) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no listener has been set, tapping a scheme does nothing.
				if (onAgentChooseListener != null) {
					onAgentChooseListener.chooseAgent(agent, scheme);
				}
			}
		});
	}

	private void setTagVisibility(ImageView identification, ImageView deposit,
								  PeccancyPayAgent agent) {
		// Only 1 shows a badge and any other value hides it; both badges are set on every bind
		// because group rows are recycled.
		if (agent.certified == 1) {
			identification.setVisibility(View.VISIBLE);
		} else {
			identification.setVisibility(View.GONE);
		}

		if (agent.deposit == 1) {
			deposit.setVisibility(View.VISIBLE);
		} else {
			deposit.setVisibility(View.GONE);
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_agent_list_item, null);
		}

		TextView serviceName = (TextView) view.findViewById(R.id.serviceName);
		TextView serviceChargeValue = (TextView) view.findViewById(R.id.serviceChargeValue);
		TextView finishTimeValue = (TextView) view.findViewById(R.id.finishTimeValue);
		ViewGroup dividerLayout = (ViewGroup) view.findViewById(R.id.dividerLayout);
		ViewGroup divider = (ViewGroup) view.findViewById(R.id.divider);


		final Scheme scheme = mAgents.get(groupPosition).schemes
				.get(childPosition);

		// The 1-based position is passed to NumTool.arabic2Chinese as a string, and its result
		// follows the 服务 prefix; for example, childPosition 2 passes "3".
		serviceName.setText("服务" + NumTool.arabic2Chinese(childPosition+1+""));

		// Method 1 shows a per-violation amount and method 2 a share of the fine; any other value
		// sets no text here.
		if (scheme.tollMethod == 1) {
			serviceChargeValue.setText("每条违章" + scheme.tollAmount);
		} else if (scheme.tollMethod == 2) {
			serviceChargeValue.setText("罚款金额的" + scheme.tollAmount);
		}

		finishTimeValue.setText(scheme.numberOfDays + "天");

		// Only a group's last scheme shows the divider layout. For example, with two agents of
		// three schemes each, child 2 of group 0 shows both dividers, while child 2 of group 1
		// shows the layout with its inner divider hidden.
		if (childPosition == mAgents.get(groupPosition).schemes.size() - 1) {
			dividerLayout.setVisibility(View.VISIBLE);

			if (groupPosition == mAgents.size() - 1) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
		} else {
			dividerLayout.setVisibility(View.GONE);
		}

		// This is the same agent and scheme as above, captured as finals so the click listener
		// reports the row it was bound with.
		final PeccancyPayAgent agent = mAgents.get(groupPosition);
		final Scheme scheme2 = agent.schemes.get(childPosition);
		setClickListener2(view, agent, scheme2);
		
		

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as selectable, though taps are handled by the listener set on each child
		// view.
		return true;
	}

	/**
	 * Called with the agent and the chosen scheme when a child row is tapped.
	 */
	public interface OnAgentChooseListener {
		public void chooseAgent(PeccancyPayAgent agent, Scheme scheme);
	}

	/**
	 * The listener is read at tap time, so it can be set or replaced after rows are bound; null
	 * turns child taps off.
	 */
	public void setOnAgentChooseListener(
			OnAgentChooseListener onAgentChooseListener) {
		this.onAgentChooseListener = onAgentChooseListener;
	}
}
