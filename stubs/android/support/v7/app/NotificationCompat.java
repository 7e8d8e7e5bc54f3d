// Stand-in for android.support.v7.app.NotificationCompat of appcompat-v7 before 26.0, which the
// served appcompat-v7 28.0.0 no longer has: its Builder is the support-v4 one it extended.
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
