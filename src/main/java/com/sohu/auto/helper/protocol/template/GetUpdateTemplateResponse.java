/*
 * Reads the template-update reply. A missing STATUS fails, and status 4 stores SYSTIME and sets
 * mSystemTime. Any other status fills mUpdateTemplate with the version and the list of update
 * URLs.
 */
package com.sohu.auto.helper.protocol.template;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.UpdateTemplate;

import org.json.JSONObject;

public class GetUpdateTemplateResponse extends BaseJSONRsponse{
    public UpdateTemplate mUpdateTemplate = new UpdateTemplate();
    public String mServiceTime;
	public boolean mSystemTime = false;
	
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
	    // Starts true, so only the missing-STATUS branch reports failure.
	    boolean result = true;
         int status = bodyElement.optInt("STATUS", -1);
         
         if (-1 == status)
         {
             result = false;
         }
         else if (4 == status)
         {
             mSystemTime = true;
             mServiceTime = bodyElement.optString("SYSTIME");
         }
         else
         {
            mUpdateTemplate.version = bodyElement.optString("version");
            String updateUrl = bodyElement.optString("updateURI");
            // optString without a default returns an empty string rather than null, so an absent
            // updateURI ends up as a one-element array holding "".
            if(updateUrl != null)
            mUpdateTemplate.updateUrls = updateUrl.split(",");
         }
		return result;
	}

}
