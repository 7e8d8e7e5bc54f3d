/*
 * Opens the newer sign-in screen's third-party list and picks item 1 by calling
 * onThirdPartyLoginItemClick directly. It then builds AuthWithWeb from the intent that pick
 * started. The test checks that the WebView, the first child of authorizationView, loaded the
 * authorize URL of the login type LoginManager now holds. Cancelling must finish the page with a
 * toast.
 */
package com.sohu.auto.helper.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.login.newLogin.AuthWithWeb;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;
import com.sohu.auto.helper.modules.login.newLogin.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The web authorization page a third-party sign-in falls back to when its client is not
 * installed: it loads the sign-in type's authorization address; cancelling ends the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewLoginWebAuthTest {

	@Test
	public void loadsTheAuthorizationPageAndCancellingEndsTheSignIn() throws Exception {
		// Resets the SMS countdown state and starts the server; the returned server is not used
		// here.
		NewLoginSupport.start();
		LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
		login.findViewById(R.id.textview_login_activity_third_party_login).performClick();
		// The item is chosen by calling the handler directly; the title checked below is
		// weibo_login_title.
		login.onThirdPartyLoginItemClick(1);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(AuthWithWeb.class.getName(), next.getComponent().getClassName());

		AuthWithWeb a = Robolectric.buildActivity(AuthWithWeb.class, next).setup().get();
		WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.authorizationView)).getChildAt(0);
		// The expected URL is taken from the login type LoginManager holds after the pick, not
		// written out in the test.
		assertEquals(LoginManager.getInstance().getLoginType().getAuthorizeURL(), shadowOf(web).getLastLoadedUrl());
		TextView title = (TextView) a.findViewById(R.id.titleMessageTextView);
		assertEquals(a.getString(R.string.weibo_login_title), title.getText().toString());

		a.findViewById(R.id.cancelTextView).performClick();
		// The finish and the toast are checked only after AppTestSupport.settle(200) has run.
		AppTestSupport.settle(200);
		assertTrue(a.isFinishing());
		assertEquals("用户取消操作", ShadowToast.getTextOfLatestToast());
	}
}
