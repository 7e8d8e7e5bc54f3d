/*
 * Hosts the headline (mBlog) detail screen at route /news/mBlogDetail. After the routed extras are
 * injected, they are repacked into a Bundle for a HeadLineDetailFragment. That fragment is wired
 * to a HeadLinePresenter with headline, following and mission repositories and then added. On
 * finish the fragment is told first, and the activity then always closes.
 */
package com.sohu.auto.news.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.presenter.HeadLinePresenter;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.HeadLineRepository;
import com.sohu.auto.news.ui.fragment.HeadLineDetailFragment;

@Route(path = "/news/mBlogDetail")
public class HeadLineDetailActivity extends BaseActivity {

    @Autowired(name = "isToCommentList")
    boolean isToCommentList = false;

    @Autowired(name = "refreshFollowTab")
    boolean refreshFollowTab;

    @Autowired(name = "mBlogId")
    Long mBlogId;

    @Autowired(name = "videoPlayTime")
    long currentTime;//mBlog视频播放时间

    @Autowired(name = "simplename")
    String mSimplename;//分享简介

    @Autowired(name = "headline_source")
    int mHeadlineSource;//mBlog来源

    private HeadLineDetailFragment headLineFragment;//headline fragment

    @Override
    protected int getLayoutResource() {
        //activity_headline
        return R.layout.activity_headline;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_headline_activity_content;
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        super.initConfigBeforeSetContentView();
        StatusBarUtils.setStatusBarDark(this, false);
        StatusBarUtils.changeStatusBarColor(this, Color.BLACK);
    }


    @Override
    protected void onInitView() {
        // This must run before the args are built: mBlogId stays null until injection, and putLong
        // unboxes it, so reading it earlier would throw a NullPointerException.
        RouterManager.getInstance().inject(this);
        Bundle args = new Bundle();
        // Some keys differ from the route keys: videoPlayTime arrives here as currentTime, and
        // headline_source leaves as mHeadlineSource, so the fragment must read these names.
        args.putLong("mBlogId", mBlogId);
        args.putLong("currentTime", currentTime);
        args.putBoolean("refreshFollowTab", refreshFollowTab);
        args.putString("simplename", mSimplename);
        args.putInt("mHeadlineSource", mHeadlineSource);

        // getStoredFragment is given the class and the args, and the presenter is attached to
        // whatever instance it returns.
        headLineFragment = (HeadLineDetailFragment) getStoredFragment(HeadLineDetailFragment.class, args);
        new HeadLinePresenter(headLineFragment, new HeadLineRepository(this), new FollowingRepository(this), new MissionRepository(this), mBlogId);
        addFragment(headLineFragment);
    }

    @Override
    public void finish() {

        // Unlike the comments screen, the fragment cannot stop the close here; it is only notified
        // before super.finish runs.
        if (headLineFragment != null) {
            headLineFragment.onActivityFinish();
        }

        super.finish();
    }
}
