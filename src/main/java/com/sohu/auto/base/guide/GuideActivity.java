/*
 * Shows a three-page swipeable guide and leaves for the main screen when the enjoy control on any
 * page is tapped. onInitView inflates the three page layouts, wires their click handlers, gives
 * them to a ViewPager through a fixed-list adapter, and marks the guide as shown in the session.
 * Back steps one page toward the first instead of closing the screen, and finish plays a
 * bottom-out exit animation.
 */
package com.sohu.auto.base.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.R;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;

import java.util.ArrayList;

@Route(path = "/base/GuideActivity")
public class GuideActivity extends BaseActivity
{
    private ViewPager viewPager;
    private ViewGroup vgGuideOne, vgGuideTwo, vgGuideThree;
    private TextView tvEnjoyOne, tvEnjoyTwo;
    private Button btnEnjoy;

    /**
     * Adapter over a fixed list of prebuilt pages. Each page object is the view itself, so
     * isViewFromObject is an identity check, and instantiate and destroy only attach and detach
     * the same views rather than creating new ones.
     */
    private static class MyPagerAdapter extends PagerAdapter {
        private ArrayList<ViewGroup> mItems;

        public MyPagerAdapter(ArrayList<ViewGroup> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mItems.get(position));
            return mItems.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mItems.get(position));
        }
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.invite_guide;
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        // Slide-to-close is turned off before the base configuration runs.
        setOpenSlideLayout(false);//关闭侧滑
        super.initConfigBeforeSetContentView();
    }

    @Override
    protected void onInitView() {
        LayoutInflater lf = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        // Pages are inflated with no parent because the adapter adds them to the pager later. Each
        // page keeps one view instance for the life of the activity.
        vgGuideOne = (ViewGroup) lf.inflate(R.layout.invite_guide_item_one, null);
        vgGuideTwo = (ViewGroup) lf.inflate(R.layout.invite_guide_item_two, null);
        vgGuideThree = (ViewGroup) lf.inflate(R.layout.invite_guide_item_three, null);

        tvEnjoyOne = (TextView) vgGuideOne.findViewById(R.id.tv_guide_one_enjoy);
        tvEnjoyTwo = (TextView) vgGuideTwo.findViewById(R.id.tv_guide_two_enjoy);
        btnEnjoy = (Button) vgGuideThree.findViewById(R.id.btn_guide_three_enjoy);
        tvEnjoyOne.setOnClickListener(v -> {
            toMainActivity();
        });
        tvEnjoyTwo.setOnClickListener(v -> {
            toMainActivity();
        });
        btnEnjoy.setOnClickListener(v -> {
            toMainActivity();
        });


        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        initViewPager();
        // The guide is marked as shown as soon as it is built, not when the user leaves it.
        Session.getInstance().setInviteGuideShowed();
    }

    private void initViewPager() {
        ArrayList<ViewGroup> items = new ArrayList<>();
        items.add(vgGuideOne);
        items.add(vgGuideTwo);
        items.add(vgGuideThree);
        viewPager.setAdapter(new MyPagerAdapter(items));
    }

    private void toMainActivity() {
        // Calling finish after the route start removes the guide from the back stack. The
        // overridden finish also applies the exit animation.
        RouterManager.getInstance().startActivity("/main/MainActivity");
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes the guide. On index 2 it animates to index
        // 1, and on index 0 it does nothing.
        if (viewPager != null) {
            int current = viewPager.getCurrentItem();
            if (current > 0) {
                viewPager.setCurrentItem(current - 1, true);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The 0 means no enter animation for the screen shown next. It runs right after
        // super.finish so the guide leaves with the bottom-out animation.
        overridePendingTransition(0, R.anim.activity_bottom_out_anim);
    }
}
