// Stand-in for the old Umeng social SDK (not served by a registry; sharing is not rebuilt): hands
// out one service per descriptor and type, which keeps its SSO handlers and the shares posted.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        String key = descriptor + "/" + type;
        UMSocialService service = SERVICES.get(key);
        if (service == null) {
            service = new UMSocialService.Local();
            SERVICES.put(key, service);
        }
        return service;
    }
}
