// Stand-in for the old UMeng push SDK's vendor channel (not served by any registry): a push service,
// not rebuilt; registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
