/*
 * Calls the account network service directly with callback holders and checks both the returned
 * token and what the Session object derives from it. Each call is asynchronous, so every test
 * waits on the holder's done flag before reading value or error. The session is built from
 * RuntimeEnvironment's plain Application rather than the app's own class.
 */
package com.sohu.auto.helpernew;

import android.app.Application;

import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.account.LoginType;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.helpernew.TestServer.Answer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Signing up and in through AccountNetwork and keeping the signed-in user in Session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountSessionTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Builds a request map from alternating keys and values, so params("a", 1, "b", 2) gives {a=1,
     * b=2}. A key that is not a String fails the cast, an odd count throws on the missing last
     * value, and a repeated key keeps its later value.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    @Test
    public void loginKeepsTokenAndLoadsTheUser() throws Exception {
        Answer<HelperToken> login = new Answer<>();
        AccountNetwork.getAccountServiceInstance().login(params("mobile", "13800000007", "password", "secret7"), login);
        TestServer.await(() -> login.done);

        Session session = Session.getInstance(app);
        // The said is derived from the token once it is set: logging in the stored user yields 7.
        session.setHelperToken(login.value);
        assertEquals(7, session.getSaid());
        // Fetching the user is a separate asynchronous step keyed by the auth token, hence the
        // second wait.
        session.getUserInfoByToken(login.value.getAuthToken());
        TestServer.await(() -> session.getUser() != null);
        assertEquals("老司机", session.getUser().nickName);
        assertEquals("13800000007", session.getMobile());

        session.logOut();
        // Logout clears the token and resets said to 0.
        assertNull(session.getHelperToken());
        assertEquals(0, session.getSaid());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Answer<HelperToken> login = new Answer<>();
        AccountNetwork.getAccountServiceInstance().login(params("mobile", "13800000007", "password", "nope"), login);
        TestServer.await(() -> login.done);
        // A refused login leaves value null and carries the server's message in error().
        assertNull(login.value);
        assertEquals("手机号或密码错误", login.error().errorMsg);
    }

    @Test
    public void registerNeedsTheSmsCodeSentToThatMobile() throws Exception {
        Answer<Object> sms = new Answer<>();
        AccountNetwork.getAccountServiceInstance().getSmsCode(params("mobile", "13900000001", "type", LoginType.REGISTER), sms);
        TestServer.await(() -> sms.done);
        // The code is read from the server's records rather than from the sms holder.
        String code = server.records().find("hn_sms_codes", "mobile", "13900000001").get("code").getAsString();

        Answer<HelperToken> wrong = new Answer<>();
        // The code "x" does not match the stored one and is refused with the server's message.
        AccountNetwork.getAccountServiceInstance().register(params("mobile", "13900000001", "smscode", "x", "password", "p1"), wrong);
        TestServer.await(() -> wrong.done);
        assertEquals("验证码错误", wrong.error().errorMsg);

        Answer<HelperToken> right = new Answer<>();
        AccountNetwork.getAccountServiceInstance().register(params("mobile", "13900000001", "smscode", code, "password", "p1"), right);
        TestServer.await(() -> right.done);
        Session session = Session.getInstance(app);
        session.setHelperToken(right.value);
        // The new token's said must equal the id the server gave the new user record.
        assertEquals(server.records().find("hn_users", "mobile", "13900000001").get("id").getAsInt(), session.getSaid());
    }
}
