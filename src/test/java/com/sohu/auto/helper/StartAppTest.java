/*
 * Walks through two launches, printing each screen's visible texts to standard output instead of
 * asserting. Each activity class is resolved from the component of the intent that started it. The
 * first launch goes splash, then privacy agreement, then the next screen, whose "enjoy" view is
 * clicked, and then prints the main screen's tabs. The second launch reuses the same launch
 * intent, waits for the skip view, prints the advert's size, and prints the main screen only if
 * the splash started one.
 */
package com.sohu.auto.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would (README): the local server, then the launcher screen; prints
 * what each screen shows, a first start through the guide to the main screen's four tabs, and a
 * second start through the advert the first one cached.
 * Run: mvn -q -o test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
public class StartAppTest {

    @Test
    public void startApp() throws Exception {
        LocalServer server = AppTestSupport.startServer();
        {
            System.out.println("Local server: " + server.url());
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            System.out.println("-- first start");
            // The activity class comes from the launch intent's component name by reflection, so
            // the launcher entry alone decides what is built.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            print(activity);
            // The cast requires the launcher activity to be a FragmentActivity; otherwise a
            // ClassCastException ends the run.
            AppTestSupport.agreeToPrivacy((FragmentActivity) activity);
            Intent next = AppTestSupport.waitForNextActivity(10000);
            System.out.println("The splash hands over to " + next.getComponent().getShortClassName());
            Activity second = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(second);
            // Looked up on the screen after the splash, which the first start expects to be the
            // guide; a different screen would give null here.
            TextView enjoy = second.findViewById(com.sohu.auto.base.R.id.tv_guide_one_enjoy);
            System.out.println("(" + enjoy.getText() + ")");
            enjoy.performClick();
            // Clicking "enjoy" is expected to start the main screen within 10000 ms.
            printMain(AppTestSupport.waitForNextActivity(10000));

            System.out.println("-- second start");
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            View picture = splash.findViewById(com.sohu.auto.base.R.id.iv_ad_pic);
            View skip = splash.findViewById(com.sohu.auto.base.R.id.progress);
            AppTestSupport.waitUntil(() -> skip.getVisibility() == View.VISIBLE, 10000);
            print(splash);
            System.out.println("  (the cached advert, " + picture.getWidth() + "x" + picture.getHeight() + ", counting down)");
            next = AppTestSupport.waitForNextActivity(10000);
            // A missing hand-over is printed as "nothing" instead of failing, and the main screen
            // is then skipped.
            System.out.println("The splash hands over by itself to " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
            if (next != null) {
                printMain(next);
            }
        }
    }

    /** The main screen from its intent: its four tabs. */
    private static void printMain(Intent intent) {
        // Prints only the texts inside the tab widget, so the tab contents are left out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println("== MainActivity");
        List<String> tabs = new ArrayList<>();
        collect(main.<TabHost>findViewById(android.R.id.tabhost).getTabWidget(), tabs);
        System.out.println("  " + String.join(" | ", tabs));
    }

    // Prints the class name and every visible non-empty text in the window. It then adds the
    // windows of dialogs that are showing and belong to child fragments of the activity's
    // top-level fragments, one level down.
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    Dialog d = child instanceof DialogFragment ? ((DialogFragment) child).getDialog() : null;
                    if (d != null && d.isShowing()) {
                        collect(d.getWindow().getDecorView(), texts);
                    }
                }
            }
        }
        for (String t : texts) {
            System.out.println("  " + t);
        }
    }

    // Depth-first, in child order. A view that is not VISIBLE is skipped together with its whole
    // subtree, even if its children are visible themselves.
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped, so views with no text add nothing to the list.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
