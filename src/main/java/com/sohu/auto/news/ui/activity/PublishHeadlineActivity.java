/*
 * Hosts the headline publishing fragment in a plain container and wires it to a presenter over an
 * MBlogRepository. The slide layout is turned off and the screen enters from the bottom before its
 * content is set. finish plays the matching bottom-out animation.
 */
package com.sohu.auto.news.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.news.R;
import com.sohu.auto.news.presenter.PublishHeadLinePresenter;
import com.sohu.auto.news.repository.MBlogRepository;
import com.sohu.auto.news.ui.fragment.PublishHeadLineFragment;

@Route(path = "/news/PublishHeadLine")
public class PublishHeadlineActivity extends BaseActivity {

    PublishHeadLineFragment mFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.container;
    }


    @Override
    protected void initConfigBeforeSetContentView() {
        super.initConfigBeforeSetContentView();
        setOpenSlideLayout(false);
        // Set during setup, before the content view, so the enter animation applies as the screen
        // opens.
        overridePendingTransition(R.anim.activity_bottom_in_anim, R.anim.activity_hold_anim);
    }

    @Override
    protected void onInitView() {
        mFragment = (PublishHeadLineFragment) getStoredFragment(PublishHeadLineFragment.class);
        new PublishHeadLinePresenter(mFragment, new MBlogRepository(this));

        addFragment(mFragment);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.activity_bottom_out_anim);
    }
}
