// Stand-in for the Walle channel reader (not served by any registry): reads the distribution channel
// written into a signed apk's signing block. An app run from classes (here) carries none.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** The channel written into the installed apk, or null when it carries none. */
    public static String getChannel(Context context) {
        return null;
    }
}
