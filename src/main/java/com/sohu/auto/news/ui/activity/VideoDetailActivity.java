/*
 * Hosts the video detail screen in a single fragment. onInitView first fills the routed fields
 * from the intent, then builds the fragment from them. It also creates a presenter bound to that
 * fragment and several repositories, and adds the fragment to the content container. The status
 * bar is set to black before the layout is inflated, and finish asks the fragment before closing.
 */
package com.sohu.auto.news.ui.activity;

import android.graphics.Color;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.presenter.VideoDetailPresenter;
import com.sohu.auto.news.repository.CollectionLocalNVDataSource;
import com.sohu.auto.news.repository.CollectionNVRepository;
import com.sohu.auto.news.repository.CollectionRemoteNVDataSource;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.HomeRepository;
import com.sohu.auto.news.repository.NewsRepository;
import com.sohu.auto.news.ui.fragment.VideoDetailFragment;

@Route(path = "/news/videoNewsDetail")
public class VideoDetailActivity extends BaseActivity {

    @Autowired(name = "videoId")
    Long videoId;

    @Autowired(name = "isFromNotification")
    boolean isFromNotification;

    @Autowired(name = "pushMsgId")
    String pushMsgId;

    @Autowired(name = "videoPlayTime")
    long currentTime;

    @Autowired(name = "source")
    int source;

    VideoDetailFragment videoDetailFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sohu_video;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_sohu_video_content;
    }

    @Override
    protected void onInitView() {
        // Must come before the fragment is created; until it runs, the fields hold Java defaults
        // and videoId is null.
        RouterManager.getInstance().inject(this);// 解析参数
        CollectionNVRepository mCollectionRepository =
                CollectionNVRepository.getInstance(CollectionLocalNVDataSource
                        .getInstance(this), CollectionRemoteNVDataSource
                        .getInstance(this));
        NewsRepository mNewsRepository = NewsRepository.getInstance(this);

        videoDetailFragment = VideoDetailFragment.newInstance(videoId, isFromNotification, pushMsgId, currentTime, source);
        // The presenter is kept in no field of this activity; it is handed the fragment it drives.
        new VideoDetailPresenter(videoDetailFragment, mCollectionRepository, mNewsRepository, HomeRepository.getInstance(this), new MissionRepository(this), new FollowingRepository(this), videoId);
        addFragment(videoDetailFragment);
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        super.initConfigBeforeSetContentView();
        StatusBarUtils.setStatusBarDark(this, false);
        StatusBarUtils.changeStatusBarColor(this, Color.BLACK);
    }

    @Override
    public void finish() {
        // Every call to finish, not just the back key, asks the fragment first. When the fragment
        // returns true, the activity stays open.
        if (videoDetailFragment == null || !videoDetailFragment.onBackPressed()) {
            super.finish();
        }
    }
}
