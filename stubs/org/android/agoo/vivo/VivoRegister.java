// Stand-in for the old UMeng push SDK's vendor channel (not served by any registry): a push service,
// not rebuilt; registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
