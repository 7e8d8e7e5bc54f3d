/*
 * Shows a hot topic by placing TopicDetailFragment in the container layout and wiring a
 * TopicDetailPresenter to it. onInitView first parses the topic id, hands it to both the
 * fragment's arguments and the presenter, and only then adds the fragment.
 */
package com.sohu.auto.news.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.news.R;
import com.sohu.auto.news.presenter.TopicDetailPresenter;
import com.sohu.auto.news.repository.TopicDetailRepository;
import com.sohu.auto.news.ui.fragment.TopicDetailFragment;

/**
 * A hot topic's page (route /news/hotTopic): hosts TopicDetailFragment for the route's topicId,
 * which arrives as text.
 */
@Route(path = "/news/hotTopic")
public class TopicDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.container;
    }

    @Override
    protected void onInitView() {
        // Uses UserHeadLineActivity.parseLong, so a missing or malformed topicId becomes 0 rather
        // than throwing.
        long topicId = UserHeadLineActivity.parseLong(getIntent().getStringExtra("topicId"));
        Bundle args = new Bundle();
        args.putLong("topicId", topicId);
        // getStoredFragment receives the class and the args, and its result is cast to
        // TopicDetailFragment.
        TopicDetailFragment fragment = (TopicDetailFragment) getStoredFragment(TopicDetailFragment.class, args);
        // The presenter is built before the fragment is added; this class keeps no reference to
        // it.
        new TopicDetailPresenter(new TopicDetailRepository(this), new MissionRepository(this), fragment, topicId);
        addFragment(fragment);
    }
}
