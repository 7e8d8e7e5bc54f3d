/*
 * Hosts either the membership-level page or the check-in page, chosen by an intent extra, and logs
 * an analytics event for the page shown. An ExperienceManager is created and destroyed along with
 * the activity. Layout, fragment container and view setup are supplied through base-class
 * overrides.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BaseActivity;
import com.sohu.auto.helpernew.experience.ExperienceManager;
import com.sohu.auto.helpernew.fragment.CheckInFragment;
import com.sohu.auto.helpernew.fragment.MyLevelFragment;
import com.sohu.auto.searchcar.utils.ActionbarUtils;
import com.umeng.analytics.MobclickAgent;

public class CheckInInfoActivity extends BaseActivity {
    /**
     * Intent extra key naming the page; its values are CHECK_IN_INFO_LEVEL or
     * CHECK_IN_INFO_CHECK_IN.
     */
    public static final String CHECK_IN_INFO_TO = "check_in_info_to";
    public static final String CHECK_IN_INFO_LEVEL = "level";
    public static final String CHECK_IN_INFO_CHECK_IN = "check_in";

    /**
     * Page addresses handed to the two fragments.
     */
    private static final String URL_CHECK_IN = "https://app.helper.example/wz/myself/check_in.html";
    private static final String URL_MY_LEVEL = "https://app.helper.example/wz/myself/assets.html";

    private ExperienceManager mExperienceManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExperienceManager = new ExperienceManager(this);
        // The manager follows the activity's lifetime and is released in onDestroy.
        mExperienceManager.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mExperienceManager.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_in;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_check_in_activity_content;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionbarUtils.setUpActionBar(this);

        // Precondition: the extra must be set, because equals is called on it. Any value other
        // than "level", "check_in" included, opens the check-in page.
        String to = getIntent().getStringExtra(CHECK_IN_INFO_TO);
        if (to.equals(CHECK_IN_INFO_LEVEL)) {
            MobclickAgent.onEvent(this, "WZ_Mine_Membership");
            addFragment(MyLevelFragment.newInstance(URL_MY_LEVEL, "我的等级"));
        } else {
            MobclickAgent.onEvent(this, "WZ_Mine_Sign_Details");
            addFragment(CheckInFragment.newInstance(URL_CHECK_IN, "签到", true));
        }
    }
}
