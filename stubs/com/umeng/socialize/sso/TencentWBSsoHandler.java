// Stand-in for the old Umeng social SDK (not served by a registry): Tencent Weibo's sign-on.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
    @Override
    public int getRequestCode() {
        return 5658;
    }
}
