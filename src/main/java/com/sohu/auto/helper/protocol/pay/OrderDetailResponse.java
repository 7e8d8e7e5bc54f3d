/*
 * Turns the order-detail reply into one Order object that the getter exposes. onResult reads five
 * sections in a fixed order (order, violation, agent, user images, agent images) and passes each
 * one to a helper that fills myOrderInfo. getJSONObject and getJSONArray throw when a key is
 * missing or has the wrong type, and a bad fines value throws NumberFormatException. Either
 * failure stops parsing at that section, while sections already read stay in myOrderInfo. Missing
 * scalar fields become 0 or an empty string through the opt calls.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.PayScheme;
import com.sohu.auto.helper.modules.pay.entity.Violation;
import com.sohu.auto.helper.protocol.newbasejson.NewBaseJSONResponse;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * order detail:
 */

public class OrderDetailResponse extends NewBaseJSONResponse {
	/**
	 * my order info
	 */
	private Order myOrderInfo = new Order();

	/**
	 * get my order info
	 * 
	 * @return
	 */
	public Order getMyOrderInfo() {
		return myOrderInfo;
	}

	@Override
	public void onResult(JSONObject jObject) {
		try {
			// The get calls throw instead of returning null, so the helpers' null checks never
			// fire from here, and a missing section ends the try block.
			JSONObject order = jObject.getJSONObject("order");
			analyzeOrder(order);
			
			JSONObject violation = jObject.getJSONObject("violation");
			analyzeViolation(violation);
			
			JSONObject agent = jObject.getJSONObject("agent");
			analyzeAgent(agent);
			
			JSONArray userImages = jObject.getJSONArray("userImages");
			analyzeUserImages(userImages);
			
			JSONArray agentImages = jObject.getJSONArray("agentImages");
			analyzeAgentImages(agentImages);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * analyze order
	 * @param order
	 */
	private void analyzeOrder(JSONObject order) {
		if(null != order) {
			myOrderInfo.setBillId(order.optInt("billId"));
			myOrderInfo.setOrderId(order.optInt("orderId"));
			myOrderInfo.setOrderStatus(order.optInt("orderStatus"));
			myOrderInfo.setOrderTime(order.optString("orderTime"));
			// The server's expiresTime is stored as the order's remaining time.
			myOrderInfo.setRemainingTime(order.optString("expiresTime"));
			myOrderInfo.setName(order.optString("name"));
			myOrderInfo.setGender(order.optInt("gender"));
			myOrderInfo.setMobile(order.optString("mobile"));
			
			myOrderInfo.setTotalFines(order.optString("totalFines"));
			myOrderInfo.setTotalServiceCharge(order.optString("totalServiceCharge"));
			myOrderInfo.setTotalAmount(order.optString("totalAmount"));
			
			myOrderInfo.setAppraiseStatus(order.optInt("appraiseStatus"));
			myOrderInfo.setCommentStatus(order.optInt("commentStatus"));
			myOrderInfo.setComplaintStatus(order.optInt("complaintStatus"));
			
			myOrderInfo.setLateFee(order.optString("lateFee"));
			myOrderInfo.setLateFeeId(order.optInt("lateFeeId"));
			myOrderInfo.setRefundReason(order.optString("refundReason"));
			myOrderInfo.setLateFeeStatus(order.optInt("lateFeeStatus"));
			myOrderInfo.setRefundMessage(order.optString("refundMessage"));
		}
	}
	
	/**
	 * analyze Violation
	 * @param violation
	 */
	private void analyzeViolation(JSONObject violation) {
		if(null != violation) {
			JSONArray violations = violation.optJSONArray("violations");
			if(null != violations) {
				for(int i=0;i<violations.length();++i) {
					// optJSONObject gives null for an item that is not an object, and
					// analyzeViolationItem then returns null, which is still passed to
					// addViloation.
					myOrderInfo.addViloation(analyzeViolationItem(violations.optJSONObject(i)));
				}
			}
		}
	}
	
	/**
	 * analyze Violation item
	 * @param violation
	 * @return Violation
	 */
	private Violation analyzeViolationItem(JSONObject violation) {
		Violation v = null;
		if(null != violation) {
			v = new Violation();
			v.setPlateNo(violation.optString("plateNo"));
			// fines must be a decimal string. A missing or non-numeric value makes BigDecimal
			// throw NumberFormatException, which onResult catches, skipping the remaining
			// sections.
			v.setFines(new BigDecimal(violation.optString("fines")));
			v.setPoints(violation.optString("points"));
			v.setLocation(violation.optString("location"));
			v.setDescription(violation.optString("description"));
			v.setDateTime(violation.optString("dateTime"));
			// every violation of a placed order is one the agent pays (3: in the order, not to be
			// picked), so the order's totals count it
			v.setIsSupportPay(3);
		}
		return v;
	}
	
	/**
	 * analyze pay scheme
	 * @param agent
	 */
	private void analyzeAgent(JSONObject agent) {
		if(null != agent) {
			PayScheme ps = new PayScheme();
			ps.setAgentId(agent.optInt("agentId"));
			ps.setAgentName(agent.optString("agentName"));
			ps.setMobilePhone(agent.optString("mobilePhone"));
			ps.setTollMethod(agent.optInt("tollMethod"));
			ps.setTollAmount(agent.optString("tollAmount"));
			// tollAmountNumeric falls back to "0" when absent, while the other strings here fall
			// back to an empty string.
			ps.setTollAmountNumeric(agent.optString("tollAmountNumeric","0"));
			ps.setNumberOfDays(agent.optInt("numberOfDays"));
			myOrderInfo.setPayScheme(ps);
		}
	}
	
	/**
	 * analyze user image list
	 * @param userImages
	 */
	private void analyzeUserImages(JSONArray userImages) {
		if(null != userImages) {
			for(int i=0;i<userImages.length();++i) {
				// Entries are appended in array order, after any images already held by the Order.
				myOrderInfo.addUserImages(userImages.optString(i));
			}
		}
	}
	
	/**
	 * analyze agent image list
	 * @param agentImages
	 */
	private void analyzeAgentImages(JSONArray agentImages) {
		if(null != agentImages) {
			for(int i=0;i<agentImages.length();++i) {
				myOrderInfo.addAgentImages(agentImages.optString(i));
			}
		}
	}
}
