package com.sohu.auto.news.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.activity.UserHeadLineActivity;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On their own author page a signed-in author shares a post, and deletes one after the delete dialog asks. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineDeleteTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        User user = new User();
        user.mediaId = 11;
        Session.getInstance().setAuthToken("token-of-author");
        Session.getInstance().setUser(user);
    }

    @After
    public void signOut() {
        Session.getInstance().setAuthToken(null);
    }

    /** The author page's list, once its first row shows the view. */
    private static RecyclerView listShowing(int id) throws Exception {
        UserHeadLineActivity activity = Robolectric.buildActivity(UserHeadLineActivity.class,
                new Intent().putExtra("authorId", "11")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        NewsServer.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(id) != null && list.findViewById(id).getVisibility() == View.VISIBLE;
        });
        return list;
    }

    /** 分享 on the newest post's row offers the post's share page. */
    @Test
    public void authorSharesAPostFromTheList() throws Exception {
        listShowing(R.id.ll_headline_share).findViewById(R.id.ll_headline_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        String url = ((ShareDialog) dialog).getShareContent().url;
        assertTrue(url.startsWith(server.url() + "/h5/mblog.html?id="));
        assertTrue(server.records().find("news_mblogs", "item_id", Uri.parse(url).getQueryParameter("id")) != null);
    }

    @Test
    public void authorDeletesOwnPost() throws Exception {
        RecyclerView list = listShowing(R.id.iv_headline_delete);
        list.findViewById(R.id.iv_headline_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delete_confirm).performClick();
        NewsServer.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("DELETE /headline/mblogs/")));
        NewsServer.waitFor(() -> server.records().list("news_mblogs").size() == 2);
        assertEquals(2, server.records().list("news_mblogs").size());
    }
}
