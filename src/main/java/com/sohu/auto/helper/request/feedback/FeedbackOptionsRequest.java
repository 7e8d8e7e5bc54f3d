/*
 * Fetches the feedback kinds without authorization and parses them in the nested Response into two
 * lists filled side by side, so types.get(i) is the code of names.get(i).
 */
package com.sohu.auto.helper.request.feedback;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of feedback the user picks from before sending one: each kind's code and name.
 */
public class FeedbackOptionsRequest extends BaseHttpRequest {

	public FeedbackOptionsRequest() {
		setMethod(1);
		setAbsoluteURI("http://service.example/feedback/mobile/fuser/getFeedbackTypes.at");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new Response();
	}

	@Override
	public boolean isNeedAuthorization() {
		return false;
	}

	public static class Response extends BaseJSONRsponse {
		public final List<String> types = new ArrayList<String>();
		public final List<String> names = new ArrayList<String>();

		@Override
		protected boolean extractBody(JSONObject body) {
			// Without RESULT the parse fails; an empty RESULT succeeds with both lists empty.
			JSONArray result = body.optJSONArray("RESULT");
			if (result == null) {
				return false;
			}
			for (int i = 0; i < result.length(); i++) {
				JSONObject o = result.optJSONObject(i);
				// A missing type or name is added as an empty string, keeping both lists the same
				// length.
				types.add(o.optString("type"));
				names.add(o.optString("name"));
			}
			return true;
		}
	}
}
