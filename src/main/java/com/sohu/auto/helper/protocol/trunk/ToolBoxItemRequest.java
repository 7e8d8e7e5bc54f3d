/*
 * Builds the request for the toolbox item list from a fixed URI with no parameters, with
 * ToolBoxItemResponse as the parser.
 */
package com.sohu.auto.helper.protocol.trunk;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

public class ToolBoxItemRequest extends NewBaseRequest{

	
	public ToolBoxItemRequest()
	{
		setMethod(1);		
		setAbsoluteURI(ProtocolDef.TOOLTRUNKITEM);
	}
	
	@Override
	public BaseHttpResponse createResponse()
	{
		return new ToolBoxItemResponse();
	}
}
