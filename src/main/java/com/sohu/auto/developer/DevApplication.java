package com.sohu.auto.developer;

/** Start-up of the developer tools: the crash handler that reports crashes of the app. */
public class DevApplication {

    private DevApplication() {
    }

    private static class Holder {
        private static final DevApplication INSTANCE = new DevApplication();
    }

    public static DevApplication getInstance() {
        return Holder.INSTANCE;
    }

    public void onCreate() {
        CrashHandler.getInstance().init();
    }
}
