/*
 * Collects the used-car listings in the RESULT array of a reply into mRelatedResult, one
 * UsedCarEstimationRelatedResult for each object element. Each field is copied as a string and is
 * null when its key is missing.
 */
package com.sohu.auto.helper.protocol.trunk;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.UsedCarEstimationRelatedResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsedCarEstimateRelatedResponse extends BaseJSONRsponse{

	public ArrayList<UsedCarEstimationRelatedResult> mRelatedResult = new ArrayList<UsedCarEstimationRelatedResult>();
	
	@Override
	protected boolean extractBody(JSONObject bodyElement) 
	{
		JSONArray resultArray = bodyElement.optJSONArray("RESULT");
		// A missing RESULT array is skipped, as is any element that is not an object. extractBody
		// still returns true, so an empty list counts as success.
		if(resultArray != null)
		{
			for (int i = 0; i < resultArray.length(); i ++) 
			{
				JSONObject itemJsonObject = resultArray.optJSONObject(i);
				if(itemJsonObject != null)
				{
					UsedCarEstimationRelatedResult usedCarEstimationRelatedResult = new UsedCarEstimationRelatedResult();
					usedCarEstimationRelatedResult.carPicUrl = itemJsonObject.optString("carPicUrl", null);
					usedCarEstimationRelatedResult.carName = itemJsonObject.optString("carName", null);
					usedCarEstimationRelatedResult.firstLicenseDate = itemJsonObject.optString("firstLicenseDate", null);
					usedCarEstimationRelatedResult.mileage = itemJsonObject.optString("mileage", null);
					usedCarEstimationRelatedResult.salePrice = itemJsonObject.optString("salePrice", null);
					usedCarEstimationRelatedResult.car_url_wap = itemJsonObject.optString("car_url_wap", null);
					// Results are appended to the public list and never cleared, so a second
					// extractBody call on the same instance adds the listings again after the
					// first ones.
					mRelatedResult.add(usedCarEstimationRelatedResult);
				}
			}
			
		}
		return true;
	}

}
