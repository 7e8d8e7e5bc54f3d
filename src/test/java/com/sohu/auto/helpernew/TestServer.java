package com.sohu.auto.helpernew;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.event.UserCarChangeEvent;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.stubserver.LocalServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The local server over the helpernew test records, and waiting for answers on the main looper. */
final class TestServer {
    private TestServer() {
    }

    static LocalServer start() throws Exception {
        return AppTestSupport.startServer(new File(TestServer.class.getResource("/helpernew/records.json").toURI()));
    }

    static void stop(LocalServer server) {
        AppTestSupport.stopServer(server);
    }

    /** Whether the car load of the app's start has published its list in this process. */
    private static boolean startCarsLoaded;

    /**
     * Waits until the car load that the app's start began has ended. AutoApplication.onCreate makes UserCarHelper, once
     * a process, before a test's server is up; that load ends by publishing the device's cars from the database, and
     * landing after what a test loads, it would replace the test's cars. To be called first in each test of a class
     * that waits on the cars, before anything runs the main looper: the first test of the process hears the load end.
     */
    static void awaitStartCars() throws InterruptedException {
        if (startCarsLoaded) {
            return;
        }
        StartCars listener = new StartCars();
        EventBus.getDefault().register(listener);
        try {
            await(() -> startCarsLoaded);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    /** Hears the start's car list (EventBus calls a public class's onEvent). */
    public static final class StartCars {
        public void onEvent(UserCarChangeEvent event) {
            startCarsLoaded = true;
        }
    }

    /** Loads the provinces and their cities from the server, as the start does, until the city of that code is known. */
    static CityLocationHelper loadCities(int code) throws InterruptedException {
        CityLocationHelper cities = CityLocationHelper.getInstance(RuntimeEnvironment.getApplication());
        cities.setOnUpdateProvinceListener(() -> {
        });
        cities.updateProvince();
        await(() -> CityLocationHelper.getCityOrProvinceByCityCode(code) != null);
        return cities;
    }

    /** Signs in the records' user 13800000007 as the login screen does, with the user's info loaded. */
    static Session signIn() throws InterruptedException {
        Session session = Session.getInstance(RuntimeEnvironment.getApplication());
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000007");
        params.put("password", "secret7");
        AccountNetwork.getAccountServiceInstance().login(params, new Callback<HelperToken>() {
            @Override
            public void success(HelperToken token, Response response) {
                session.setHelperToken(token);
                session.getUserInfoByToken(token.getAuthToken());
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        await(() -> session.getUser() != null);
        return session;
    }

    /** A request's answer as a Retrofit callback gets it. */
    static final class Answer<T> implements Callback<T> {
        T value;
        RetrofitError failure;
        boolean done;

        @Override
        public void success(T t, Response response) {
            value = t;
            done = true;
        }

        @Override
        public void failure(RetrofitError e) {
            failure = e;
            done = true;
        }

        NetworkError error() {
            return NetworkUtil.parseToNetworkError(failure);
        }
    }

    /** Runs the main looper until the condition holds (at most 30 s, times AppTestSupport.SLOWDOWN: a loaded machine answers slowly). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        AppTestSupport.awaitAndIdle(condition, 30000);
    }
}
