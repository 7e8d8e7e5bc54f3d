/*
 * Drives the check-in features against the local stub server. The tests edit the server's records
 * directly as JSON objects to set a user's coins and past check-in dates, then read them back to
 * see what the app changed. setUp seeds the reward rule images. openCheckIn signs in and builds
 * the page's intent with the rules, check-in and assets data the account tab would pass. tearDown
 * logs out before stopping the server so no session carries into the next test. The gold rules
 * page and reward dialog tests need no server data and only look at views.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.CheckInInfoActivity;
import com.sohu.auto.helpernew.activity.GoldRuleActivity;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.RewardRulesImage;
import com.sohu.auto.helpernew.fragment.NAccountFragment;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helpernew.widget.RemindRewardDialog;
import com.sohu.auto.helpernew.widget.RewardRulesDialog;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check-in: the recheck-in that mends a missed day, the reward it brings; the gold rules page; the reward dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CheckInTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Stored under hn_reward_rules before any test runs, so the wait on getRewardRules in
        // openCheckIn has a record to load.
        JsonObject rules = new JsonObject();
        rules.addProperty("check_in_7days", "/img/reward7.png");
        rules.addProperty("check_in_30days", "/img/reward30.png");
        rules.addProperty("check_in_7_and_30days", "/img/reward7and30.png");
        rules.add("level_up", new JsonArray());
        server.records().add("hn_reward_rules", rules);
    }

    @After
    public void tearDown() {
        Session.getInstance(RuntimeEnvironment.getApplication()).logOut();
        TestServer.stop(server);
    }

    /** Signs in the records' user and opens the check-in page as the account tab does, with the rules, check-in and assets loaded. */
    private static CheckInInfoActivity openCheckIn() throws Exception {
        Session session = TestServer.signIn();
        // the account tab loads the reward rules and the user's check-in and assets before opening the page
        RewardRulesImage rewardRules = RewardRulesImage.getInstance(RuntimeEnvironment.getApplication());
        // The page is opened only after the rules are non-null.
        TestServer.await(() -> rewardRules.getRewardRules() != null);
        AccountNetwork.AccountSecureService account = AccountNetwork.getAccountSecureServiceInstance(session);
        String auth = session.getHelperToken().getAuthToken();
        Bundle extras = new Bundle();
        // toBlocking().first() makes each RxJava call synchronous, so both results are in hand
        // before the intent is built. Parcels.wrap makes them Parcelable so they can travel as
        // extras.
        extras.putParcelable("checkIn", Parcels.wrap(account.getCheckInInfo(auth).toBlocking().first()));
        extras.putParcelable("assets", Parcels.wrap(account.getAssets(auth).toBlocking().first()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInInfoActivity.class).putExtras(extras)
                .putExtra(CheckInInfoActivity.CHECK_IN_INFO_TO, CheckInInfoActivity.CHECK_IN_INFO_CHECK_IN);
        return Robolectric.buildActivity(CheckInInfoActivity.class, intent).setup().get();
    }

    @Test
    public void recheckInFillsTheMissedDayForCoinsAndShowsTheSevenDaysReward() throws Exception {
        // checked in from a week ago up to the day before yesterday: yesterday was missed
        JsonObject user = server.records().find("hn_users", "id", "7");
        JsonArray days = new JsonArray();
        // i runs from 7 down to 2, so six consecutive dates end two days ago and leave yesterday
        // as the only gap.
        for (int i = 7; i >= 2; i--) {
            days.add(LocalDate.now().minusDays(i).toString());
        }
        user.add("check_ins", days);
        // 30 coins covers the 10 the recheck-in costs and leaves the 20 asserted below.
        user.addProperty("coins", 30);

        CheckInInfoActivity activity = openCheckIn();

        TextView recheck = (TextView) activity.findViewById(R.id.actionbar_right_text);
        assertEquals("补签", recheck.getText().toString());
        recheck.performClick();
        Dialog cost = ShadowDialog.getLatestDialog();
        // The confirmation states the cost and the streak after mending: the six recorded days
        // plus yesterday make 7.
        assertEquals("本次补签需要消耗10金币，补签后连续签到天数为7天。",
                ((TextView) cost.findViewById(R.id.tv_dialog_content_message)).getText().toString());
        cost.findViewById(R.id.bt_dialog_ok).performClick();

        // Waiting for the RewardRulesDialog puts the record checks after the recheck-in round
        // trip.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof RewardRulesDialog);
        assertEquals(20, user.get("coins").getAsInt());
        // Yesterday's date is now among the stored check-ins, so the gap is filled.
        assertTrue(user.get("check_ins").toString().contains(LocalDate.now().minusDays(1).toString()));
        Dialog reward = ShadowDialog.getLatestDialog();
        // Reaching 7 days brings the seven-day reward, shown in the single-reward image view.
        assertEquals(View.VISIBLE, reward.findViewById(R.id.iv_reward_rules_dialog_reward_single).getVisibility());
        reward.dismiss();

        // nothing is left to mend
        recheck.performClick();
        // With no gap left, the same button answers with the not-needed message instead of a cost.
        assertEquals(activity.getString(R.string.check_in_fragment_dialog_not_need_recheck_in),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content_message)).getText().toString());
    }

    @Test
    public void checkInFromTheAccountTabShowsTheCoinsItBrings() throws Exception {
        JsonObject user = server.records().find("hn_users", "id", "7");
        // Starts at 30, so the +5 from one check-in lands on 35.
        user.addProperty("coins", 30);
        TestServer.signIn();
        // the account tab in a host that gives it a toolbar as its action bar, as the home screen does
        BActivity activity = Robolectric.buildActivity(BActivity.class).setup().get();
        activity.setSupportActionBar(new android.support.v7.widget.Toolbar(activity));
        // commitNow adds the fragment synchronously, so its views can be found right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NAccountFragment()).commitNow();
        TextView days = (TextView) activity.findViewById(R.id.tv_sign_in_continuous_day);
        // Waiting for the streak counter to read 0 means the user's check-in data has arrived
        // before the tap.
        TestServer.await(() -> "0".equals(days.getText().toString()));

        activity.findViewById(R.id.clickToReceiveGoldTextView).performClick();
        TextView added = (TextView) activity.findViewById(R.id.tv_account_fragment_animation_add_num);
        // The +5 text appears after the check-in; coins then read 35 (30 + 5) and the streak reads
        // 1.
        TestServer.await(() -> "+5".equals(added.getText().toString()));
        assertEquals(35, user.get("coins").getAsInt());
        assertEquals("1", days.getText().toString());
    }

    @Test
    public void recheckInWithoutEnoughCoinsIsRefused() throws Exception {
        JsonObject user = server.records().find("hn_users", "id", "7");
        JsonArray days = new JsonArray();
        // Two dates, three and two days ago, leave yesterday missing, so a recheck-in is offered.
        days.add(LocalDate.now().minusDays(3).toString());
        days.add(LocalDate.now().minusDays(2).toString());
        user.add("check_ins", days);
        // 5 coins is below the 10-coin cost, which the confirmation states up front.
        user.addProperty("coins", 5);
        CheckInInfoActivity activity = openCheckIn();

        activity.findViewById(R.id.actionbar_right_text).performClick();
        Dialog cost = ShadowDialog.getLatestDialog();
        assertEquals("本次补签需要消耗10金币，当前金币不足。",
                ((TextView) cost.findViewById(R.id.tv_dialog_content_message)).getText().toString());
        // Tapping OK despite the shortfall ends in the failure toast. The records are left as they
        // were: 5 coins and two dates.
        cost.findViewById(R.id.bt_dialog_ok).performClick();
        TestServer.await(() -> activity.getString(R.string.toast_recheck_in_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, user.get("coins").getAsInt());
        assertEquals(2, user.getAsJsonArray("check_ins").size());
    }

    @Test
    public void goldRulesPageLoadsFromTheServerAndBackCloses() {
        // The expected page URL is built on this base address.
        System.setProperty(NetworkUtil.SERVER_PROPERTY, "http://127.0.0.1:9");
        GoldRuleActivity activity = Robolectric.buildActivity(GoldRuleActivity.class).setup().get();
        // The page's WebView has no id of its own; it is the first child of webViewLayout.
        WebView page = (WebView) ((FrameLayout) activity.findViewById(R.id.webViewLayout)).getChildAt(0);
        assertEquals("http://127.0.0.1:9/mobile.example/mcms/coupon/resources/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("金币规则", ((TextView) activity.findViewById(R.id.titleMessageTextView)).getText().toString());
        // Back, delivered straight to onKeyDown, finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remindRewardDialogShowsOnlyTheRewardsEarnedAndTellsWhenClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemindRewardDialog dialog = new RemindRewardDialog(activity);
        // A one-element array lets the lambda set a flag the test reads afterwards, since captured
        // locals must be effectively final.
        boolean[] closed = {false};
        dialog.setOnRewardDialogCloseListener(() -> closed[0] = true);
        // Of the three values, only 20 shows up in the asserted views, as the seven-day coin text
        // +20.
        dialog.set7DaysReward(10, 20, 1);
        // show(true, false) leaves the seven-day row visible and hides the thirty-day row and the
        // divider.
        dialog.show(true, false);
        assertEquals("+20", ((TextView) dialog.findViewById(R.id.tv_reward_dialog_7_coin)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_upgrade_dialog_check_in_7).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_upgrade_dialog_check_in_30).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.v_upgrade_dialog_divider).getVisibility());
        // Cancelling both closes the dialog and calls the close listener.
        dialog.cancel();
        assertFalse(dialog.isShowing());
        assertTrue(closed[0]);
    }
}
