package com.sohu.auto.helper.modules.tucaorecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.TuCao;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.NewMoreSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The tucao tabs: the user's own tucao first, every tucao on the second tab with its feedback/settings menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class TabTuCaoActivityTest {

	/** The embedded screen the container shows (its window's root view, searched from itself). */
	private static View shownTab(TabTuCaoActivity a) {
		ViewGroup container = a.findViewById(R.id.container);
		assertEquals(1, container.getChildCount());
		return container.getChildAt(0);
	}

	@Test
	public void showsTheGivenTucaoThenEveryTucaoWithItsMenu() {
		// the tabs start their screens through LocalActivityManager; on SDK 35 that first asks the
		// package manager about SDK sandbox activities, which Robolectric does not answer: that check
		// (a feature flag) is turned off
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		TuCao mine = new TuCao();
		mine.carNum = "京A12345";
		mine.content = "路口标线不清";
		TabTuCaoActivity a = Robolectric.buildActivity(TabTuCaoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TabTuCaoActivity.class).putExtra("TuCao", mine)).setup().get();
		View more = a.findViewById(R.id.feedback_or_setup);
		assertEquals(View.INVISIBLE, more.getVisibility());
		ListView list = shownTab(a).findViewById(R.id.list_view);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(mine, list.getAdapter().getItem(0));

		a.findViewById(R.id.tab2).performClick();
		list = shownTab(a).findViewById(R.id.list_view);
		assertEquals(14, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, more.getVisibility());

		more.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = popup.getContentView().findViewById(R.id.list_view);
		assertEquals("设置", menu.getAdapter().getItem(1));
		menu.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NewMoreSettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
