// Stand-in for the QQ open SDK (com.tencent.tauth, not served): QQ sign-in is not rebuilt; a
// login always ends cancelled (no QQ client signs the user in here).
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Object activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return 0;
    }

    /** No QQ session is ever signed in here. */
    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }
}
