/*
 * Exercises the forum and dialog classes against the stub server that ToolServer starts. setUp
 * also builds a bare Activity that hosts the directly built dialogs. The comment-bar test opens
 * MainActivity's forum tab and reads what CarForumInputFragment makes the forum WebView load. The
 * token test calls the page's JavaScript bridge the way a script would. The update tests drive
 * SettingsActivity's check against the server's app version records. The remaining tests build
 * each dialog, show it, and check its views and callbacks.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.CarForumActivity;
import com.sohu.auto.helpernew.activity.SettingsActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.fragment.CarForumFragment;
import com.sohu.auto.helpernew.fragment.CarForumInputFragment;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.sohu.auto.helpernew.view.UpdateView;
import com.sohu.auto.helpernew.widget.CallDialog;
import com.sohu.auto.helpernew.widget.DialogForTwoMenu;
import com.sohu.auto.helpernew.widget.EShopTipsDialog;
import com.sohu.auto.helpernew.widget.ForumNewFuncTipsDialog;
import com.sohu.auto.helpernew.widget.LoadingDialog;
import com.sohu.auto.helpernew.widget.RemindUpgradeDialog;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum's comment bar, the update check and the small dialogs of helpernew, raised as their callers raise them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ForumInputAndDialogsTest {
    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ToolServer.start();
        // This plain Activity is the context for every dialog the tests build directly.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void forumCommentBarSendsTheTypedCommentAndThePraiseToThePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_tab_car_forum).performClick();
        // The forum fragment is added after the tab click and its view is created later, so the
        // wait covers both steps before anything is looked up.
        ToolServer.await(() -> forum(main) != null && forum(main).getView() != null);
        CarForumFragment forum = forum(main);
        // The comment bar is a child fragment of the forum fragment, so it is found in that
        // fragment's child manager.
        CarForumInputFragment input = (CarForumInputFragment) forum.getChildFragmentManager()
                .findFragmentById(R.id.ll_car_forum_fragment_comment_bar);
        WebView page = (WebView) forum.getView().findViewById(R.id.webView);
        EditText message = (EditText) input.getView().findViewById(R.id.et_conversation_content);

        String before = shadowOf(page).getLastLoadedUrl();
        input.getView().findViewById(R.id.bt_send_msg).performClick();
        // Sending with an empty field leaves the page's last loaded URL unchanged, meaning nothing
        // was sent.
        assertEquals(before, shadowOf(page).getLastLoadedUrl());

        message.setText("好车");
        input.getView().findViewById(R.id.bt_send_msg).performClick();
        // A typed comment reaches the page as a javascript: URL that calls sendButtonClickEvent
        // with a JSON object, and the field is cleared afterwards.
        assertEquals("javascript:sendButtonClickEvent({\"comment\":\"好车\"})", shadowOf(page).getLastLoadedUrl());
        assertEquals("", message.getText().toString());
        // a comment holding an encoded link reaches the page as typed
        message.setText("看 http://127.0.0.1:9/s?q=%E4%B8%AD");
        input.getView().findViewById(R.id.bt_send_msg).performClick();
        // One Uri.decode of the loaded URL gives back %E4%B8%AD literally. So the comment's own %
        // signs were encoded as well, and the page gets the text exactly as typed.
        assertEquals("javascript:sendButtonClickEvent({\"comment\":\"看 http://127.0.0.1:9/s?q=%E4%B8%AD\"})",
                Uri.decode(shadowOf(page).getLastLoadedUrl()));

        // the praise icon sits after the bar's first view and asks for the opposite of its state
        ((android.view.ViewGroup) input.getView()).getChildAt(1).performClick();
        // With the bar not yet praised, a tap asks for status 1.
        assertEquals("javascript:likeButtonClickEvent({\"status\":1})", shadowOf(page).getLastLoadedUrl());
        // After setPraise(true), the next tap asks for status 2.
        input.setPraise(true);
        ((android.view.ViewGroup) input.getView()).getChildAt(1).performClick();
        assertEquals("javascript:likeButtonClickEvent({\"status\":2})", shadowOf(page).getLastLoadedUrl());
    }

    /** A forum page's script gets the user's token from the app on the server's host only. */
    @Test
    public void forumPageGetsTheTokenOnlyOnTheServersHost() throws Exception {
        HelperToken token = new HelperToken();
        token.authToken = "token-9";
        // The token is set directly in the session, so the bridge has one to send without a
        // sign-in.
        Session.getInstance(RuntimeEnvironment.getApplication()).setHelperToken(token);
        Bundle bundle = new Bundle();
        bundle.putString("url", server.url() + "/h5/forum.html");
        // CarForumActivity takes its start URL from a nested bundle stored under "bundle".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarForumActivity.class).putExtra("bundle", bundle);
        WebView page = (WebView) Robolectric.buildActivity(CarForumActivity.class, intent).setup().get().findViewById(R.id.webView);

        // The first request comes from the server's own page and the second from another host;
        // only the first reply may carry the token.
        assertTrue(askToken(page, server.url() + "/h5/forum.html").contains("token-9"));
        assertFalse(askToken(page, "https://other.example/topic.html").contains("token-9"));
    }

    /** The page at url asks for the token as its script does; returns what the app sends back to the page. */
    private static String askToken(WebView page, String url) throws Exception {
        // Loading url first makes it the page whose host the request is judged by.
        page.loadUrl(url);
        // Robolectric returns the object the app registered under this name with
        // addJavascriptInterface.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidJsBridge");
        Method send = bridge.getClass().getMethod("send", String.class);
        // setAccessible lets invoke call the method even when the bridge's class is not public.
        send.setAccessible(true);
        // The message has the shape a page script sends: a handler name, empty data and a callback
        // id.
        send.invoke(bridge, "{\"handlerName\":\"accessToken\",\"data\":\"\",\"callbackId\":\"js_1\"}");
        // Idling runs any work the bridge posted to the main thread before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The reply reaches the page as a loaded URL, so the last loaded URL holds it.
        return shadowOf(page).getLastLoadedUrl();
    }

    /** On a 411x800 screen the update dialog's 立即更新 takes the tap. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void settingsUpdateCheckOffersTheNewerBuildAndDownloadsIt() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_settings_activity_check_update).performClick();
        // The update dialog only appears once the version check has answered, so the wait comes
        // before any view lookup.
        ToolServer.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateView);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新增保养查询", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());

        com.sohu.auto.base.AppTestSupport.tap(update.findViewById(R.id.rl_update_now));
        assertFalse(update.isShowing());
        // The download request is looked up by the id the app saved in preferences, and its URI
        // points at the APK file on the stub server.
        DownloadManager downloads = (DownloadManager) settings.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.url() + "/files/driverhelper-9.0.0.apk",
                shadowOf(shadowOf(downloads).getRequest(SharedPreferenceHelper.getInstance(settings)
                        .getLong("prefs_consts.download_apk_id_prefs"))).getUri().toString());
    }

    @Test
    public void theUpdateCheckSaysSoWhenThisBuildIsTheNewest() throws Exception {
        // Raising the second version record's version_code to 84400 leaves no newer build to
        // offer, so the check ends in the up-to-date toast and shows no UpdateView.
        server.records().list("hnb_app_versions").get(1).addProperty("version_code", 84400);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_settings_activity_check_update).performClick();
        ToolServer.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateView);
    }

    @Test
    public void callDialogShowsTheExtensionAndDialsOnOk() {
        // as the dealer list raises it for "host,extension"
        CallDialog dialog = new CallDialog(activity);
        final boolean[] dialed = {false};
        dialog.withExtensionNum("8001");
        // This listener dismisses the dialog itself, which is what the final isShowing check sees.
        dialog.onOkClick(v -> {
            dialed[0] = true;
            dialog.dismiss();
        });
        dialog.show();
        assertEquals("8001", ((TextView) dialog.findViewById(R.id.tv_dialog_call_extension_num)).getText().toString());
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        assertTrue(dialed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoMenuDialogRunsTheChosenMenuAndReportsACancel() {
        List<String> heard = new ArrayList<>();
        DialogForTwoMenu menus = new DialogForTwoMenu(activity);
        menus.setFirstMenuText("拍照");
        menus.setSecondMenuText("从相册选择");
        menus.setFirstMenuClick(v -> heard.add("camera"));
        menus.setSecondMenuClick(v -> heard.add("gallery"));
        menus.setOnMenuCancelListener(() -> heard.add("cancel"));
        menus.show();
        assertEquals("拍照", ((TextView) menus.findViewById(R.id.firstMenu)).getText().toString());
        // Choosing a menu runs its listener and closes the dialog without reporting a cancel.
        menus.findViewById(R.id.secondMenu).performClick();
        assertFalse(menus.isShowing());
        menus.show();
        // The cancel button and the back key each report a cancel, so heard ends as gallery,
        // cancel, cancel.
        menus.findViewById(R.id.cancel).performClick();
        menus.show();
        menus.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(java.util.Arrays.asList("gallery", "cancel", "cancel"), heard);
        assertFalse(menus.isShowing());
    }

    @Test
    public void tipAndProgressDialogsShowWhatTheyAreGiven() {
        ForumNewFuncTipsDialog tips = new ForumNewFuncTipsDialog(activity);
        tips.show();
        tips.findViewById(R.id.bt_forum_new_func_tips_dialog).performClick();
        // The tips dialog's single button closes it.
        assertFalse(tips.isShowing());

        LoadingDialog loading = new LoadingDialog(activity).withTitle("正在登录...");
        loading.show();
        assertEquals("正在登录...", ((TextView) loading.findViewById(R.id.tv_loading_dialog_title)).getText().toString());
        // The user can cancel the loading dialog.
        assertTrue(shadowOf(loading).isCancelable());

        RemindUpgradeDialog upgrade = new RemindUpgradeDialog(activity);
        upgrade.show("LV3", 20, 5);
        assertTrue(upgrade.isShowing());
        assertEquals("LV3", ((TextView) upgrade.findViewById(R.id.tv_upgrade_dialog_level)).getText().toString());
        // The gold text carries a trailing comma, "+20,", while the score text is "+5".
        assertEquals("+20,", ((TextView) upgrade.findViewById(R.id.tv_upgrade_dialog_add_gold)).getText().toString());
        assertEquals("+5", ((TextView) upgrade.findViewById(R.id.tv_upgrade_dialog_add_score)).getText().toString());

        EShopTipsDialog shopTips = new EShopTipsDialog(activity);
        shopTips.show();
        assertTrue(shopTips.isShowing());
        // The shop tips dialog is set to cancel on a touch outside it.
        assertTrue(shadowOf(shopTips).isCancelableOnTouchOutside());
    }

    /**
     * Scans the support fragments for the forum fragment and returns null until the tab has added
     * it.
     */
    private static CarForumFragment forum(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarForumFragment) {
                return (CarForumFragment) f;
            }
        }
        return null;
    }
}
