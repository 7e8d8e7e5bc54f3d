/*
 * Parses the agent-list reply. The top-level name, gender and mobile go into fields, and each
 * element of "result" becomes a PeccancyPayAgent with its nested "schemes" list. onResult fills
 * this state, and the getters read it afterwards.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.entitys.agentrelated.Scheme;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentListResponse extends NewHelperBaseJSONResponse {

	private String name;

	private int gender;

	private String mobile;

	//代理商列表
	private List<PeccancyPayAgent> agents;

	public AgentListResponse() {
		agents = new ArrayList<PeccancyPayAgent>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public void onResult(JSONObject jObject) {
		// A missing "result" array leaves agents empty. A missing name or mobile becomes an empty
		// string, and a missing gender becomes 0.
		JSONArray jsonArray = jObject.optJSONArray("result");
		name = jObject.optString("name");
		gender = jObject.optInt("gender");
		mobile = jObject.optString("mobile");
		for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
			PeccancyPayAgent agent = new PeccancyPayAgent();
			try {
				// getJSONObject throws when the element is not an object. The catch prints the
				// error, and the agent is still added with whatever fields it has.
				JSONObject jsonObject = jsonArray.getJSONObject(j);
				// Missing fields take the defaults given here; for example, an agent without
				// agentId gets -1, and one without deposit gets 0.
				agent.sortScore = jsonObject.optInt("sortScore", -1);
				agent.agentId = jsonObject.optInt("agentId", -1);
				agent.agentName = jsonObject.optString("agentName", "");
				agent.certified = jsonObject.optInt("certified", 0);
				agent.deposit = jsonObject.optInt("deposit", 0);
				agent.completedOrder = jsonObject.optInt("totalCompletedOrder", 0);
				agent.praiseRate = jsonObject.optString("praiseRate", "");
				agent.depositAmount = jsonObject.optString("depositAmount", "");
				agent.mobilePhone = jsonObject.optString("mobilePhone", "");

				//代理商可办理的方案
				List<Scheme> schemes = new ArrayList<Scheme>();
				JSONArray jsonArray2 = jsonObject.optJSONArray("schemes");
				for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
					// A non-object scheme throws into the same catch. Because agent.schemes is
					// only assigned after this loop, none of this agent's schemes are kept.
					JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
					Scheme scheme = new Scheme();
					scheme.schemeId = jsonObject2.optInt("schemeId", -1);
					scheme.tollMethod = jsonObject2.optInt("tollMethod", -1);
					scheme.tollAmount = jsonObject2.optString("tollAmount", "");
					scheme.tollAmountNumeric = jsonObject2.optString("tollAmountNumeric", "");
					scheme.numberOfDays = jsonObject2.optInt("numberOfDays", -1);
					schemes.add(scheme);
				}
				agent.schemes = schemes;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			agents.add(agent);
		}
	}

	public List<PeccancyPayAgent> getAgents() {
		return agents;
	}

	/**
	 * Replaces the whole list; later onResult calls append to the new list.
	 */
	public void setAgent(List<PeccancyPayAgent> agents) {
		this.agents = agents;
	}

}
