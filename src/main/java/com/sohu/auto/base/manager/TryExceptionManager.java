package com.sohu.auto.base.manager;

import com.tencent.bugly.crashreport.CrashReport;

/** Reports an exception that was caught (so the app went on) to the crash service. */
public class TryExceptionManager {

    public static void sendTryException(Throwable e) {
        try {
            CrashReport.postCatchedException(e);
        } catch (Throwable ignored) {
            // crash service not started
        }
    }
}
