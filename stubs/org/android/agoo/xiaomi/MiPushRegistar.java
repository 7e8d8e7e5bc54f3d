// Stand-in for the old UMeng push SDK's vendor channel (not served by any registry): a push service,
// not rebuilt; registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
