/*
 * Lists traffic bureau locations with name, address, distance and a call button, and passes item
 * taps to the owning PeccancyDisposeAddressActivity to show that entry on a map. The list starts
 * empty; notifyDataSetChanged takes the activity, pulls its address list and refreshes the
 * adapter. Row inflation, the call button and item taps all use that stored activity, so it must
 * be supplied before rows appear. This holds because the list stays empty until then.
 */
package com.sohu.auto.helper.modules.peccancyDisposeAddress;

import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;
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
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 违章处理地址列表
 * 
 * 
 */
public class MyListView extends FrameLayout {
	private ListView myListView;
	private PeccancyDisposeAddressActivity peccancyDisposeAddress;
	private ArrayList<TrafficBureauLocItem> addressList;
	private AddressListAdapter addressListAdapter;
	private View contentView;

	public MyListView(Context context) {
		super(context);
		initView(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Rows are drawn from whatever list the activity returns here, since the adapter reads
	 * addressList directly.
	 */
	public void notifyDataSetChanged(PeccancyDisposeAddressActivity peccancyDisposeAddress) {
		this.peccancyDisposeAddress = peccancyDisposeAddress;
		addressList = peccancyDisposeAddress.getAddressList();
		addressListAdapter.notifyDataSetChanged();
	}

	private void initView(Context context) {
		// Empty until notifyDataSetChanged supplies the activity's list, so getView is not called
		// before then.
		addressList = new ArrayList<TrafficBureauLocItem>();
		addressListAdapter = new AddressListAdapter();

		contentView = LayoutInflater.from(context).inflate(R.layout.peccancy_dispose_address_list, this);
		myListView = (ListView) contentView.findViewById(R.id.peccancy_dispose_address);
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
				// Rows are recycled: a new row is inflated only when no convertView is offered,
				// and every field is rebound below.
				convertView = LayoutInflater.from(peccancyDisposeAddress).inflate(R.layout.adapter_traffic_and_bank, null);
			}

			final TrafficBureauLocItem pdai = addressList.get(position);
			TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			nameTextView.setText(pdai.getName());

			TextView distanceTextView = (TextView) convertView.findViewById(R.id.distanceTextView);

			// Distances of at least 1000 show as rounded kilometres and smaller ones as rounded
			// metres; for example, 3000 gives "3KM" and 450 gives "450M".
			double tempDistance = pdai.getDistance() / 1000;

			if (tempDistance >= 1) {
				BigDecimal bigDecimal = new BigDecimal("" + tempDistance).setScale(0, BigDecimal.ROUND_HALF_UP);
				distanceTextView.setText(bigDecimal.toString() + "KM");
			} else {
				BigDecimal bigDecimal = new BigDecimal("" + pdai.getDistance()).setScale(0, BigDecimal.ROUND_HALF_UP);
				distanceTextView.setText(bigDecimal.toString() + "M");
			}

			// A distance of exactly 0, or one above 71000, hides the text no matter what was
			// formatted above.
			if (0.0 == pdai.getDistance() || pdai.getDistance() > 71000.0) {
				distanceTextView.setVisibility(View.GONE);
			} else {
				distanceTextView.setVisibility(View.VISIBLE);
			}

			TextView addressTextView = (TextView) convertView.findViewById(R.id.addressTextView);
			addressTextView.setText(pdai.getAddress());

			ImageView callImageView = (ImageView) convertView.findViewById(R.id.callImageView);
			// A new listener is set on every bind, so the call uses the phone number of the row
			// now shown and not that of a recycled row.
			callImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(peccancyDisposeAddress, "wzcx_tmb_list_call", "button");
					MobileUtils.viewPhoneActivity(peccancyDisposeAddress, pdai.getPhone());
				}
			});

			return convertView;
		}

	}

	/**
	 * The position goes straight to showMap and matches the index in addressList.
	 */
	private AdapterView.OnItemClickListener myOnItemClicklistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// 显示到地图上
			peccancyDisposeAddress.showMap(position);

		}

	};
}
