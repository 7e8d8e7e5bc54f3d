/*
 * Fills one Estimate from the reply: the rating counts come from the "estimate" object and a
 * comment list from the "comments" array.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.entitys.agentrelated.Estimate;
import com.sohu.auto.helper.entitys.agentrelated.UserComment;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentEstimateResponse extends NewHelperBaseJSONResponse {

    private Estimate estimate = new Estimate();

    @Override
    public void onResult(JSONObject jObject) {
        JSONObject jsonObject = jObject.optJSONObject("estimate");
        // A missing "estimate" object is replaced by an empty one, so every count below falls back
        // to 0.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        estimate.totalAppraise = jsonObject.optInt("totalAppraise", 0);
        estimate.positive = jsonObject.optInt("positive", 0);
        estimate.moderate = jsonObject.optInt("moderate", 0);
        estimate.negative = jsonObject.optInt("negative", 0);
        List<UserComment> comments = new ArrayList<UserComment>();
        JSONArray jsonArray = jObject.optJSONArray("comments");
        if (jsonArray == null) {
            // A missing "comments" array also becomes empty, so estimate.comments ends up an empty
            // list, never null.
            jsonArray = new JSONArray();
        }
        for (int i = 0; i < jsonArray.length(); i++){
            UserComment userComment = new UserComment();
            try {
                // jsonObject is reused for each entry. An entry that is not an object throws and
                // is skipped, while the others are kept.
                jsonObject = jsonArray.getJSONObject(i);
                userComment.estimateId = jsonObject.optInt("estimateId", 0);
                userComment.figureUrl = jsonObject.optString("figureUrl", "");
                userComment.said = jsonObject.optInt("said", 0);
                userComment.nickname = jsonObject.optString("nickname", "");
                // appraise defaults to 1 when absent, unlike the other numbers, which default to
                // 0.
                userComment.appraise = jsonObject.optInt("appraise", 1);
                userComment.commentTime = jsonObject.optString("commentTime", "");
                userComment.comment = jsonObject.optString("comment", "");
                comments.add(userComment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A new list replaces any earlier one, so a second onResult does not add to the first.
        estimate.comments = comments;
    }

    public Estimate getEstimate() {
        return estimate;
    }

    public void setEstimate(Estimate estimate) {
        this.estimate = estimate;
    }

}
