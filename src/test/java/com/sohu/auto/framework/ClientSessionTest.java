/*
 * Exercises ClientSession's request layer against a local stub server. Requests from
 * helper.protocol are sent asynchronously or synchronously, and each answer is parsed into a typed
 * response class or an ErrorResponse. ServerRule starts the server for each test, setUp gives
 * ClientSession a fresh CacheDB on the test application, and tearDown clears the user name and
 * password on the singleton. Asynchronous answers come back on the main looper, so the send helper
 * polls and idles it. The tests cover cached answers, form posts, mapping of server status to
 * errors and the rewrite of URLs to the server.
 */
package com.sohu.auto.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.db.CacheDB;
import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.helper.protocol.login.newLogin.NewLoginRequest;
import com.sohu.auto.helper.protocol.login.newLogin.RegisterMobileRsponse;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.protocol.common.WeatherRequest;
import com.sohu.auto.helper.protocol.login.MailRegisterRequest;
import com.sohu.auto.helper.protocol.login.UpdatePwdRequest;
import com.sohu.auto.helper.protocol.peccany.GetCityRequest;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.protocol.common.WeatherResponse;
import com.sohu.auto.helper.protocol.coupon.GetCouponRequest;
import com.sohu.auto.helper.protocol.coupon.GetCouponResponse;
import com.sohu.auto.helper.protocol.feedback.AddFeedbackRequest;
import com.sohu.auto.helper.protocol.message.MessageUploadRequest;
import com.sohu.auto.helper.protocol.message.MessageUploadResponse;
import com.sohu.auto.helper.protocol.user.GetUserinfoRequest;
import com.sohu.auto.helper.protocol.user.GetUserinfoResponse;
import com.sohu.auto.stubserver.LocalServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The earlier version's request layer: requests of helper.protocol sent to the local server and parsed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientSessionTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Replaces the static cache helper before each test so cached answers are read and written
        // in this test application's database.
        ClientSession.cacheDBHelper = new CacheDB(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Clears the singleton's credentials so no test inherits them from another.
        ClientSession.getInstance().setUserName(null);
        ClientSession.getInstance().setPassword(null);
    }

    /** Sends asynchronously and runs the main looper until a listener was called. */
    private BaseResponse send(BaseHttpRequest request) throws Exception {
        final AtomicReference<BaseResponse> result = new AtomicReference<>();
        // Both listeners fill the same holder, so the result is a parsed response or an
        // ErrorResponse and each caller casts to the type it expects.
        ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest r, ControlRunnable t) {
                result.set(response);
            }
        }, new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest r, ControlRunnable t) {
                result.set(error);
            }
        });
        // Polls up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round
        // because the listeners are called there.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    @Test
    public void weatherIsFetchedParsedAndCachedForTheDay() throws Exception {
        BaseResponse answer = send(new WeatherRequest("110000"));
        WeatherResponse weather = (WeatherResponse) answer;
        assertEquals(2, weather.weatherList.size());
        assertEquals("北京", weather.weatherList.get(0).cityName);
        assertEquals("晴", weather.weatherList.get(0).weatherDesc);

        // the answer was stored under the request's URL, and a second request is answered from it
        WeatherRequest again = new WeatherRequest("110000");
        // The cache is keyed by the request's URL, which a new request for the same city builds
        // identically.
        CacheData cached = ClientSession.cacheDBHelper.getCacheByUrl(again.cacheData.url, null);
        assertNotNull(cached);
        // Counts server requests before the second send; an unchanged count afterwards proves the
        // answer came from the cache.
        int served = server.get().requests().size();
        WeatherResponse fromCache = (WeatherResponse) send(again);
        assertEquals(2, fromCache.weatherList.size());
        assertEquals(served, server.get().requests().size());
    }

    /** A sign-in (cache rule 2) asks the server every time; its stored answer only stands in when the network fails. */
    @Test
    public void signInAsksTheServerAgainAfterAStoredAnswer() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("userId", "13800000001");
        user.addProperty("password", "right-pass");
        // Adds the account to the server's records so the right password is accepted.
        server.records().add("earlier_users", user);
        // A wrong password gets status 1 and no user, although a sign-in record may later exist
        // for the same mobile.
        RegisterMobileRsponse refused = (RegisterMobileRsponse) send(signIn("wrong-pass"));
        assertEquals(1, refused.getStatus());
        assertNull(refused.getUser());

        RegisterMobileRsponse in = (RegisterMobileRsponse) send(signIn("right-pass"));
        assertEquals(0, in.getStatus());
        assertNotNull(in.getUser());

        server.stop();
        // With the server stopped, the wrong password still gets the user from the right-password
        // answer, so the password does not separate stored answers.
        assertNotNull(((RegisterMobileRsponse) send(signIn("wrong-pass"))).getUser());
    }

    /**
     * Builds the mobile sign-in request; only the password differs between calls, while the mobile
     * number and path stay the same.
     */
    private static NewLoginRequest signIn(String password) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", "13800000001"));
        params.add(new BasicNameValuePair("password", password));
        return new NewLoginRequest(params, "/external/login_mobile.at");
    }

    @Test
    public void feedbackIsPostedAsFormWithTheUserAgent() throws Exception {
        // The static user agent is set before sending, and the server stores it with the feedback
        // record.
        ClientSession.sHeaderUserAgent = "driverhelper_test";
        BaseResponse answer = send(new AddFeedbackRequest("查询太慢", "京A12345"));
        assertTrue(answer instanceof BaseHttpResponse);
        List<JsonObject> stored = server.records().list("earlier_feedback");
        assertEquals(1, stored.size());
        assertEquals("查询太慢", stored.get(0).get("content").getAsString());
        assertEquals("京A12345", stored.get(0).get("carNum").getAsString());
        assertEquals("driverhelper_test", stored.get(0).get("userAgent").getAsString());
    }

    /** A password change posts its passwords as a form: the server reads them, and the URL holds none. */
    @Test
    public void passwordChangePostsThePasswordsAsAForm() throws Exception {
        AtomicReference<LocalServer.Request> got = new AtomicReference<>();
        // Handles this path for any method, keeping the request for inspection and answering an
        // empty JSON object.
        server.get().handle("*", "/mobile/user/updatePwd.at", r -> { got.set(r); return new JsonObject(); });
        send(new UpdatePwdRequest("new-pass", "new-pass", "old-pass"));
        // The third constructor argument is sent as password and the first as newPwd.
        assertEquals("old-pass", got.get().param("password"));
        assertEquals("new-pass", got.get().param("newPwd"));
        // Requests are recorded as method and path; the bare path shows no query string, so the
        // passwords travelled in the form body.
        assertTrue(server.get().requests().contains("POST /mobile/user/updatePwd.at"));
    }

    /** A mail registration posts its password as a form, as the password change does. */
    @Test
    public void mailRegistrationPostsThePasswordAsAForm() throws Exception {
        AtomicReference<LocalServer.Request> got = new AtomicReference<>();
        server.get().handle("*", "/mobile/user/mailRegister.at", r -> { got.set(r); return new JsonObject(); });
        send(new MailRegisterRequest("li@sohu.com", "my-pass"));
        assertEquals("my-pass", got.get().param("pwd"));
        assertEquals("li@sohu.com", got.get().param("mail"));
        // Same check as the password change: the path is recorded without a query string.
        assertTrue(server.get().requests().contains("POST /mobile/user/mailRegister.at"));
    }

    @Test
    public void serverStatusOneEndsInTheServersError() throws Exception {
        // Blank content makes the stub answer with status 1 and a message; ClientSession turns
        // that into an ErrorResponse of type -1 carrying the message, and no feedback is stored.
        BaseResponse answer = send(new AddFeedbackRequest("  ", null));
        ErrorResponse error = (ErrorResponse) answer;
        assertEquals(-1, error.getErrorType());
        assertEquals("反馈内容不能为空", error.getErrorDesc());
        assertTrue(server.records().list("earlier_feedback").isEmpty());
    }

    @Test
    public void userProfileIsParsedAndUnknownUserIsAnError() throws Exception {
        GetUserinfoResponse user = (GetUserinfoResponse) send(new GetUserinfoRequest("u1001"));
        assertEquals("张三", user.user.trueName);
        assertEquals("北京", user.user.cityName);
        // An unknown user is answered with 404, which becomes the error type.
        ErrorResponse error = (ErrorResponse) send(new GetUserinfoRequest("nobody"));
        assertEquals(404, error.getErrorType());
    }

    @Test
    public void messageSyncAnswersOnlyTheMessagesNotHeld() throws Exception {
        // Empty id and text ask for all messages, two in the sample data.
        MessageUploadResponse none = (MessageUploadResponse) send(new MessageUploadRequest("", ""));
        assertEquals(2, none.messages.size());
        // Passing the held message 301 leaves only 302 to answer, and the response type is 2.
        MessageUploadResponse one = (MessageUploadResponse) send(new MessageUploadRequest("301", "明日尾号3和8限行"));
        assertEquals(1, one.messages.size());
        assertEquals(302, one.messages.get(0).id);
        assertEquals("2", one.type);
    }

    @Test
    public void queryCitiesAreParsedWithTheirProvinces() throws Exception {
        GetCityResponse cities = (GetCityResponse) send(new GetCityRequest());
        // Provinces and city lists run in parallel: mCitiesList.get(1) holds the cities of the
        // second province.
        assertEquals(2, cities.mProvincesList.size());
        assertEquals("北京", cities.mCitiesList.get(0).get(0).name);
        assertEquals("440300", cities.mCitiesList.get(1).get(1).code);
    }

    @Test
    public void couponIsParsedFromSyncCall() {
        // The sync call returns the parsed response on the test thread, so no looper idling is
        // needed here.
        BaseResponse answer = ClientSession.getInstance().syncGetResponse(new GetCouponRequest(), null);
        assertEquals("洗车券", ((GetCouponResponse) answer).coupon.title);
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        server.stop();
        ErrorResponse error = (ErrorResponse) ClientSession.getInstance().syncGetResponse(new GetCouponRequest(), null);
        // A stopped server yields an ErrorResponse of type ERROR_NETWORK rather than an exception.
        assertEquals(ErrorResponse.ERROR_NETWORK, error.getErrorType());
    }

    @Test
    public void autoServerReplacesSchemeAndHostOnly() {
        // With the auto.server property in effect, only scheme and host are swapped for the
        // server's url; path and query stay.
        assertEquals(server.get().url() + "/a/b.at?x=1", ClientSession.serverUrl("http://mobile.vendor.example/a/b.at?x=1"));
        // Once the property is cleared, URLs pass through unchanged and null gives null.
        System.clearProperty("auto.server");
        assertEquals("http://h.example/a", ClientSession.serverUrl("http://h.example/a"));
        assertNull(ClientSession.serverUrl(null));
    }
}
