/*
 * Copies seven price and picture fields from the reply body into a new UsedCarEstimationResult on
 * every extractBody call.
 */
package com.sohu.auto.helper.protocol.trunk;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.UsedCarEstimationResult;

import org.json.JSONObject;

public class UsedCarEstimateResponse extends BaseJSONRsponse{

	public UsedCarEstimationResult usecarCarEstimationResult;
	
	@Override
	protected boolean extractBody(JSONObject bodyElement) 
	{
		// optString without a fallback returns an empty string for a missing key, so every field
		// is non-null. extractBody reports success even for a body that has none of these keys.
		usecarCarEstimationResult = new UsedCarEstimationResult();
		usecarCarEstimationResult.advancePrice = bodyElement.optString("advancePrice");
		usecarCarEstimationResult.buyPrice = bodyElement.optString("buyPrice");
		usecarCarEstimationResult.estimatePrice = bodyElement.optString("estimatePrice");
		usecarCarEstimationResult.priceRef = bodyElement.optString("priceRef");
		usecarCarEstimationResult.tax = bodyElement.optString("tax");
		usecarCarEstimationResult.transactionPrice = bodyElement.optString("transactionPrice");
		usecarCarEstimationResult.carPic = bodyElement.optString("carPic");
		return true;
	}

}
