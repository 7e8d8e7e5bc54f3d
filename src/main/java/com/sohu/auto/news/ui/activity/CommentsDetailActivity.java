/*
 * Hosts the comment-detail screen at route /news/commentsDetail. It injects the routed ids, wires
 * a CommentDetailPresenter to a CommentsDetailFragment and a CommentRespository, then adds the
 * fragment. Closing passes through the fragment, which can hold it back.
 */
package com.sohu.auto.news.ui.activity;

import android.graphics.Color;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.presenter.CommentDetailPresenter;
import com.sohu.auto.news.repository.CommentRespository;
import com.sohu.auto.news.ui.fragment.CommentsDetailFragment;

@Route(path = "/news/commentsDetail")
public class CommentsDetailActivity extends BaseActivity {

    @Autowired(name = "commentsId")
    Long commentId;
    @Autowired(name = "clientId")
    int clientId;
    @Autowired(name = "topicId")
    long topicId;
    private CommentsDetailFragment mFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_comments_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_comments_content;
    }

    @Override
    protected void onInitView() {
        // Injection has to come first: the presenter below receives topicId, clientId and
        // commentId, and commentId is still null until the extras are copied in.
        RouterManager.getInstance().inject(this);
        CommentRespository respository = new CommentRespository(this);
        mFragment = CommentsDetailFragment.getInstance();
        new CommentDetailPresenter(mFragment, respository, topicId, clientId, commentId);
        addFragment(mFragment);
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        super.initConfigBeforeSetContentView();
        StatusBarUtils.setStatusBarDark(this, false);
        StatusBarUtils.changeStatusBarColor(this, Color.BLACK);
    }

    @Override
    public void finish() {
        // If the fragment's onBackPressed returns true, the close request is consumed and the
        // activity stays open. With no fragment yet, the activity finishes normally.
        if (mFragment == null || !mFragment.onBackPressed()) {
            super.finish();
        }
    }
}
