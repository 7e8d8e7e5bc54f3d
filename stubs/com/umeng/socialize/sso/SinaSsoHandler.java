// Stand-in for the old Umeng social SDK (not served by a registry): Sina Weibo's sign-on.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    @Override
    public int getRequestCode() {
        return 5650;
    }
}
