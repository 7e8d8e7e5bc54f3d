package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.CityListAcitivity;
import com.sohu.auto.helper.modules.home.violation_third.ViolationFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The earlier home's violations page (nothing in the tree hosts it; hosted here as a screen would). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class ViolationThirdFragmentTest {
	@Rule
	public final ServerRule server = new ServerRule();

	public static class Host extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ViolationFragment()).commitNow();
		}
	}

	/** The city and add-car buttons on top, the list below them; a tap on the city opens the city list. */
	@Test
	public void theCityButtonOnTopOpensTheCityList() throws Exception {
		((AutoApplication) org.robolectric.RuntimeEnvironment.getApplication()).sAdminName = "北京";
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		assertOnScreen(host.findViewById(R.id.cityTv), host.findViewById(R.id.addCarBtn), host.findViewById(R.id.myListView));
		tap(host.findViewById(R.id.cityLl));
		assertEquals(CityListAcitivity.class.getName(),
				shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
