/*
 * Hosts two tab screens, MineTuCaoActivity and AllTuCaoActivity, in one container by running each
 * as an embedded activity through the LocalActivityManager and adding its decor view. init reads
 * the "TuCao" extra, wires the tab radio buttons, the back text and the feedback/setup button,
 * then shows the mine tab first. The tab listeners, the popup item listener and the Handler
 * callback are each built with this activity. The container must be found before either show
 * method runs.
 */
package com.sohu.auto.helper.modules.tucaorecord;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.popup.PopupMenu;
import com.sohu.auto.helper.base.popup.adapter.PopupListAdapter;
import com.sohu.auto.helper.entitys.TuCao;
import com.sohu.auto.helper.utils.DateUtils;

import java.util.List;

public class TabTuCaoActivity extends ActivityGroup {
	
	public static final String MINE_TUCAO_TAB = "mine_tucao";
	public static final String ALL_TUCAO_TAB = "all_tucao";
	
	private Context context;
	private ViewGroup container;
	private TuCao tuCao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tucao);
		init();
	}

	private void init() {
		context = this;
		tuCao = (TuCao) getIntent().getSerializableExtra("TuCao");
		// Index 0 hides the feedback/setup button; any other index shows it and attaches its click
		// listener. This call only touches the tab bar views, so it can run before the container
		// lookup.
		setupTabListeners(0);
		container = (ViewGroup) findViewById(R.id.container);
		showMineTab();
	}

	final void showMineTab() {
		// The previous tab's view is removed first, so only one decor view sits in the container.
		container.removeAllViews();
		Intent intent = new Intent(context, MineTuCaoActivity.class);
		// With CLEAR_TOP, the local activity manager finishes any activity already running under
		// this id and starts a new one, so the tab is rebuilt on each switch.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Forwards the host's TuCao under the same key that MineTuCaoActivity reads.
		intent.putExtra("TuCao", tuCao);
		@SuppressWarnings("deprecation")
		View view = getLocalActivityManager().startActivity(MINE_TUCAO_TAB, intent).getDecorView();
		container.addView(view);
		container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
	}
	
	final void showAllTab() {
		container.removeAllViews();
		// Unlike the mine tab, no extra is forwarded; AllTuCaoActivity builds its own list.
		Intent intent = new Intent(context, AllTuCaoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		@SuppressWarnings("deprecation")
		View view = getLocalActivityManager().startActivity(ALL_TUCAO_TAB, intent).getDecorView();
		container.addView(view);
		container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
	}

	final void setupTabListeners(int selectedTabIndex) {
		((RadioButton) findViewById(R.id.tab1)).setOnCheckedChangeListener(new FirstTabCheckedListener(this));
		((RadioButton) findViewById(R.id.tab2)).setOnCheckedChangeListener(new SecondTabCheckedListener(this));
		
		((TextView) findViewById(R.id.back)).setOnClickListener(new TabTuCaoBackListener(this));
		final TextView btnFeedbackOrSetup = (TextView) findViewById(R.id.feedback_or_setup);
		if (0 == selectedTabIndex) {
			btnFeedbackOrSetup.setVisibility(View.INVISIBLE);
		} else {
			btnFeedbackOrSetup.setVisibility(View.VISIBLE);
			btnFeedbackOrSetup.setOnClickListener(new FeedbackOrSetupClickListener(this, btnFeedbackOrSetup));
		}
	}
	
	final void showPopupList(final TextView button, final List items) {
		PopupListAdapter adapter = new PopupListAdapter(this, items);
		View view = LayoutInflater.from(context).inflate(R.layout.commons_listview, null);
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopupItemClickListener(this));
		// Height for three rows: DateUtils.toPixels converts 50 for this screen, times 3, plus 3
		// px; if toPixels returns 100 the popup is 303 px tall.
		int height = DateUtils.toPixels(context, 50) * 3 + 3;
		PopupMenu popup = new PopupMenu(context);
		// The popup is as wide as the button it drops from and is shown at offset 0,0 from it.
		popup.setContent(view, button.getWidth(), height);
   	 	popup.show(button, 0, 0);
	}
	
	/**
	 * Built while the activity is constructed, so messages are handled on that thread by
	 * TabTuCaoHandlerCallback, which receives this activity.
	 */
	Handler handler = new Handler(new TabTuCaoHandlerCallback(this));
}
