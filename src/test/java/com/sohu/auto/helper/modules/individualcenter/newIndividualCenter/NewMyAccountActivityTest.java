/*
 * Shows the account screen for a user bound only through the isBindSohu account and checks the
 * name, the unbound mobile line and the shortened email line. Unbinding that only account is
 * refused with a toast and leaves the flag set; the info row opens my info.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My account shows the user and the accounts bound; the last bound account can't be unbound; the info row opens my info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewMyAccountActivityTest {

	@Test
	public void showsTheBoundAccountsAndKeepsTheLastOne() {
		User user = new User();
		user.said = "sa-account";
		user.nickName = "车主小王";
		user.isBindSohu = true;
		user.sohuEmail = "wang@example.com";
		((AutoApplication) RuntimeEnvironment.getApplication()).sUser = user;
		NewMyAccountActivity a = Robolectric.buildActivity(NewMyAccountActivity.class).setup().get();
		assertEquals("车主小王", ((TextView) a.findViewById(R.id.myAccountNameTextView)).getText().toString());
		// No mobile number is set, so the line reads 未绑定.
		assertEquals("手机号(未绑定)", ((TextView) a.findViewById(R.id.mobileTextView)).getText().toString());
		// The bound email is cut to its first 11 characters plus "...".
		assertEquals("搜狐账号(wang@exampl...)", ((TextView) a.findViewById(R.id.sohuTextView)).getText().toString());
		Button sohu = (Button) a.findViewById(R.id.sohuBindButton);
		// A bound account offers 取消绑定 (unbind).
		assertEquals("取消绑定", sohu.getText().toString());

		sohu.performClick();
		// Runs queued main-thread work so the toast is recorded.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("至少绑定一个账号", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the binding untouched.
		assertEquals(true, user.isBindSohu);

		a.findViewById(R.id.myAccountInfoLayout).performClick();
		assertEquals(NewMyInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
