package com.sohu.auto.me;

import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabWidget;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.guide.GuideActivity;
import com.sohu.auto.base.splashadvert.SplashActivity;
import com.sohu.auto.helper.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The current app as a new user reaches its 我的 tab: the launcher's splash, its privacy dialog, the guide's
 * 跳过, then MainActivity's fourth tab, each by touch (tests run with MainActivityTest's TabHost shadows on a
 * 411x800 screen); and the screens the next taps open.
 */
public final class MeTab {
    private MeTab() {
    }

    /** Starts the app from its launcher and taps its way to the 我的 tab. */
    public static MainActivity open() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        AppTestSupport.agreeToPrivacy(splash);
        Activity second = next(Activity.class);
        // the guide shows once in a process (a later test's start goes straight on)
        if (second instanceof GuideActivity) {
            tap(second.findViewById(com.sohu.auto.base.R.id.tv_guide_one_enjoy));
            second = next(MainActivity.class);
        }
        MainActivity main = (MainActivity) second;
        TabWidget tabs = main.<android.widget.TabHost>findViewById(android.R.id.tabhost).getTabWidget();
        tap(tabs.getChildTabViewAt(3));
        return main;
    }

    /** The screen the app started last, made from its intent (fails if the app started none). */
    public static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent next = AppTestSupport.waitForNextActivity(AppTestSupport.SLOWDOWN * 10000);
        assertNotNull("no screen was started", next);
        try {
            Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return type.cast(Robolectric.buildActivity(started, next).setup().get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in from the tab's 登录 with the phone and password, as typed into the sign-in screen. */
    public static void signIn(MainActivity main, String mobile, String password) throws Exception {
        tap(main.findViewById(R.id.tv_login_button));
        Activity login = next(Activity.class);
        ((EditText) login.findViewById(com.sohu.auto.account.R.id.et_account_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(com.sohu.auto.account.R.id.et_account_login_password)).setText(password);
        tap(login.findViewById(com.sohu.auto.account.R.id.cb_agreed_protocol));
        tap(login.findViewById(com.sohu.auto.account.R.id.btn_account_login));
        AppTestSupport.awaitAndIdle(login::isFinishing, 10000);
    }

    /** The first view of the type in the screen's window. */
    public static <T extends View> T find(Activity screen, Class<T> type) {
        T found = find(screen.getWindow().getDecorView(), type, null);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    /** The first shown text view saying the text in the screen's window. */
    public static View withText(Activity screen, String text) {
        View found = find(screen.getWindow().getDecorView(), android.widget.TextView.class, text);
        assertNotNull("no " + text, found);
        return found;
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && v.isShown()
                && (text == null || text.equals(((android.widget.TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the tab's row (of rv_operation) with the tag, scrolling the tab to it first. */
    public static void tapRow(MainActivity main, String tag) {
        RecyclerView rows = main.findViewById(R.id.rv_operation);
        View row = rows.findViewWithTag(tag);
        ((View) rows.getParent().getParent()).scrollTo(0, Math.max(0, row.getTop() + rows.getTop() - 300));
        tap(row);
    }
}
