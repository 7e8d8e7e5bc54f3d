/*
 * Opens the captcha screen with a VeriCodeParam built in open(): the picture URL under a fixed
 * host with a path chosen by each test, one post pair, view ids for the input, picture and cookie
 * views, and a hint. It also passes a cookie param and list position 2. The captcha request is
 * recorded in earlier_captchas. The tests wait for captchaBitmap, then check the result intent set
 * on confirm. A path with no picture behind it ends in an error toast, and confirming then sets no
 * result.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.VeriCodeParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The captcha screen shows the picture the query's site gives and hands back what was typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class VerificationCodeActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	private VerificationCodeActivity open(String path) {
		// Passes null options; withNoOptionsTheInputStartsEmpty passes an empty array instead.
		return open(path, null);
	}

	private VerificationCodeActivity open(String path, String[] options) {
		VeriCodeParam param = new VeriCodeParam();
		param.options = options;
		param.url = "http://wzcx.traffic.example" + path;
		param.postValues = new String[][] { { "hphm", "京A12345" } };
		// The tests find the input, picture and cookie views by exactly these ids, so each view
		// must be created with the id its param gives.
		param.inputId = 0x7e000001;
		param.viewId = 0x7e000002;
		param.hint = "输入图中字符";
		VeriCodeParam cookie = new VeriCodeParam();
		cookie.viewId = 0x7e000003;
		cookie.value = "JSESSIONID=42";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
				.putExtra("veriCodeParam", param).putExtra("cookieParamParam", cookie).putExtra("position", 2);
		return Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
	}

	/** On a 411x800 screen: the picture, the input, its refresh and the confirm button, confirmed by a tap. */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void showsTheCaptchaAndHandsBackWhatWasTyped() throws Exception {
		final VerificationCodeActivity a = open("/mobile/violation/vcode.at");
		EditText input = (EditText) a.findViewById(0x7e000001);
		assertEquals("输入图中字符", input.getHint().toString());
		assertEquals("JSESSIONID=42", ((TextView) a.findViewById(0x7e000003)).getText().toString());
		// The picture loads asynchronously, so every test that loads one waits for the bitmap
		// before going on.
		waitFor(() -> a.captchaBitmap != null);
		assertNotNull(a.captchaBitmap);
		// The stored query is URL-encoded; decoded, it is the single post pair joined as
		// name=value.
		assertEquals("hphm=京A12345", java.net.URLDecoder.decode(
				server.records().list("earlier_captchas").get(0).get("query").getAsString(), "utf-8"));

		// Typed with spaces; the result carries "8421", so the spaces are removed before it is
		// handed back.
		input.setText("8 4 2 1");
		assertOnScreen(a.findViewById(0x7e000002), input, a.findViewById(R.id.vericodeTextViewChange),
				a.findViewById(R.id.vericodeRefreshButton));
		// Taps through the AppTestSupport helper, unlike the performClick used in the other tests.
		tap(a.findViewById(R.id.confirmBtn));
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("8421", result.getStringExtra("vericode"));
		// The position given at open comes back under the same key, with -1 only if it were
		// missing.
		assertEquals(2, result.getIntExtra("position", -1));
	}

	@Test
	public void confirmingClosesTheScreen() throws Exception {
		final VerificationCodeActivity a = open("/mobile/violation/vcode.at");
		waitFor(() -> a.captchaBitmap != null);
		a.findViewById(R.id.confirmBtn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void withNoOptionsTheInputStartsEmpty() throws Exception {
		// An empty options array leaves the input empty; the closing wait lets the picture load
		// finish inside this test.
		final VerificationCodeActivity a = open("/mobile/violation/vcode.at", new String[0]);
		assertEquals("", ((EditText) a.findViewById(0x7e000001)).getText().toString());
		waitFor(() -> a.captchaBitmap != null);
	}

	@Test
	public void withoutAPictureNothingIsHandedBack() throws Exception {
		// The server has no picture for this path, so the load fails and shows the toast checked
		// below.
		final VerificationCodeActivity a = open("/mobile/violation/no-such-captcha");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("获取验证码失败，请重新获取", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.confirmBtn).performClick();
		// Without a picture, confirming sets no result intent at all.
		assertNull(shadowOf(a).getResultIntent());
	}
}
