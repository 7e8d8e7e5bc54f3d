/*
 * Hosts the personal centre fragment in a bare BaseActivity on an 800dp-tall screen and checks it
 * as a guest: the login and get-gold taps lead to login, while the garage opens without it. A
 * dealer saved through the favourites database makes the collect row appear after a refresh.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.database.MaintenanceDealerFavoriteDB;
import com.sohu.auto.helper.modules.carbarn.CarManageActivity;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The personal centre tab: a guest is sent to log in, the garage opens, saved favourites show the collect row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class NewIndividualCenterTest {

	/**
	 * Attaches a new fragment to the host's content with commitNow, so its view is ready when this
	 * returns.
	 */
	private NewIndividualCenterActivity open(BaseActivity host) {
		// maintenance not activated: the collect row shows only with saved favourites
		((AutoApplication) RuntimeEnvironment.getApplication()).isMaintenanceActivited = false;
		NewIndividualCenterActivity f = new NewIndividualCenterActivity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	@Test
	public void aGuestIsSentToLogInAndTheGarageOpens() throws Exception {
		AppTestSupport.startServer();
		// BaseActivity is enough as a host; each tap is checked through the host's started
		// intents.
		BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		NewIndividualCenterActivity f = open(host);
		assertEquals("登录", ((TextView) f.getView().findViewById(R.id.loginTextView)).getText().toString());
		AppTestSupport.tap(f.getView().findViewById(R.id.loginButton));
		assertEquals(LoginActivityNew.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// For a guest, the get-gold button also leads to login.
		AppTestSupport.tap(f.getView().findViewById(R.id.getGoldButton));
		assertEquals(LoginActivityNew.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// The garage opens even without login.
		AppTestSupport.tap(f.getView().findViewById(R.id.myCarButton));
		assertEquals(CarManageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSavedFavouriteDealerShowsTheCollectRow() {
		BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		NewIndividualCenterActivity f = open(host);
		// The row is hidden at first, so no favourite is stored yet.
		assertEquals(View.GONE, f.getView().findViewById(R.id.myCollectButton).getVisibility());
		MaintenanceDealer dealer = new MaintenanceDealer();
		dealer.id = 7;
		dealer.name = "北京4S店";
		MaintenanceDealerFavoriteDB db = MaintenanceDealerFavoriteDB.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(true, db.addMaintenanceDealer(dealer));
		// Stored with the int id 7 and read back by the string "7".
		assertEquals("北京4S店", db.getDealerById("7").name);
		// updateView re-reads the state, now with one favourite, and shows the row.
		f.updateView();
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.myCollectButton).getVisibility());
	}
}
