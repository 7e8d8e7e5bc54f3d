/*
 * Runs an unfollow end to end: a new user follows author 11 in the server's records, and the
 * followed-authors screen loads that row. A tap on the row raises the question dialog. Confirming
 * has to produce a DELETE for that follow, an emptied record and the empty-state layout in place
 * of the list. signOut after the test keeps the session from reaching other tests.
 */
package com.sohu.auto.news.ui;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.AccountWatchActivity;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The followed-authors list: unfollowing asks first, then the server drops the follow and the row goes. */
@RunWith(RobolectricTestRunner.class)
public class CancelWatchFromWatchListTest {

    @After
    public void signOut() {
        Session.getInstance().logout();
    }

    @Test
    public void confirmedUnfollowLeavesTheEmptyList() throws Exception {
        LocalServer server = NewsServer.start();
        NewsServer.signIn("13911110001");
        String fan = String.valueOf(Session.getInstance().getSaid());
        JsonObject follow = new JsonObject();
        follow.addProperty("owner", fan);
        follow.addProperty("media_id", "11");
        server.records().add("news_follows", follow);

        AccountWatchActivity activity = Robolectric.buildActivity(AccountWatchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_account_watch_list);
        // The row comes from an asynchronous answer and Robolectric lays nothing out itself, so
        // each poll measures and lays the list out at 1080x1920 until the row view exists.
        NewsServer.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.watchview) != null;
        });
        list.findViewById(R.id.watchview).performClick();
        // The dialog is looked up in the child fragment manager of the screen's first fragment
        // under tag "0". Pending transactions run first so the dialog and its view exist.
        Fragment watchList = activity.getSupportFragmentManager().getFragments().get(0);
        watchList.getChildFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) watchList.getChildFragmentManager().findFragmentByTag("0");
        dialog.getView().findViewById(R.id.tv_cancel_watch_confirm).performClick();

        // Waits for both the server side (no follows left for this user) and the screen side
        // (empty layout visible), since they arrive at different times.
        NewsServer.waitFor(() -> server.records().where("news_follows", "owner", fan).isEmpty()
                && activity.findViewById(R.id.rl_nothing_layout).getVisibility() == View.VISIBLE);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("DELETE /api/friendships/v2/following/11")));
        assertEquals(View.GONE, list.getVisibility());
    }
}
