/*
 * Hosts the account fragment in a bare activity, first as a guest and then signed in, and follows
 * its buttons and its daily gold claim against the local server. host builds a fresh activity each
 * time, so each fragment is created under the session state of that moment. startedBy clicks a
 * view and reports which activity the click launched.
 */
package com.sohu.auto.helpernew;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.MyCarsActivity;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.fragment.AccountFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older account tab: a guest is sent to log in; a user sees their name and receives the daily gold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AccountFragmentTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        Session.getInstance(RuntimeEnvironment.getApplication()).logOut();
        TestServer.stop(server);
    }

    private static BActivity host() {
        // the tab's host gives it a toolbar as its action bar, as the home screen does
        BActivity activity = Robolectric.buildActivity(BActivity.class).setup().get();
        // The fragment is expected to use the host's action bar, so a Toolbar is installed before
        // the fragment is added.
        activity.setSupportActionBar(new android.support.v7.widget.Toolbar(activity));
        // commitNow attaches the fragment synchronously, so its views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AccountFragment()).commitNow();
        return activity;
    }

    private static String startedBy(BActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call reports only the most
        // recent click.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** One test: the tab's controller keeps the first Application's session for the whole process. */
    @Test
    public void guestIsSentToLogInAndAUserReceivesTheDailyGoldOnce() throws Exception {
        BActivity guest = host();
        assertEquals("登录", ((TextView) guest.findViewById(R.id.loginTextView)).getText().toString());
        assertEquals(NLoginActivity.class.getName(), startedBy(guest, R.id.loginTextView));
        assertEquals(NLoginActivity.class.getName(), startedBy(guest, R.id.clickToReceiveGoldTextView));
        // A guest can still open the car list; only the login and gold views send a guest to the
        // login screen.
        assertEquals(MyCarsActivity.class.getName(), startedBy(guest, R.id.myCarButton));

        // Signing in after the guest checks means the second host sees a user.
        Session session = TestServer.signIn();
        JsonObject stored = server.records().find("hn_users", "id", "7");

        BActivity activity = host();
        assertEquals("老司机", ((TextView) activity.findViewById(R.id.loginTextView)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_unbind_phone).getVisibility());
        View getGold = activity.findViewById(R.id.clickToReceiveGoldTextView);
        // The fragment loads the user in the background; a gold value of 30 shows that load has
        // finished before the button is checked.
        TestServer.await(() -> Integer.valueOf(30).equals(session.getUser().gold));
        assertEquals(View.VISIBLE, getGold.getVisibility());

        getGold.performClick();
        TestServer.await(() -> getGold.getVisibility() == View.GONE);
        // stored was fetched before the click and now reads 35: the claim took the server's value
        // from 30 to 35, and the session holds the same.
        assertEquals(35, stored.get("gold").getAsInt());
        assertEquals(35, session.getUser().gold.intValue());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showClickLayout).getVisibility());
    }
}
