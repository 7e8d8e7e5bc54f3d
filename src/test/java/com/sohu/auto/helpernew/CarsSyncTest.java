/*
 * Tests the signed-in user's car list against the local stub server. setUp signs in through the
 * account service and stores the returned token in the Session. The single test then adds, lists
 * and deletes cars using that token's auth string. Each network call hands its result to an
 * Answer, and the test waits on the Answer's done flag before it reads value, so the calls run
 * strictly one after another.
 */
package com.sohu.auto.helpernew;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.network.service.CarNetwork;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.helpernew.TestServer.Answer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The signed-in user's cars kept on the server: added the way AddCarFragment sends them, listed, removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CarsSyncTest {
    private LocalServer server;
    /**
     * setUp stores the login token here, and the test later takes its auth string from this same
     * session and passes the session to CarNetwork.
     */
    private Session session;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        session = Session.getInstance(RuntimeEnvironment.getApplication());
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000007");
        params.put("password", "secret7");
        Answer<HelperToken> login = new Answer<>();
        AccountNetwork.getAccountServiceInstance().login(params, login);
        TestServer.await(() -> login.done);
        // Stores the token so that every CarNetwork call in the test can use its auth string.
        session.setHelperToken(login.value);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Builds a car with a fixed engine number, vehicle type and one query city, 1101. Only the
     * plate varies, so the two cars sent differ only in lpn.
     */
    private static Car car(String lpn) {
        Car car = new Car();
        car.lpn = lpn;
        car.esn = "123456";
        car.vehicleType = 1;
        car.queryCities = Arrays.asList(1101);
        return car;
    }

    @Test
    public void addedCarsAreListedAndBadPlatesRefused() throws Exception {
        String auth = session.getHelperToken().getAuthToken();
        // Gson serialises the Car list and fastjson parses it back into the JSONArray that addCars
        // takes. The results are read by index in the order sent: index 0 is the full plate and
        // index 1 is the digits-only one.
        JSONArray cars = JSON.parseArray(new Gson().toJson(Arrays.asList(car("京A12345"), car("12345"))));
        Answer<List<CarNetwork.AddCarsResponse>> added = new Answer<>();
        CarNetwork.getInstance(session).addCars(auth, cars, added);
        TestServer.await(() -> added.done);
        assertEquals(Integer.valueOf(0), added.value.get(0).status);
        assertTrue(added.value.get(0).carID > 0);
        // The digits-only plate gets status 2001 instead of 0, and the listing below shows it was
        // not stored.
        assertEquals(Integer.valueOf(2001), added.value.get(1).status);

        Answer<CarNetwork.GetCarsResponse> listed = new Answer<>();
        CarNetwork.getInstance(session).getCars(auth, listed);
        TestServer.await(() -> listed.done);
        assertEquals(1, listed.value.cars.size());
        assertEquals("京A12345", listed.value.cars.get(0).lpn);
        // queryCities comes back from the server as the single city 1101 that car() set.
        assertEquals(Arrays.asList(1101), listed.value.cars.get(0).queryCities);

        Answer<CarNetwork.GetCarsResponse> deleted = new Answer<>();
        // Deletion is keyed by the carID the add returned. The answer is the remaining list, which
        // is now empty.
        CarNetwork.getInstance(session).deleteCar(auth, added.value.get(0).carID, deleted);
        TestServer.await(() -> deleted.done);
        assertEquals(0, deleted.value.cars.size());
    }
}
