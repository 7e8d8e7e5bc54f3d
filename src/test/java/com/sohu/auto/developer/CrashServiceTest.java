/*
 * Starts CrashService with a Throwable extra and checks the ErrorLog it stores through
 * ErrorLogRepository. Logs are looked up by the hash code of the throwable's toString text, so two
 * throwables with the same class and message land in one record with a count. The report helper
 * leaves out the isCrash extra when passed null, so the second report relies on the service's
 * default.
 */
package com.sohu.auto.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sohu.auto.developer.entity.ErrorLog;
import com.sohu.auto.developer.repository.ErrorLogRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashServiceTest {

    private void report(Throwable t, Boolean isCrash) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashService.class).putExtra("crashInfo", t);
        if (isCrash != null) {
            intent.putExtra("isCrash", isCrash);
        }
        // create followed by startCommand with flags 0 and start id 1 runs the command handling on
        // the test thread before report returns.
        Robolectric.buildService(CrashService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aReportedErrorIsLoggedAndARepeatCountedOnce() {
        IllegalStateException e = new IllegalStateException("boom");
        report(e, false);
        // A different object with the same text counts as the same error, raising the count to 2.
        report(new IllegalStateException("boom"), null);

        ErrorLog log = new ErrorLogRepository(RuntimeEnvironment.getApplication())
                .getErrorLogByErrorID("java.lang.IllegalStateException: boom".hashCode());
        assertEquals(Integer.valueOf(2), log.times);
        // The first report sent false and the second sent no isCrash at all, and the record still
        // reads false.
        assertEquals(Boolean.FALSE, log.isCrash);
        assertEquals(e.getStackTrace()[0].getMethodName(), log.stackTraceElements[0].getMethodName());
        // The record was touched again by the second report, so its update time is not before its
        // creation time.
        assertTrue(log.uTime >= log.cTime);
    }

    @Test
    public void anIntentWithoutAThrowableLogsNothing() {
        Robolectric.buildService(CrashService.class, new Intent()).create().startCommand(0, 1);
        // With no crashInfo the intent's throwable is null; looking up the hash of the text null
        // finds no record.
        assertNull(new ErrorLogRepository(RuntimeEnvironment.getApplication()).getErrorLogByErrorID("null".hashCode()));
    }
}
