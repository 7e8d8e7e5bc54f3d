// Stand-in for the QQ open SDK (com.tencent.connect, not served): nobody is signed in, so
// logging out does nothing.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public void logout(Context context) {
    }
}
