/*
 * Started service that stores a crash throwable sent in its intent as an ErrorLog and merges
 * repeats of the same error. If a log with the same errorId is already stored, its update time is
 * refreshed and its times count is incremented instead of a new entry being added.
 */
package com.sohu.auto.developer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sohu.auto.developer.entity.ErrorLog;
import com.sohu.auto.developer.repository.ErrorLogRepository;

public class CrashService extends Service {
    private ErrorLogRepository mRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        mRepository = new ErrorLogRepository();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through
        // startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                final Throwable throwable = (Throwable) intent.getSerializableExtra("crashInfo");
                // A missing isCrash extra is treated as a crash.
                Boolean isCrash = intent.getBooleanExtra("isCrash", true);
                if (throwable == null)
                    return Service.START_NOT_STICKY;
                ErrorLog errorLog = new ErrorLog(throwable);
                errorLog.setCrash(isCrash);

                ErrorLog loggedError = mRepository.getErrorLogByErrorID(errorLog.errorId);
                if (loggedError == null) {
                    mRepository.addErrorLog(errorLog);
                } else {
                    loggedError.uTime = System.currentTimeMillis();
                    ++loggedError.times;
                    mRepository.updateErrorLog(loggedError);
                }
            } catch (Exception e) {
                // Any failure while reading the extra or using the repository ends the command
                // without asking for a restart.
                return Service.START_NOT_STICKY;
            }
            return super.onStartCommand(intent, flags, startId);
        } else {
            return Service.START_NOT_STICKY;
        }
    }
}
