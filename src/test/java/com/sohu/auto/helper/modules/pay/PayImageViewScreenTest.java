/*
 * Opens the picture pager with an intent carrying two picture URLs on the rule's local server and
 * a start position. It checks that the pager holds both pictures and opens on the requested one.
 */
package com.sohu.auto.helper.modules.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.image.ImageViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The pictures of an order, paged from the one that was tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class PayImageViewScreenTest {

	/**
	 * Runs the local server whose base URL the picture addresses are built from.
	 */
	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	@Test
	public void thePicturesGivenArePagedFromTheTappedOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayImageViewActivity.class);
		// A zero-based start page: 1 is the second picture, ticket_2, which is why the pager's
		// current item must be 1.
		intent.putExtra("position", 1);
		intent.putStringArrayListExtra("picUrls", new ArrayList<String>(Arrays.asList(
				server.get().url() + "/img/ticket_1.png", server.get().url() + "/img/ticket_2.png")));
		PayImageViewActivity activity = Robolectric.buildActivity(PayImageViewActivity.class, intent).setup().get();
		ImageViewPager pager = (ImageViewPager) activity.findViewById(R.id.imageViewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}
}
