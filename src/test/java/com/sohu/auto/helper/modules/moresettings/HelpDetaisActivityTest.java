/*
 * Robolectric test that HelpDetaisActivity shows the "title" and "content" extras of its start
 * intent in its title and answer views. It runs with a plain Application, since the screen needs
 * nothing from AutoApplication.
 */
package com.sohu.auto.helper.modules.moresettings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.sohu.auto.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A help entry opens with the question and answer it was given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelpDetaisActivityTest {

	@Test
	public void showsTheGivenQuestionAndAnswer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpDetaisActivity.class);
		intent.putExtra("title", "如何添加车辆？");
		intent.putExtra("content", "点击首页的添加车辆按钮。");
		// The extras must be on the intent before setup, because the screen reads them while being
		// created.
		HelpDetaisActivity activity = Robolectric.buildActivity(HelpDetaisActivity.class, intent).setup().get();
		assertEquals("如何添加车辆？", ((TextView) activity.findViewById(R.id.tv_help_detail_title)).getText().toString());
		assertEquals("点击首页的添加车辆按钮。", ((TextView) activity.findViewById(R.id.tv_help_detail_conents)).getText().toString());
	}
}
