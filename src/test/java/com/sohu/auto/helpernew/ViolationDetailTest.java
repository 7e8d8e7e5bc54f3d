package com.sohu.auto.helpernew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.ViolationDetailActivity;
import com.sohu.auto.helpernew.entity.Car;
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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The violation detail screen queries the car it was given in each of its cities and lists what it finds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ViolationDetailTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.loadCities(1101);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void listsTheGivenCarsUnhandledViolationsWithTheirTotals() throws Exception {
        Car car = new Car();
        car.lpn = "京A12345";
        car.esn = "123456";
        car.queryCities = Arrays.asList(1101);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ViolationDetailActivity.INTENT_EXTRA, Parcels.wrap(car));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationDetailActivity.class)
                .putExtra("bundle", bundle);
        ViolationDetailActivity activity = Robolectric.buildActivity(ViolationDetailActivity.class, intent).setup().get();

        TextView fine = (TextView) activity.findViewById(R.id.tv_violation_detail_total_fine);
        TestServer.await(() -> "200".equals(fine.getText().toString()));
        assertEquals("6", ((TextView) activity.findViewById(R.id.tv_violation_detail_total_points)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_violation_detail_total_not_deal_num)).getText().toString());
        // the header and the one violation of Beijing
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_fragment_violation_detail)).getAdapter().getItemCount());
    }
}
