/*
 * Loads the province list from the stub server through CityLocationHelper and checks its lookups.
 * getCityCode turns a full place name into a code string. getCityOrProvinceByCityCode turns a code
 * back into a place, which is the province itself when that province has no cities. The wait for
 * three provinces keeps the lookups from running on a list that is still loading.
 */
package com.sohu.auto.helpernew;

import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.BasePlace;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The query cities come from the server, and a place name finds its city (or city-less province). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityParamsTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void provincesLoadAndNamesFindTheirCodes() throws Exception {
        CityLocationHelper helper = CityLocationHelper.getInstance(RuntimeEnvironment.getApplication());
        TestServer.await(() -> helper.getProvinces().size() == 3);
        List<Province> provinces = helper.getProvinces();

        // 北京市 maps to its city's code 1101, while 海南省 maps to the province's own code 4600.
        assertEquals("1101", CityLocationHelper.getCityCode(provinces, "北京市"));
        assertEquals("4600", CityLocationHelper.getCityCode(provinces, "海南省"));
        // 4600 is a province code, and the lookup returns the province itself.
        BasePlace hainan = CityLocationHelper.getCityOrProvinceByCityCode(provinces, 4600);
        assertFalse(hainan.supported);
        assertEquals("北京", CityLocationHelper.getCityOrProvinceByCityCode(provinces, 1101).name);
        assertEquals(Integer.valueOf(6), provinces.get(0).params.esn);
    }
}
