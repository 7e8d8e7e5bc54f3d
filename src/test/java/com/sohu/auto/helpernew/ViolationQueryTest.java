/*
 * Each test builds a Car with car(), registers the shared Recorder as the listener of a
 * ViolationQueryManager, queries one city code and polls until the matching Recorder field is set.
 * Recorder keeps only the last value of each callback and never clears it. The captcha test
 * therefore waits for the error first and then for the result, two fields that start out null.
 */
package com.sohu.auto.helpernew;

import com.sohu.auto.helpernew.data.ViolationQueryManager;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.violate.DelegationCaptcha;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryResult;
import com.sohu.auto.helpernew.listener.OnViolationQueryListener;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Querying a car's violations in a city, through ViolationQueryManager and the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViolationQueryTest {
    private LocalServer server;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * Recorder.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private static Car car(String lpn, String esn) {
        Car car = new Car();
        car.lpn = lpn;
        car.esn = esn;
        car.vin = "LSVAB1234";
        car.vehicleType = 1;
        return car;
    }

    @Test
    public void queryListsTheCarsViolationsOfThatCity() throws Exception {
        ViolationQueryManager.withCar(car("京A12345", "123456")).addQueryListener(recorder).query(null, 1101);
        // Waiting for either field keeps a failure from running into the 90 s timeout; if an error
        // arrived instead, the next line fails on a null result.
        TestServer.await(() -> recorder.result != null || recorder.error != null);
        assertEquals(1, recorder.result.violations.size());
        assertEquals("闯红灯", recorder.result.violations.get(0).behavior);
        assertEquals(Integer.valueOf(6), recorder.result.violations.get(0).deductPoints);
    }

    @Test
    public void missingEngineNumberIsReportedAsMissingCarInfo() throws Exception {
        // The empty engine number is the only difference from the success case, and it is what
        // gives the missing-car-info error.
        ViolationQueryManager.withCar(car("京A12345", "")).addQueryListener(recorder).query(null, 1101);
        TestServer.await(() -> recorder.error != null);
        assertEquals(ViolationQueryManager.ERROR_TYPE_MISSING_CAR_INFO,
                ViolationQueryManager.getErrorType(recorder.error.status));
        assertEquals("请填写发动机号", recorder.error.errorMsg);
    }

    @Test
    public void unsupportedCityIsReportedAsSuch() throws Exception {
        ViolationQueryManager.withCar(car("琼A12345", "123456")).addQueryListener(recorder).query(null, 4600);
        TestServer.await(() -> recorder.error != null);
        assertEquals(ViolationQueryManager.ERROR_TYPE_UNSUPPORTED_CITY,
                ViolationQueryManager.getErrorType(recorder.error.status));
    }

    @Test
    public void captchaCityAsksForTheCodeThenAnswersOnlyTheRightOne() throws Exception {
        // The manager is kept because the captcha answers must go through the same manager with
        // the rid from its callback.
        ViolationQueryManager manager = ViolationQueryManager.withCar(car("京A12345", "123456")).addQueryListener(recorder);
        manager.query(null, 3101);
        TestServer.await(() -> recorder.captcha != null);
        // The captcha content is Base64 text; decoded, it gives the very code the test later
        // submits as the right one.
        assertEquals("8K3D", new String(Base64.getDecoder().decode(recorder.captcha.content), "UTF-8"));
        assertNotNull(recorder.rid);

        manager.submitCaptchaImage(3101, recorder.rid, "0000");
        TestServer.await(() -> recorder.error != null);
        assertEquals(ViolationQueryManager.ERROR_TYPE_CAPTCHA_ERROR,
                ViolationQueryManager.getErrorType(recorder.error.status));

        // The same rid is reused after a wrong answer, so one captcha round allows a second
        // attempt.
        manager.submitCaptchaImage(3101, recorder.rid, "8K3D");
        TestServer.await(() -> recorder.result != null);
        assertEquals("违章停车", recorder.result.violations.get(0).behavior);
    }

    private static class Recorder implements OnViolationQueryListener {
        ViolationQueryResult result;
        NetworkError error;
        DelegationCaptcha captcha;
        String rid;

        @Override
        public void onSuccess(ViolationQueryResult result, int cityCode) {
            this.result = result;
        }

        @Override
        public void onFailure(NetworkError error, int cityCode) {
            this.error = error;
        }

        @Override
        public void onCaptchaCallback(String rid, DelegationCaptcha captcha, int cityCode) {
            this.rid = rid;
            this.captcha = captcha;
        }

        /**
         * No test waits on this callback, so it records nothing.
         */
        @Override
        public void unsupportedProxyType(int cityCode) {
        }
    }
}
