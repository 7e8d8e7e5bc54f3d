package com.sohu.auto.me;

import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.helper.MainActivity;
import com.sohu.auto.helper.MainActivityTest;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The web pages the 我的 tab's screens open answer from the local server with the sample records alone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp", shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
public class SamplePagesTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MeTestServer.start();
        Session.getInstance().logout();
    }

    /** 金币商城, 任务中心, its 邀请好友 with 邀请规则, and the settings' 意见反馈 (its page POSTed the user's name). */
    @Test
    public void theCoinMallMissionsInviteRulesAndFeedbackPagesAnswer() throws Exception {
        MeTestServer.addUser("13966660001", "pass123", 0, 0);
        MainActivity main = MeTab.open();
        MeTab.signIn(main, "13966660001", "pass123");

        tap(main.findViewById(R.id.rl_account_coin_shop));
        assertPage(MeTab.next(Activity.class), "金币商城");
        tap(main.findViewById(R.id.rl_account_mission));
        Activity mission = MeTab.next(Activity.class);
        assertPage(mission, "任务中心");
        // the page's 邀请好友
        MeTestServer.post(MeTab.find(mission, WebView.class), "{\"action\":0,\"param\":5}");
        Activity invite = MeTab.next(Activity.class);
        assertPage(invite, "邀请好友");
        tap(MeTab.withText(invite, "邀请规则"));
        assertPage(MeTab.next(Activity.class), "邀请规则");

        MeTab.tapRow(main, "tag_setting");
        Activity settings = MeTab.next(Activity.class);
        tap(settings.findViewById(R.id.rl_setting_feedback));
        // the web screen POSTs its post_data to its url (a post Robolectric's web view doesn't record)
        Activity feedback = MeTab.next(Activity.class);
        String post = feedback.getIntent().getStringExtra("post_data");
        assertTrue(post, post.startsWith("nickname=user0001&"));
        assertTrue(page(feedback.getIntent().getStringExtra("url"), "意见反馈", post).contains("反馈人：user0001"));
    }

    /** The tab's banner (the sample records' 邀请好友 link, signed out) opens 邀请好友. */
    @Test
    public void theTabsBannerOpensInvite() throws Exception {
        MainActivity main = MeTab.open();
        tap(main.findViewById(R.id.pbv_banner));
        assertPage(MeTab.next(Activity.class), "邀请好友");
    }

    /** 注销账号's notice (in the settings) and the on-spot ticket's 常见问题 (from the 查违章 tab) come from the local server. */
    @Test
    public void theAccountNoticeAndTheTicketQuestionsAnswer() throws Exception {
        MeTestServer.addUser("13966660002", "pass123", 0, 0);
        MainActivity main = MeTab.open();
        MeTab.signIn(main, "13966660002", "pass123");
        MeTab.tapRow(main, "tag_setting");
        Activity settings = MeTab.next(Activity.class);
        View logOut = settings.findViewById(R.id.rl_setting_log_out);
        logOut.getParent().requestChildFocus(logOut, logOut);
        tap(logOut);
        assertPage(MeTab.next(Activity.class), "注销须知");

        tap(main.<TabHost>findViewById(android.R.id.tabhost).getTabWidget().getChildTabViewAt(0));
        tap(main.findViewById(com.sohu.auto.violation.R.id.tv_spot_ticket_un_login));
        Activity inquiry = MeTab.next(Activity.class);
        tap(inquiry.findViewById(com.sohu.auto.violation.R.id.tv_common_issue));
        assertPage(MeTab.next(Activity.class), "常见问题");
    }

    /** The screen's page (its web view's last URL) answers 200 with the title. */
    static void assertPage(Activity screen, String title) throws Exception {
        page(shadowOf(MeTab.find(screen, WebView.class)).getLastLoadedUrl(), title, null);
    }

    /** The page at the URL (posted when post is given) answers 200 with the title; its text. */
    static String page(String url, String title, String post) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (post != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(post.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(url, 200, c.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        assertTrue(url, body.toString("UTF-8").contains("<title>" + title + "</title>"));
        return body.toString("UTF-8");
    }
}
