/*
 * Lists traffic bureau locations in a ListView, each row showing a name, an address, a distance
 * label and a call button. The data comes from TrafficBureauLocActivity. notifyDataSetChanged
 * stores the activity, takes its address list and refreshes the adapter. The stored activity is
 * then used to inflate rows, log analytics, dial, and show a map when a row is tapped. Rows can
 * only be built after that call, because the adapter relies on the stored activity.
 */
package com.sohu.auto.helpernew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.MobileUtils;
import com.sohu.auto.helpernew.activity.TrafficBureauLocActivity;
import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TrafficBureauLocListView extends FrameLayout {
	private List<TrafficBureauLocItem> addressList;
	private AddressListAdapter addressListAdapter;
	private View contentView;
	private ListView myListView;
	private TrafficBureauLocActivity peccancyDisposeAddress;

	public TrafficBureauLocListView(Context context) {
		super(context);
		initView(context);
	}

	public TrafficBureauLocListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TrafficBureauLocListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void notifyDataSetChanged(
			TrafficBureauLocActivity peccancyDisposeAddress) {
		this.peccancyDisposeAddress = peccancyDisposeAddress;
		this.addressList = peccancyDisposeAddress.getAddressList();
		this.addressListAdapter.notifyDataSetChanged();
	}

	private void initView(Context context) {
		// Starting with an empty list keeps getCount at zero, so getView never runs before an
		// activity has been stored.
		addressList = new ArrayList<TrafficBureauLocItem>();
		addressListAdapter = new AddressListAdapter();

		// With this view as root, the layout is attached here and inflate returns this view
		// itself.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.view_traffic_bureau_location_list, this);
		myListView = (ListView) contentView
				.findViewById(R.id.peccancy_dispose_address);
		myListView.setAdapter(addressListAdapter);
		myListView.setOnItemClickListener(myOnItemClicklistener);
	}

	private class AddressListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(peccancyDisposeAddress)
						.inflate(R.layout.adapter_traffic_and_bank, null);
			}
			final TrafficBureauLocItem item = addressList.get(position);
			TextView nameTextView = (TextView) convertView
					.findViewById(R.id.nameTextView);
			nameTextView.setText(item.getName());

			TextView distanceTextView = (TextView) convertView
					.findViewById(R.id.distanceTextView);
			// Distances are treated as meters: 2500 becomes 2.5 and shows, rounded half-up, as
			// 3KM; 999 gives 0.999, below 1, and shows as 999M.
			double tempDistance = (double) item.getDistance() / 1000;
			if (tempDistance >= 1) {
				// The BigDecimal is built from the double's string form, so rounding works on the
				// decimal digits shown, e.g. 1.499 rounds to 1.
				BigDecimal bigDecimal = new BigDecimal("" + tempDistance)
						.setScale(0, BigDecimal.ROUND_HALF_UP);
				distanceTextView.setText(bigDecimal.toString() + "KM");
			} else {
				BigDecimal bigDecimal = new BigDecimal("" + item.getDistance())
						.setScale(0, BigDecimal.ROUND_HALF_UP);
				distanceTextView.setText(bigDecimal.toString() + "M");
			}

			// 距离为0或超过71km不显示
			if (0.0 == item.getDistance()
					|| item.getDistance() > 71000.0) {
				distanceTextView.setVisibility(View.GONE);
			} else {
				distanceTextView.setVisibility(View.VISIBLE);
			}
			TextView addressTextView = (TextView) convertView
					.findViewById(R.id.addressTextView);
			addressTextView.setText(item.getAddress());

			ImageView callImageView = (ImageView) convertView
					.findViewById(R.id.callImageView);
			// A new listener on each bind captures this row's item, so a recycled view dials the
			// number of the item it now shows.
			callImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The analytics event is logged before the dialer opens, once per tap.
					MobclickAgent.onEvent(peccancyDisposeAddress, "wzcx_tmb_list_call",
							"button");
					MobileUtils.viewPhoneActivity(peccancyDisposeAddress,
							item.getPhone());
				}
			});

			return convertView;
		}

	}

	private AdapterView.OnItemClickListener myOnItemClicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Passes the tapped row's position to the activity's showMap.
			peccancyDisposeAddress.showMap(arg2);
		}
	};

}
