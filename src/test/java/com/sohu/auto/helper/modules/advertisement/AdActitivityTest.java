/*
 * One test opens AdActitivity with a Coupon extra. It checks that the page's WebView loads the
 * coupon URL with system, app and device parameters, that the home button reloads that address
 * after leaving it, that share raises a chooser carrying the coupon text, and that cancel finishes
 * the page.
 */
package com.sohu.auto.helper.modules.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A coupon's ad page: it opens the coupon's page for this device, shares the coupon and goes back home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class AdActitivityTest {

	@Test
	public void showsTheCouponPageAndSharesTheCoupon() {
		// This IMEI reappears as the deviceID parameter of the loaded URL.
		ClientSession.getInstance().IMEI = "earlier-device-1";
		Coupon coupon = new Coupon();
		coupon.title = "洗车券";
		coupon.wx = "新用户免费洗车一次";
		coupon.url = "http://127.0.0.1/h5/coupon.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActitivity.class).putExtra("coupon", coupon);
		AdActitivity a = Robolectric.buildActivity(AdActitivity.class, intent).setup().get();
		// The coupon URL followed by sys=android, appid=driverhelper and this device's id.
		String root = "http://127.0.0.1/h5/coupon.html?sys=android&appid=driverhelper&deviceID=earlier-device-1";
		WebView web = (WebView) a.findViewById(R.id.webView);
		assertEquals(root, shadowOf(web).getLastLoadedUrl());

		// Loading some other page first shows that the home tap really returns to the coupon's
		// page.
		web.loadUrl("http://127.0.0.1/h5/other.html");
		AppTestSupport.tap(a.findViewById(R.id.homeLayout));
		// Home reloads the full coupon address, parameters included.
		assertEquals(root, shadowOf(web).getLastLoadedUrl());

		AppTestSupport.tap(a.findViewById(R.id.shareLayout));
		// Share starts a chooser wrapping the send intent.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is title, wx and url joined by single spaces.
		assertEquals("洗车券 新用户免费洗车一次 http://127.0.0.1/h5/coupon.html", send.getStringExtra(Intent.EXTRA_TEXT));

		// Cancel closes the page.
		a.findViewById(R.id.cancelLinearLayout).performClick();
		assertTrue(a.isFinishing());
	}
}
