// Stand-in for LeanCloud's push SDK (com.avos.avoscloud, not served by a registry): the push
// service is not rebuilt; subscribing to a channel does nothing.
package com.avos.avoscloud;

import android.content.Context;

public class PushService {

    public static void subscribe(Context context, String channel, Class<?> cls) {
    }
}
