/*
 * Holds the given violation and, when the framework asks for the post body, turns eleven of its
 * fields into name/value pairs in a fixed order; ViolationQueryForEachResponse parses the server's
 * receipt.
 */
package com.sohu.auto.helper.net.violationsubmit;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.model.Violation;
import com.sohu.auto.helper.protocol.ProtocolDef;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports one violation of a car (a form POST of its fields).
 */
public class ViolationSubmitRequest extends BaseHttpRequest {

	private final Violation violation;

	public ViolationSubmitRequest(Violation violation) {
		this.violation = violation;
		setMethod(METHOD_POST);
		setAbsoluteURI(ProtocolDef.DOMAIN + "/wzcx/mobile/api/submitViolation.at");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each row pairs a form name with the violation's value for it. The values are read when
		// the params are built, so changes made to the violation after construction are the ones
		// sent.
		String[][] fields = { { "description", violation.description }, { "date", violation.date },
				{ "area", violation.area }, { "status", violation.status }, { "fine", violation.fine },
				{ "points", violation.points }, { "code", violation.code }, { "basis", violation.basis },
				{ "plateNumber", violation.plateNumber }, { "token", violation.token },
				{ "engineNumber", violation.engineNumber } };
		for (String[] f : fields) {
			params.add(new BasicNameValuePair(f[0], f[1]));
		}
		return params;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ViolationQueryForEachResponse();
	}
}
