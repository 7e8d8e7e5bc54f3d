/*
 * Opens the model change for a car of brand 1, built by audisModels(). It checks the title and
 * that CarModelsFragment fills the content frame. A second test closes the screen while the server
 * is held back, and waits for the response log showing the models answer was still handled. The
 * loading dialog must show its title and close on back. Two captcha dialogs are checked the same
 * way. Each must load a picture and show the given hint. An empty code must raise "验证码不能为空！" and
 * keep the dialog open. A typed code must reach the OK listener and close the dialog. For the city
 * captcha, the session passed on must also match the captcha record the server stored for city
 * 310000.
 */
package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entitys.newentity.SelectedCarInfo;
import com.sohu.auto.helper.modules.home.dialog.LoadingDialog;
import com.sohu.auto.helper.modules.home.fragment.CarModelsFragment;
import com.sohu.auto.helper.modules.home.violate.net.PreventFrequentlyVisitYzmDialog;
import com.sohu.auto.helper.utils.ResponseMsgUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Changing a car's model, the loading dialog and the query's captcha dialog, with the local server running. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ChangeCarModelAndLoadingTest {
	/**
	 * Each test's records, such as hn_brands and earlier_captchas, are read and written through
	 * this rule's store.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void changingTheModelOpensOnTheCarsBrandWithItsModelList() {
		// The intent wraps a SelectedCarInfo with brand 1 and name 奥迪 under the "bundle" extra.
		Intent intent = audisModels();
		ChangeCarModelActivity a = Robolectric.buildActivity(ChangeCarModelActivity.class, intent).setup().get();
		// Idling runs the posted work so the title and fragment are in place before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("奥迪", ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString());
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_change_car_model_activity_content)
				instanceof CarModelsFragment);
	}

	/** Leaving before the brand's models arrive: their answer comes to a fragment that has left the screen. */
	@Test
	public void leavingBeforeTheModelListArrives() throws Exception {
		// A single brand 1 record, so the models request for the car's brand has something to
		// answer with.
		server.records().add("hn_brands", new com.google.gson.JsonParser()
				.parse("{\"id\": 1, \"name\": \"奥迪\", \"first_letter\": \"A\"}").getAsJsonObject());
		Intent intent = audisModels();
		// the server reads its records only once the screen has closed
		synchronized (server.records()) {
			// The activity runs setup through destroy while this test holds the records' monitor.
			// The server's answer can therefore come only after the fragment is gone.
			Robolectric.buildActivity(ChangeCarModelActivity.class, intent).setup().pause().stop().destroy();
		}
		// The log line "请求资源成功" under ResponseMsgUtils.DEFAULT_TAG shows that the late answer was
		// still received and processed.
		CarSpecsAndDialogsTest.waitFor(() -> ShadowLog.getLogsForTag(ResponseMsgUtils.DEFAULT_TAG).stream()
				.anyMatch(log -> log.msg.equals("请求资源成功")));
		assertTrue(ShadowLog.getLogsForTag(ResponseMsgUtils.DEFAULT_TAG).stream()
				.anyMatch(log -> log.msg.equals("请求资源成功")));
	}

	@Test
	public void theLoadingDialogShowsItsTitleAndClosesOnBack() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// withTitle returns the dialog itself, so the title is set before show.
		LoadingDialog dialog = new LoadingDialog(activity).withTitle("正在查询");
		dialog.show();
		assertEquals("正在查询", ((TextView) dialog.findViewById(R.id.tv_loading_dialog_title)).getText().toString());
		// Back alone must close it, with no button pressed.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theCaptchaShowsAndATypedCodeIsHandedOnButAnEmptyOneIsRefused() throws Exception {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// as the violation query raises it when its site asks for a captcha
		final PreventFrequentlyVisitYzmDialog dialog = new PreventFrequentlyVisitYzmDialog(activity, R.style.CustomDialog);
		// The hint goes onto the code input; the address is where the dialog loads its picture
		// from, and waitFor below polls until the ImageView has a drawable.
		dialog.setYzmEditText("请输入图中字符", "http://wzcx.traffic.example/img/captcha.png");
		final AtomicReference<String> code = new AtomicReference<>();
		// The listener also gets a cookie, which this test ignores; only the typed code is kept.
		dialog.setOkButtonListener((view, vcode, cookie) -> code.set(vcode));
		dialog.show();
		final ImageView picture = (ImageView) dialog.findViewById(R.id.verificationCodeImageView);
		CarSpecsAndDialogsTest.waitFor(() -> picture.getDrawable() != null);
		assertNotNull(picture.getDrawable());
		EditText input = (EditText) dialog.findViewById(R.id.verificationCodeEditText);
		assertEquals("请输入图中字符", input.getHint().toString());

		// With the input empty, the button must raise the toast and leave the dialog open; idling
		// lets the posted toast appear before it is read.
		dialog.findViewById(R.id.searchViolateButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// A non-empty code passes straight to the listener, and the dialog closes.
		input.setText("ab12");
		dialog.findViewById(R.id.searchViolateButton).performClick();
		assertEquals("ab12", code.get());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theCityCaptchaHandsOnTheTypedCodeButRefusesAnEmptyOne() throws Exception {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// as the violation query raises it for a city whose query needs a code
		com.sohu.auto.helper.entitys.NewBasicParam param = new com.sohu.auto.helper.entitys.NewBasicParam();
		param.hint = "请输入验证码";
		com.sohu.auto.helper.modules.home.violate.net.YzmDialog dialog =
				new com.sohu.auto.helper.modules.home.violate.net.YzmDialog(activity, R.style.CustomDialog);
		// City 310000 goes with the captcha request, and the server records it under cityCode in
		// earlier_captchas.
		dialog.setYzmEditText(param, "310000");
		final AtomicReference<String> code = new AtomicReference<>();
		final AtomicReference<String> sent = new AtomicReference<>();
		// Both the typed code and the session are captured so they can be compared with the
		// server's record.
		dialog.setOkButtonListener((view, vcode, session) -> { code.set(vcode); sent.set(session); });
		dialog.show();
		final ImageView picture = (ImageView) dialog.findViewById(R.id.verificationCodeImageView);
		CarSpecsAndDialogsTest.waitFor(() -> picture.getDrawable() != null);
		assertNotNull(picture.getDrawable());
		EditText input = (EditText) dialog.findViewById(R.id.verificationCodeEditText);
		assertEquals("请输入验证码", input.getHint().toString());

		dialog.findViewById(R.id.tv_dialog_yzm_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		input.setText("x7k2");
		dialog.findViewById(R.id.tv_dialog_yzm_confirm).performClick();
		assertEquals("x7k2", code.get());
		// The session handed on must be the one the server issued with this captcha, so the code
		// can be matched to its picture.
		assertEquals(server.records().list("earlier_captchas").get(0).get("session").getAsString(), sent.get());
		assertEquals("310000", server.records().list("earlier_captchas").get(0).get("cityCode").getAsString());
		assertFalse(dialog.isShowing());
	}

	/** The intent that opens the model change on a car of brand 1, 奥迪. */
	private static Intent audisModels() {
		// Parcels.wrap turns the SelectedCarInfo into a Parcelable for the bundle; only brand id
		// and name are set, which is all the model change needs to open on that brand.
		SelectedCarInfo car = new SelectedCarInfo();
		car.brandId = 1;
		car.brandName = "奥迪";
		Bundle bundle = new Bundle();
		bundle.putParcelable(ChangeCarModelActivity.INTENT_EXTRA_SELECTED_CAR_INFO, Parcels.wrap(car));
		return new Intent(RuntimeEnvironment.getApplication(), ChangeCarModelActivity.class)
				.putExtra("bundle", bundle);
	}
}
