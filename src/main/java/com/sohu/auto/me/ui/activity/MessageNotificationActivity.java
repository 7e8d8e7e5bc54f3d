/*
 * Hosts a single MessageNotificationFragment. getFragmentContentId tells the base class which
 * container addFragment places it into, and router injection runs before the fragment is added.
 */
package com.sohu.auto.me.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.me.R;
import com.sohu.auto.me.ui.fragment.MessageNotificationFragment;

@Route(path = "/me/MessageNotificationActivity")
public class MessageNotificationActivity extends BaseActivity {
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_message_notification;
	}

	@Override
	protected int getFragmentContentId() {
		return R.id.fl_message_notification_container;
	}

	@Override
	protected void onInitView() {
		RouterManager.getInstance().inject(this);
		MessageNotificationFragment messageNotificationFragment = new MessageNotificationFragment();
		addFragment(messageNotificationFragment);
	}
}
