/*
 * Hosts a two-tab pager holding the system and interactive message lists. onInitView builds both
 * page fragments and creates a presenter for each over one shared MessageNotificationRepository,
 * then gives the pages and titles to the pager adapter. The tab layout is bound to the pager last.
 */
package com.sohu.auto.me.ui.fragment;

import android.support.v4.view.ViewPager;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.widget.EffectTabLayout;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.me.R;
import com.sohu.auto.me.presenter.InteractiveMessagePresenter;
import com.sohu.auto.me.presenter.SystemMessagePresenter;
import com.sohu.auto.me.repositiory.MessageNotificationRepository;
import com.sohu.auto.me.ui.adapter.message.MessageNotificationPagerAdapter;

import java.util.ArrayList;

public class MessageNotificationFragment extends BaseFragment {
    SHAutoActionbar actionbar;
    MessageNotificationPagerAdapter mAdapter;
    EffectTabLayout tabMessage;
    ViewPager vpMessage;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_message_notification;
    }

    @Override
    protected void onInitView() {
        actionbar = (SHAutoActionbar) rootView.findViewById(R.id.action_bar_message_notification);
        tabMessage = (EffectTabLayout) rootView.findViewById(R.id.tab_message_notification);
        vpMessage = (ViewPager) rootView.findViewById(R.id.vp_message_notification);

        // Pages are added in the same order as the titles below; index 0 is system and index 1 is
        // interactive, and the two lists must stay aligned.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        SystemMessageFragment systemMessageFragment = new SystemMessageFragment();
        MessageNotificationRepository repository = new MessageNotificationRepository(getHoldingActivity());
        // presenters attach themselves to their views
        new SystemMessagePresenter(repository, systemMessageFragment);
        fragments.add(systemMessageFragment);
        InteractiveMessageFragment interactiveMessageFragment = new InteractiveMessageFragment();
        new InteractiveMessagePresenter(repository, interactiveMessageFragment);
        fragments.add(interactiveMessageFragment);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getContext().getString(R.string.system_message_text));
        titles.add(getContext().getString(R.string.interactive_message_text));
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new MessageNotificationPagerAdapter(getChildFragmentManager(), fragments, titles);
        vpMessage.setAdapter(mAdapter);
        tabMessage.setViewPager(vpMessage);
        // Sets the tab indicator height to 3, after the tab layout is bound to the pager.
        tabMessage.setIndicatorHeight(3);
    }
}
