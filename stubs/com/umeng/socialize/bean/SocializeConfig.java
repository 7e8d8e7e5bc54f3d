// Stand-in for the old Umeng social SDK (not served by a registry): the SSO handlers of a service,
// found again by their request codes.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

    private final Map<Integer, UMSsoHandler> handlers = new HashMap<>();

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
