package com.sohu.auto.helper.earlier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.MainActivity;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the earlier version as a new user would (README): AutoApplication, then its launcher
 * InitActivity, which signs in anonymously, loads the device's garage and the query cities from
 * the local server and hands on to the home screen (helpernew's MainActivity, on its violations tab).
 * Run: mvn -q -o test -Dtest=StartEarlierAppTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartEarlierAppTest {

    @Test
    public void startEarlierApp() throws Exception {
        LocalServer server = AppTestSupport.startServer();
        System.out.println("Local server: " + server.url());
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AutoApplication.getInstance());
        assertNotNull(AutoApplication.mSession);
        ClientSession.getInstance().IMEI = "earlier-device-1";

        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        System.out.println("== InitActivity");
        Intent next = AppTestSupport.waitForNextActivity(15000);
        assertNotNull("the start did not hand on", next);
        System.out.println("InitActivity hands on to " + next.getComponent().getShortClassName());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("garage: " + app.sCarArrayList.size() + " car(s), provinces: " + app.mProvincesCount);
        assertEquals("京N12343", app.sCarArrayList.get(0).carNum);
        assertEquals(2, app.mProvincesCount);
        System.out.println("query template: " + app.mNewShowTemplate.newCityMappings.size() + " cities");
        assertEquals(3, app.mNewShowTemplate.newCityMappings.size());
        assertEquals(true, init.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.idle(0);
        TextView tab = main.findViewById(R.id.tv_main_tab_violation);
        System.out.println("== MainActivity: tab " + tab.getText() + " selected: " + tab.isSelected());
        assertEquals(true, tab.isSelected());
        assertEquals(false, main.isFinishing());
    }
}
