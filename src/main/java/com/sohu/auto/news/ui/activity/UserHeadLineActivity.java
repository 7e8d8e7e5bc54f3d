/*
 * Shows an author's page by placing UserHeadLineFragment in the container layout and wiring a
 * UserMBlogPresenter with blog, mission and following repositories. It also provides parseLong,
 * the lenient number parser that the topic page uses as well.
 */
package com.sohu.auto.news.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.news.R;
import com.sohu.auto.news.presenter.UserMBlogPresenter;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.MBlogRepository;
import com.sohu.auto.news.ui.fragment.UserHeadLineFragment;

/**
 * An author's page (route /news/mBlogAuthor): hosts UserHeadLineFragment for the route's authorId
 * and refreshFollowTab, which arrive as text.
 */
@Route(path = "/news/mBlogAuthor")
public class UserHeadLineActivity extends BaseActivity {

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
        Bundle args = new Bundle();
        args.putLong("authorId", parseLong(getIntent().getStringExtra("authorId")));
        String refresh = getIntent().getStringExtra("refreshFollowTab");
        // A missing value means true; otherwise only the text true, in any letter case, gives
        // true, so yes or 1 give false.
        args.putBoolean("refreshFollowTab", refresh == null || Boolean.parseBoolean(refresh));
        UserHeadLineFragment fragment = (UserHeadLineFragment) getStoredFragment(UserHeadLineFragment.class, args);
        new UserMBlogPresenter(fragment, new MBlogRepository(this), new MissionRepository(this), new FollowingRepository(this));
        addFragment(fragment);
    }

    /**
     * Package-private so TopicDetailActivity can share it. It returns 0 for null or unparsable
     * text, including values beyond the long range. Because of trim, padded text still parses: "
     * 42 " gives 42, while "4x2" gives 0.
     */
    static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
