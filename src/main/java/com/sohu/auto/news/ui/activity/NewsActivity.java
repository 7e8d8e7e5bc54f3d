/*
 * Hosts the text news detail screen. Routed extras identify the article, tell whether it was
 * opened from a notification, and give a push message id and a source. They are copied into a
 * bundle for the news fragment. A presenter is wired to that fragment with collection, news, home,
 * following and mission repositories plus the news id. The activity always finishes with RESULT_OK
 * and closes itself when a screen it started returns RESULT_OK.
 */
package com.sohu.auto.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.presenter.NewsPresenter;
import com.sohu.auto.news.repository.CollectionLocalNVDataSource;
import com.sohu.auto.news.repository.CollectionNVRepository;
import com.sohu.auto.news.repository.CollectionRemoteNVDataSource;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.HomeRepository;
import com.sohu.auto.news.repository.NewsRepository;
import com.sohu.auto.news.ui.fragment.NewsFragment;

@Route(path = "/news/textNewsDetail")
public class NewsActivity extends BaseActivity {

    @Autowired(name = "newsId")
    Long newsId;

    @Autowired(name = "isFromNotification")
    boolean isFromNotification;

    @Autowired(name = "pushMsgId")
    String pushMsgId;

    @Autowired(name = "source")
    Integer source;

    private CollectionNVRepository mCollectionRepository;
    private NewsFragment newsFragment;
    private NewsRepository mNewsRepository;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_news;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_news_activity_content;
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        super.initConfigBeforeSetContentView();
        StatusBarUtils.setStatusBarDark(this, false);
        StatusBarUtils.changeStatusBarColor(this, 0xFF000000);
    }

    @Override
    protected void onInitView() {
        // Fills the @Autowired fields below, which are read straight after.
        RouterManager.getInstance().inject(this);
        mCollectionRepository = CollectionNVRepository.getInstance(CollectionLocalNVDataSource.getInstance(this),
                CollectionRemoteNVDataSource.getInstance(this));
        mNewsRepository = NewsRepository.getInstance(this);
        Bundle data = new Bundle();
        // The boxed newsId and source are unboxed into the bundle. Injection always assigns both,
        // using 0 when the extra is missing.
        data.putLong("newsId", newsId);
        data.putBoolean("isFromNotification", isFromNotification);
        data.putString("pushMsgId", pushMsgId);
        data.putInt("source", source);
        newsFragment = (NewsFragment) getStoredFragment(NewsFragment.class, data);
        // The presenter gets the same fragment and newsId that the bundle carries. No reference to
        // it is kept here.
        new NewsPresenter(newsFragment,
                mCollectionRepository,
                mNewsRepository,
                HomeRepository.getInstance(this),
                new FollowingRepository(this),
                new MissionRepository(this),
                newsId);
        addFragment(newsFragment);
    }

    @Override
    public void finish() {
        // Always reports success to the caller, which pairs with onActivityResult so that a caller
        // of this same kind closes too.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a started screen, including another instance of this one, closes this
        // screen as well. A chain of them therefore unwinds back.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
