/*
 * Parses the order-list reply into OrderListItem objects held in myOrderList. onResult creates a
 * fresh list on each call, and anaylizeItem converts each element of orderList and appends it, so
 * the list keeps the server's order. Until onResult runs, the getter returns null. A missing
 * orderList leaves the list empty, and a non-object element stops the loop with the earlier items
 * kept.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.protocol.newbasejson.NewBaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * order list response
 */

public class OrderListResponse extends NewBaseJSONResponse {
	/**
	 * order list
	 */
	private ArrayList<OrderListItem> myOrderList;
	
	@Override
	public void onResult(JSONObject jObject) {
		// A new list on every call means a repeated onResult replaces the previous result instead
		// of adding to it.
		myOrderList = new ArrayList<OrderListItem>();
		try {
			JSONArray array = jObject.getJSONArray("orderList");
			for(int i=0;i<array.length();++i) {
				anaylizeItem(array.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * get my order list
	 * @return
	 */
	public ArrayList<OrderListItem> getMyOrderList() {
		return myOrderList;
	}
	
	/**
	 * set my order list
	 * @param myOrderList
	 */
	public void setMyOrderList(ArrayList<OrderListItem> myOrderList) {
		this.myOrderList = myOrderList;
	}

	/**
	 * analize json to OrderListItem
	 * @param json
	 */
	private void anaylizeItem(JSONObject json) {
		if(null != json) {
			OrderListItem oli = new OrderListItem();
			oli.setBillId(json.optInt("billId"));
			oli.setOrderId(json.optInt("orderId"));
			oli.setOrderStatus(json.optInt("orderStatus"));
			oli.setPayTime(json.optString("payTime"));
			oli.setAgentName(json.optString("agentName"));
			oli.setOrderAmount(json.optString("orderAmount"));
			oli.setPlateNo(json.optString("plateNo"));
			myOrderList.add(oli);
		}
	}
	/**
	 *  order list item 
	 */
	public class OrderListItem{
		/**
		 * anaylizeItem sets all seven fields, so the initial values below appear only on items
		 * built some other way.
		 */
		private String plateNo;
		/**
		 * 账单(请求)id
		 */
		private int billId = 0;
		/**
		 * 订单id
		 */
		private int orderId = 0;
		/**
		 * 订单状态
		 */
		private int orderStatus = 1;
		/**
		 * 订单时间
		 */
		private String payTime = "2015-02-18 22:55:32";
		/**
		 * 代缴点名称
		 */
		private String agentName = "凤凰传奇代缴店";
		/**
		 * 订单金额
		 */
		private String orderAmount = "220";

		public int getBillId() {
			return billId;
		}
		public void setBillId(int billId) {
			this.billId = billId;
		}

		public String getPlateNo() {
			return plateNo;
		}
		public void setPlateNo(String plateNo) {
			this.plateNo = plateNo;
		}
		public int getOrderId() {
			return orderId;
		}
		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}
		public int getOrderStatus() {
			return orderStatus;
		}
		public void setOrderStatus(int orderStatus) {
			this.orderStatus = orderStatus;
		}
		public String getPayTime() {
			return payTime;
		}
		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}
		public String getAgentName() {
			return agentName;
		}
		public void setAgentName(String agentName) {
			this.agentName = agentName;
		}
		public String getOrderAmount() {
			return orderAmount;
		}
		public void setOrderAmount(String orderAmount) {
			this.orderAmount = orderAmount;
		}
		
	}
}
