/*
 * Submits an Order as a JSON body with four parts: queryParams, violations, agent and bill. The
 * constructor builds the body once, so the Order must be complete before the request is created,
 * and fillOutputStream writes that stored string. A null Order gives an empty body. Building the
 * body also changes the Order: getViolations removes from its violation list every entry whose
 * support value is not 1 or 3.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.PayScheme;
import com.sohu.auto.helper.modules.pay.entity.Violation;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;
import com.sohu.auto.helper.utils.StringUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * order submit
 */
public  class OrderSubmitRequest extends NewHelperBaseRequest{
	private Order myOrder;
	/**
	 * request json str
	 */
	private String jsonStr;

	public OrderSubmitRequest(Order myOrder) {
		super();
		this.myOrder = myOrder;
		setAbsoluteURI(ProtocolDef.AGENT_ORDER_SUBMIT);
		setMethod(2);
		// This runs after myOrder is set, because getJsonStr reads it.
		jsonStr = getJsonStr();
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new OrderSubmitResponse();
	}

	@Override
	public void fillOutputStream(ControlRunnable currentThread,OutputStream output, INetStateListener stateReceiver) throws IOException {
    	DataOutputStream ds = new DataOutputStream(output);  
    	// When the body is empty, nothing is written.
    	if(!StringUtils.isEmpty(jsonStr)) {
    		ds.write(jsonStr.getBytes("UTF-8"), 0, jsonStr.getBytes().length);
    	}
	}
	
	/**
	 * @return json input
	 */
	private String getJsonStr() {
		if(null == myOrder) {
			return "";
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				// queryParams is built before the violations are filtered, so it also holds the
				// request parameters of violations that getViolations drops.
				jsonObject.put("queryParams", getQueryParams());
				jsonObject.put("violations", getViolations());
				jsonObject.put("agent", getAgent());
				jsonObject.put("bill", getBill());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
	}

	/**
	 * query para
	 * @return
	 */
	private JSONArray getQueryParams () {
		// in case of repetitive ones
		HashSet<String> set = new HashSet<String>();
		List<Violation> violations = myOrder.getViolations();
		if(null == violations) {
			return new JSONArray();
		} else {
			// Duplicates collapse in the set: params a, a and b give two entries, in the set's
			// iteration order, which need not follow the list order.
			for(int i=0;i<violations.size();++i) {
				set.add(violations.get(i).getRequestParam());
			}
			JSONArray jsonArray = new JSONArray();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				jsonArray.put(iterator.next());
			}
			return jsonArray;
		}
	}
	
	/**
	 *     支持的违章罚款项list
	 * @return
	 */
	private JSONArray getViolations() {
		List<Violation> violations = myOrder.getViolations();
		if(null == violations) {
			return new JSONArray();
		} else {
			// list to delete
			List<Violation> waitDelete = new ArrayList<Violation>();
			JSONArray jsonArray = new JSONArray();
			for(int i=0;i<violations.size();++i) {
				Violation violation = violations.get(i);
				// Only support values 1 and 3 are sent; every other violation is collected for
				// removal.
				if(violation.getIsSupportPay() == 1 || violation.getIsSupportPay() == 3) {
					jsonArray.put(getViolationJson(violation));
				}else {
					waitDelete.add(violation);
				}
			}
			// delete those unsupport ones
			if(waitDelete.size()>0) {
				// Removal waits until the loop has ended so that indexes stay valid while
				// iterating, and remove(Object) drops the first equal entry each time.
				for(int i=0;i<waitDelete.size();++i) {
					violations.remove(waitDelete.get(i));
				}
			}
			return jsonArray;
		}
	}
	
	/**
	 * analize violation item to json object
	 * @param v
	 * @return
	 */
	private JSONObject getViolationJson(Violation v) {
		JSONObject jsonObject = new JSONObject();
		try {
			final String location = v.getLocation();
			// Only the part after the separator is sent, so "X@###@Y" gives "Y", and a location
			// without the separator is sent whole. Each violation carries just location,
			// description and dateTime.
			String[] split = location.split("@###@");
			if (split.length>1) {
				jsonObject.put("location", split[1]);
			}else {
				jsonObject.put("location", v.getLocation());
			}
			jsonObject.put("description", v.getDescription());
			jsonObject.put("dateTime", v.getDateTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * get agent item
	 * @return
	 */
	private JSONObject getAgent() {
		PayScheme payScheme = myOrder.getPayScheme();
		if(null == payScheme) {
			// Without a pay scheme, the agent part is an empty object.
			return new JSONObject();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("agentId", payScheme.getAgentId());
				jsonObject.put("schemeId", payScheme.getSchemeId());
				jsonObject.put("tollMethod", payScheme.getTollMethod());
				jsonObject.put("tollAmount", payScheme.getTollAmount());
				jsonObject.put("numberOfDays", payScheme.getNumberOfDays());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}
	}
	
	/**
	 *     账单信息
	 * @return
	 */
	private JSONObject getBill() {
		// myOrder is non-null here, because getJsonStr checks it before calling this.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", myOrder.getName());
			jsonObject.put("gender", myOrder.getGender());
			jsonObject.put("mobile", myOrder.getMobile());
			jsonObject.put("totalFines", myOrder.getTotalFines());
			jsonObject.put("totalServiceCharge", myOrder.getTotalServiceCharge());
			jsonObject.put("totalAmount", myOrder.getTotalAmount());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
