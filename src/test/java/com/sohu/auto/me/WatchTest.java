/*
 * Checks the followed-authors screen against the me-module test server. setUp starts the server,
 * logs out any earlier session, adds a user and signs in as that user. The test then stores one
 * follow owned by that user and opens the screen. It lays the list out by hand and checks the
 * row's name and the author id passed to the next screen.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.AccountWatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        // Logging out before adding and signing in keeps a session from an earlier test from
        // deciding who owns the follows.
        Session.getInstance().logout();
        MeTestServer.addUser("13999990001", "pass123", 0, 0);
        MeTestServer.signIn("13999990001", "pass123");
    }

    /** 我的关注: the authors the user follows are listed; a tap opens the author's page. */
    @Test
    public void theFollowedAuthorsAreListedAndOpenTheirPage() throws Exception {
        JsonObject follow = new JsonObject();
        follow.addProperty("owner", String.valueOf(Session.getInstance().getSaid()));
        follow.addProperty("media_id", "11");
        // The owner is the signed-in user's said, so the screen's request for this user's follows
        // finds this record with media_id 11.
        MeTestServer.start().records().add("news_follows", follow);

        AccountWatchActivity activity = Robolectric.setupActivity(AccountWatchActivity.class);
        // Runs the queued main-thread work so the list's answer is delivered before the list is
        // read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.rv_account_watch_list);
        // Robolectric lays nothing out on its own; measuring at 480 wide and at most 2000 high,
        // then laying out, creates the row view that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);

        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("车评君", ((TextView) row.findViewById(com.sohu.auto.news.R.id.tv_watch_user_name)).getText().toString());
        row.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("11", next.getStringExtra("authorId"));
    }
}
