// Stand-in for the old Umeng social SDK (not served by a registry; sign-in is not rebuilt): a
// platform's single sign-on, which hears the result of its sign-in screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public int lastResultCode;

    public abstract int getRequestCode();

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        lastResultCode = resultCode;
    }
}
