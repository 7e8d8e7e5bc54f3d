/*
 * Turns the reply's "complaint" array into Complaint objects and collects them in a list.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.entitys.agentrelated.Complaint;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentComplainGetResponse extends NewHelperBaseJSONResponse {

    /**
     * Starts empty; onResult appends to it and does not clear it first.
     */
    private ArrayList<Complaint> complaints = new ArrayList<Complaint>();
    @Override
    public void onResult(JSONObject jObject) {
        JSONArray jsonArray = jObject.optJSONArray("complaint");
        // A reply without a "complaint" array leaves the list as it was.
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++){
            try {
                Complaint complaint = new Complaint();
                // An entry that is not a JSON object throws here and is skipped; the loop goes on
                // with the next index.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Missing numbers read as 0 and missing strings as an empty string.
                complaint.setComplaintId(jsonObject.optInt("complaintId"));
                complaint.setNickname(jsonObject.optString("nickname"));
                complaint.setFigureUrl(jsonObject.optString("figureUrl"));
                complaint.setCreateTime(jsonObject.optString("createTime"));
                complaint.setContent(jsonObject.optString("content"));
                complaint.setContentType(jsonObject.optInt("contentType"));
                complaints.add(complaint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<Complaint> getComplaints() {
        return complaints;
    }

    public void setComplaints(ArrayList<Complaint> complaints) {
        this.complaints = complaints;
    }

}
