package com.sohu.auto.helper.modules.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.stubserver.LocalServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The local server over a copy of the sample records, a signed-in user, and waiting on the main looper. */
public final class PayTestServer {
	private PayTestServer() {
	}

	public static LocalServer start() throws Exception {
		LocalServer server = LocalServer.start(0, LocalServer.copyOf(new File("stubs/server/records.json")));
		System.setProperty("auto.server", server.url());
		return server;
	}

	public static void stop(LocalServer server) {
		server.stop();
		System.clearProperty("auto.server");
		ClientSession.getInstance().setUserName(null);
		ClientSession.getInstance().setPassword(null);
	}

	/** Signs in as the records' user u1001, with a bound phone. */
	public static void signIn() {
		ClientSession.getInstance().setUserName("u1001");
		ClientSession.getInstance().setPassword("secret");
		User user = new User();
		user.mobile = "13800000000";
		HelperToken token = new HelperToken();
		token.authToken = "token-u1001";
		Session session = Session.getInstance(RuntimeEnvironment.getApplication());
		session.setHelperToken(token);
		session.setUser(user);
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
