/*
 * Requests the list of start pictures for a screen size. The constructor rounds the screen to one
 * of four sizes and sends it as pixel=width_height, and InitResponse parses the reply.
 */
package com.sohu.auto.helper.protocol.init;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

public class InitRequest extends BaseHttpRequest {
	
	public InitRequest(int screenWidth, int screenHeight){
		setMethod(1);
		
		/* 支持的分辨率	720x1280	640x960	480x800	320x480
		 * 
		 */
		
		int w,h;
		
		if(screenWidth <= 320 && screenHeight <= 480){
			w = 320;
			h = 480;
		}
		else if(screenWidth > 320 && screenWidth <= 480 && screenHeight > 480 && screenHeight <= 800){
			w = 480;
			h = 800;
		}
		else if(screenWidth > 480 && screenWidth <= 640 && screenHeight > 800 && screenHeight <= 960){
			w = 640;
			h = 960;
		}
		else if(screenWidth > 640 && screenWidth <= 720 && screenHeight > 960 && screenHeight <= 1280){
			w = 720;
			h = 1280;
		}
		else if(screenWidth > 720 && screenHeight > 1280){
			w = 720;
			h = 1280;
		}
		else{
			w = 480;
			h = 800;
		}
		
		String screenPixString = String.valueOf(w) + "_" + String.valueOf(h);
		
		Print.println("screenPixString : " + screenPixString);
		
		setAbsoluteURI(ProtocolDef.URL_INITPIC + "?pixel=" + screenPixString);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new InitResponse();
	}

}
