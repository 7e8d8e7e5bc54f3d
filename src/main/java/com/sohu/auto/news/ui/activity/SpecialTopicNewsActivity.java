/*
 * Shows a special-topic page: a collapsing header with cover, title and lead text, and a tab strip
 * with one topic fragment per tab. onInitView finds the views, sets up the app-bar listener and
 * scrim animator in initEvents and hides the tabs. It then builds a presenter from the "topicId"
 * extra and starts it, and that presenter feeds showTopDetail and showTabDetail. As the app bar
 * scrolls, a three-state machine fades the toolbar background between alpha 0 and 255, swaps the
 * back icon between white and black, and shows the title in the toolbar only when collapsed. The
 * pixel threshold from initEvents also sets the collapsing layout's own scrim trigger, which is
 * reapplied after layout in onStart and after the details load.
 */
package com.sohu.auto.news.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.SpecialTopicDetailContract;
import com.sohu.auto.news.entity.SpecialTopicDetailModel;
import com.sohu.auto.news.presenter.SpecialTopicDetailPresenter;
import com.sohu.auto.news.repository.HomeRepository;
import com.sohu.auto.news.ui.fragment.SpecialTopicTabFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情页
 */
public class SpecialTopicNewsActivity extends BaseActivity implements SpecialTopicDetailContract.SpecialTopicDetailView {
    private ViewPager mViewPager;
    private AppBarLayout mAppBar;
    private ImageView mCoverIv;
    private TabLayout mTab;
    private TextView mNameTv;
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    private Toolbar mToolbar;
    private ImageView mLeftIv;
    private CollapsingToolbarLayout mToolbarLayout;
    private int mHeightStatusBar;
    /**
     * Scroll distance in pixels past which the header counts as collapsed: 220dp minus the status
     * bar minus 48dp. At density 3 with a 75px status bar this is 660 - 75 - 144 = 441.
     */
    private int mScrimVisibleHeightTrigger;
    private SpecialTopicDetailContract.SpecialTopicPresenter mPresenter;
    private LinearLayout mDescriptionLl;
    private TextView mDescTv;
    private TextView mTitleTv;
    private String mTopicId;
    private static final String TOPIC_ID = "topicId";

    /**
     * Last alpha written to the toolbar background, so a new fade starts from wherever the
     * previous one stopped.
     */
    private int mScrimAlpha;
    private ValueAnimator mScrimAnimator;
    /**
     * Holds one of the three COLLAPSING_STATE values. The offset listener acts only when the state
     * changes, so the many offset callbacks during a scroll do not restart the fade on every
     * frame.
     */
    private int mAppBarState;
    private final int COLLAPSING_STATE_EXPANDED = 1;
    private final int COLLAPSING_STATE_COLLAPSED = 2;
    private final int COLLAPSING_STATE_INTERMEDIATE = 3;

    /**
     * Builds the launch intent; onInitView reads the id back under the same TOPIC_ID key.
     */
    public static Intent getTopicIntent(Context context, String topicId) {
        Intent intent = new Intent(context, SpecialTopicNewsActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_topic_news;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
        mCoverIv = (ImageView) findViewById(R.id.iv_cover);
        mTab = (TabLayout) findViewById(R.id.tl_topic);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLeftIv = (ImageView) findViewById(R.id.iv_default_left);
        mToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mDescriptionLl = (LinearLayout) findViewById(R.id.ll_description);
        mDescTv = (TextView) findViewById(R.id.tv_description);
        mTitleTv = (TextView) findViewById(R.id.tv_title);

        initEvents();

        // Tabs stay hidden until showTabDetail receives tab data.
        hideTabDetail();

        mTopicId = getIntent().getStringExtra(TOPIC_ID);
        mPresenter = new SpecialTopicDetailPresenter(this, HomeRepository.getInstance(this), mTopicId);
        mPresenter.start();
    }

    private void initEvents() {
        mHeightStatusBar = getStatusBarHeight(this);
        mLeftIv.setOnClickListener(v -> finish());
        mScrimVisibleHeightTrigger = DeviceInfo.dip2px(this, 220) - mHeightStatusBar
                - DeviceInfo.dip2px(this, 48);
        // Because the state starts as intermediate, the first callback at offset 0 still runs the
        // expanded branch and sets the white icon.
        mAppBarState = COLLAPSING_STATE_INTERMEDIATE;
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (mAppBarState != COLLAPSING_STATE_EXPANDED) {
                        mAppBarState = COLLAPSING_STATE_EXPANDED;
                        mNameTv.setText("");
                        animateScrim(0);
                        // 返回按钮变白
                        mLeftIv.setImageResource(R.drawable.v_system_back_w);
                    }
                } else if (Math.abs(verticalOffset) > mScrimVisibleHeightTrigger) {
                    if (mAppBarState != COLLAPSING_STATE_COLLAPSED) {
                        // Copies the header title into the toolbar name, or blanks the name when
                        // no title has loaded yet.
                        if (!TextUtils.isEmpty(mTitleTv.getText().toString())) {
                            mNameTv.setText(mTitleTv.getText());
                        } else {
                            mNameTv.setText("");
                        }
                        animateScrim(255);
                        mAppBarState = COLLAPSING_STATE_COLLAPSED;
                        // 返回按钮变黑
                        mLeftIv.setImageResource(R.drawable.v_system_back_b);
                    }
                } else {
                    if (mAppBarState != COLLAPSING_STATE_INTERMEDIATE) {
                        // Only the collapsed state shows a name, so it needs clearing here; coming
                        // from expanded it is already blank.
                        if (mAppBarState == COLLAPSING_STATE_COLLAPSED) {
                            mNameTv.setText("");
                        }
                        animateScrim(0);
                        mLeftIv.setImageResource(R.drawable.v_system_back_w);
                        mAppBarState = COLLAPSING_STATE_INTERMEDIATE;
                    }
                }
            }
        });

        mScrimAnimator = new ValueAnimator();
        mScrimAnimator.setDuration(mToolbarLayout.getScrimAnimationDuration());
        mScrimAnimator.setInterpolator(new FastOutLinearInInterpolator());
        mScrimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrimAlpha = (int) animation.getAnimatedValue();
                mToolbar.getBackground().setAlpha(mScrimAlpha);
            }
        });
    }

    private void animateScrim(int targetAlpha) {
        if (mScrimAnimator.isRunning()) {
            // Cancelling first lets a reversal mid-fade restart from the current mScrimAlpha
            // rather than from the old start value.
            mScrimAnimator.cancel();
        }
        mScrimAnimator.setIntValues(mScrimAlpha, targetAlpha);
        mScrimAnimator.start();
    }

    /**
     * Starts from a 25dp default and replaces it with the platform's status_bar_height dimension,
     * looked up by reflection. Any exception during the lookup leaves the default in place.
     */
    public static int getStatusBarHeight(Context context) {
        int result = DeviceInfo.dip2px(context, 25);
        try {
            //获取status_bar_height资源的ID
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateScrimVisibleHeightTrigger();
    }

    @Override
    public void setPresenter(SpecialTopicDetailContract.SpecialTopicPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showTopDetail(SpecialTopicDetailModel detailModel) {
        mDescTv.setText(detailModel.getLead());
        mTitleTv.setText(detailModel.getHeadline());
        ImageLoadUtils.load(this, detailModel.getCover(), mCoverIv);
        updateScrimVisibleHeightTrigger();
    }

    private void updateScrimVisibleHeightTrigger() {
        // Posted so the height is read after layout. With a laid-out height of 660px and a
        // threshold of 441, the layout's own trigger becomes 219.
        mToolbarLayout.post(new Runnable() {
            @Override
            public void run() {
                mToolbarLayout.setScrimVisibleHeightTrigger(
                        mToolbarLayout.getHeight() - mScrimVisibleHeightTrigger);
            }
        });
    }

    @Override
    public void showTabDetail(List<SpecialTopicDetailModel.TopicTabModel> group_list) {
        mViewPager.setVisibility(View.VISIBLE);
        mTab.setVisibility(View.VISIBLE);

        mFragments.clear();
        for (int i = 0; i < group_list.size(); i++) {
            mFragments.add(SpecialTopicTabFragment.newInstance(group_list.get(i)));
        }
        // A limit equal to the page count keeps every tab fragment alive rather than recreating
        // pages on swipe.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // The adapter shares mFragments, which was built from the same group_list, so getItem and
        // getCount agree on size.
        mViewPager.setAdapter(new TopicPageAdapter(group_list, mFragments, getSupportFragmentManager()));
        mTab.setupWithViewPager(mViewPager);
    }

    @Override
    public void hideTabDetail() {
        mViewPager.setVisibility(View.GONE);
        mTab.setVisibility(View.GONE);
    }

    private static class TopicPageAdapter extends FragmentPagerAdapter {
        private List<SpecialTopicDetailModel.TopicTabModel> mTabModels;
        private List<BaseFragment> mFragments;

        public TopicPageAdapter(List<SpecialTopicDetailModel.TopicTabModel> tabModels,
                                List<BaseFragment> fragments, FragmentManager fm) {
            super(fm);
            mTabModels = tabModels;
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null tab list yields zero pages.
            return mTabModels == null ? 0 : mTabModels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabModels.get(position).getName();
        }
    }
}
