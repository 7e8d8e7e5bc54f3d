package com.sohu.auto.helper.modules.pay;

import com.sohu.auto.base.AppTestSupport;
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
		return AppTestSupport.startServer(new File("stubs/server/records.json"));
	}

	public static void stop(LocalServer server) {
		AppTestSupport.stopServer(server);
		ClientSession.getInstance().setUserName(null);
		ClientSession.getInstance().setPassword(null);
	}

	/** start() before each test and stop() after it, as a JUnit rule. */
	public static final class Server extends AppTestSupport.ServerRule {
		@Override
		protected void after() {
			PayTestServer.stop(get());
		}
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

	/** Runs the main looper until the condition holds (at most 10 s, times AppTestSupport.SLOWDOWN). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		AppTestSupport.awaitAndIdle(condition, 10000);
	}
}
