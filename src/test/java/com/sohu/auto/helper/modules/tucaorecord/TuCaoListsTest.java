/*
 * Opens each of the two tucao list screens through Robolectric with the intent it expects and
 * checks what its list adapter holds. The "mine" screen shows exactly the one TuCao passed under
 * the "TuCao" extra. The "all" screen, opened with no extras, still fills its list with its own
 * entries.
 */
package com.sohu.auto.helper.modules.tucaorecord;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.TuCao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The two tucao lists opened from their own intents, as TabTuCaoActivity starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class TuCaoListsTest {

	@Test
	public void mineShowsTheGivenTucaosText() {
		TuCao mine = new TuCao();
		mine.carNum = "京A12345";
		mine.content = "路口标线不清";
		MineTuCaoActivity a = Robolectric.buildActivity(MineTuCaoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MineTuCaoActivity.class).putExtra("TuCao", mine)).setup().get();
		ListView list = a.findViewById(R.id.list_view);
		assertEquals(1, list.getAdapter().getCount());
		// The row view is a TextView holding the tucao's content; the carNum set above is not what
		// the row shows.
		assertEquals("路口标线不清", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
	}

	@Test
	public void allShowsItsEntries() {
		AllTuCaoActivity a = Robolectric.buildActivity(AllTuCaoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AllTuCaoActivity.class)).setup().get();
		ListView list = a.findViewById(R.id.list_view);
		// The intent carries nothing, so the 14 rows come from the screen itself; the last row, at
		// position 13, reads "88".
		assertEquals(14, list.getAdapter().getCount());
		assertEquals("88", ((TextView) list.getAdapter().getView(13, null, list)).getText().toString());
	}
}
