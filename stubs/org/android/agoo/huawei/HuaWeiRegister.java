// Stand-in for the old UMeng push SDK's vendor channel (not served by any registry): a push service,
// not rebuilt; registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
