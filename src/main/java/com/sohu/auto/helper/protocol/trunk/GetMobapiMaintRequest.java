/*
 * Builds a request for the maintenance data of one car model by appending the model id to the
 * maintenance URI as the modelId query value, with GetMobapiMaintResponse as the parser.
 */
package com.sohu.auto.helper.protocol.trunk;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

public class GetMobapiMaintRequest extends BaseHttpRequest 
{	
	
	public GetMobapiMaintRequest(String model_id){
		
			 
		setMethod(1);		
		setAbsoluteURI(ProtocolDef.URL_MOBAPI_MAINT + "modelId="+model_id);
	}
	
	@Override
	public BaseHttpResponse createResponse()
	{		
		return new GetMobapiMaintResponse();
	}
	
}
