/*
 * Shows a car model's pictures as five swipeable pages (exterior, interior, space, chassis,
 * other), each a ModelPictureListFragment given its type, modelId and modelName as arguments.
 * onInitView resets the shared chosen trim id, injects the launch extras, binds the views and then
 * builds the pages, so injection must come before initAdapter reads the extras. A page-change
 * listener keeps mPageIndex, type and the title in step with the visible page, and
 * onChooseColorOrTrimEvent pushes a chosen trim or color into the fragment at mPageIndex. The
 * interior page can ask for a landscape full-screen VR view, which the back key or the view's exit
 * callback removes.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.widget.EffectTabLayout;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.event.ChooseColorOrTrimEvent;
import com.sohu.auto.searchcar.ui.adapter.SearchFragmentPageAdapter;
import com.sohu.auto.searchcar.ui.fragment.grand.ModelPictureListFragment;
import com.sohu.auto.searchcar.ui.widget.VRFullscreenView;
import com.sohu.auto.searchcar.utils.DataUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/searchCar/ModelPictureList")
public class ModelPictureListActivity extends BaseActivity {
    private ViewGroup mRootView;
    private VRFullscreenView mVrView;
    private ImageView ivBack;
    private TextView tvTitle;
    //车身分类
    private EffectTabLayout hsvYearCategory;
    private ViewPager vpPicContent;
    /**
     * Category codes handed to each fragment as its "type" argument; type holds the code of the
     * visible page and picks the branch in onChooseColorOrTrimEvent. Page order is outer, inner,
     * space, chassis, others, so position 2 uses TYPE_SPACE even though its code is larger than
     * TYPE_CHASSIS.
     */
    public static final Integer TYPE_OUTER = 1000;  //外观
    public static final Integer TYPE_INNER = 2000;  //内饰
    public static final Integer TYPE_SPACE = 4000;   //空间
    public static final Integer TYPE_CHASSIS = 3000; //底盘动力
    public static final Integer TYPE_OTHERS = 9000; //其他

    private SearchFragmentPageAdapter mAdapter;
    /**
     * Read from the launch intent's extras of the same names by the Autowired injector, and must
     * be set before initFragments copies them into the fragment bundles.
     */
    @Autowired(name = "modelId")
    int modelId;
    @Autowired(name = "modelName")
    String modelName;
    @Autowired(name = "vrId")
    int vrId;
    @Autowired(name = "isShowVR")
    boolean isShowVR;
    private TextView tvSelectTrimColor;
    /**
     * Pages in tab order; mPageIndex indexes into this list, so its order must match the category
     * titles built in initAdapter.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_model_picture_list;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Builds the five pages and wires the tab strip to the pager; titles are added in the same
     * order as mFragments so each tab labels its own page.
     */
    private void initAdapter() {
        ArrayList<String> categories = new ArrayList<>();
        categories.add("外观");
        categories.add("内饰");
        categories.add("空间");
        categories.add("底盘动力");
        categories.add("其他");

        initFragments();
        mAdapter = new SearchFragmentPageAdapter(getSupportFragmentManager(), mFragments, categories);
        vpPicContent.setAdapter(mAdapter);
        hsvYearCategory.setViewPager(vpPicContent);
        // Keeps up to three pages on each side of the current one alive, so from page 0 pages 1 to
        // 3 keep their loaded state while page 4 may be destroyed.
        vpPicContent.setOffscreenPageLimit(3);
        vpPicContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // mPageIndex is what the trim button and onChooseColorOrTrimEvent use to find the
                // fragment to act on.
                mPageIndex = position;
                // Position 4 is the other page, which offers no trim or color choice, so the
                // button is hidden and the title falls back to the model name; pages 0 to 3 show
                // the last chosen trim name if there is one.
                if (position == 4) {
                    tvSelectTrimColor.setVisibility(View.GONE);
                    tvTitle.setText(modelName);
                } else {
                    tvSelectTrimColor.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mTrimName))
                        tvTitle.setText(mTrimName);
                    else
                        tvTitle.setText(modelName);
                }
                // There is no case for position 4, so type keeps the previous page's code there;
                // onChooseColorOrTrimEvent returns early on that page, so that value is not used.
                switch (position) {
                    case 0:
                        type = TYPE_OUTER;
                        break;
                    case 1:
                        type = TYPE_INNER;
                        break;
                    case 2:
                        type = TYPE_SPACE;
                        break;
                    case 3:
                        type = TYPE_CHASSIS;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initFragments() {
        ModelPictureListFragment fragmentOuter = new ModelPictureListFragment();//外观
        Bundle bundle = new Bundle();
        bundle.putInt("type", TYPE_OUTER);
        bundle.putInt("modelId", modelId);
        bundle.putString("modelName", modelName);
        fragmentOuter.setArguments(bundle);

        ModelPictureListFragment fragmentInner = new ModelPictureListFragment();//内饰
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", TYPE_INNER);
        bundle1.putInt("modelId", modelId);
        bundle1.putString("modelName", modelName);
        // Only the interior fragment receives vrId and the VR callback, so full-screen VR can only
        // be opened from that page.
        bundle1.putInt("vrId", vrId);
        fragmentInner.setArguments(bundle1);
        fragmentInner.setVRCallback(() -> handleVRFullScreen());

        ModelPictureListFragment fragmentSpace = new ModelPictureListFragment();//空间
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", TYPE_SPACE);
        bundle2.putInt("modelId", modelId);
        bundle2.putString("modelName", modelName);
        fragmentSpace.setArguments(bundle2);

        ModelPictureListFragment fragmentChassis = new ModelPictureListFragment();//底盘动力
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", TYPE_CHASSIS);
        bundle3.putInt("modelId", modelId);
        bundle3.putString("modelName", modelName);
        fragmentChassis.setArguments(bundle3);

        ModelPictureListFragment fragmentOthers = new ModelPictureListFragment();//其他
        Bundle bundle4 = new Bundle();
        bundle4.putInt("type", TYPE_OTHERS);
        bundle4.putInt("modelId", modelId);
        bundle4.putString("modelName", modelName);
        fragmentOthers.setArguments(bundle4);

        // Added in the same order as the category titles and the position checks in
        // onPageSelected.
        mFragments.add(fragmentOuter);
        mFragments.add(fragmentInner);
        mFragments.add(fragmentSpace);
        mFragments.add(fragmentChassis);
        mFragments.add(fragmentOthers);
    }

    @Override
    protected void onInitView() {
        // Reset to 0 before the pages are built, so the screen starts with no chosen trim.
        DataUtils.chosenTrimId = 0;
        // Must run before the title is set and initAdapter runs, because both read modelName,
        // modelId and vrId from the injected fields.
        RouterManager.getInstance().inject(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        hsvYearCategory = (EffectTabLayout) findViewById(R.id.hsv_year_style);//车身样式分类
        vpPicContent = (ViewPager) findViewById(R.id.vp_pic_content);//图片详情展示
        tvSelectTrimColor = (TextView)this.findViewById(R.id.tv_select_type_color);

        // The window's content container, passed to showVrFullScreen as the parent for the VR
        // view.
        mRootView = (ViewGroup)this.getWindow().findViewById(android.R.id.content);
        tvTitle.setText(modelName);
        initAdapter();
        initListener();
        // Opens the interior page directly; because the page-change listener was added in
        // initAdapter, it runs and sets mPageIndex to 1 and type to TYPE_INNER.
        if (isShowVR) {
            vpPicContent.setCurrentItem(1);
        }
    }

    /**
     * mPageIndex mirrors the pager's current page and starts at 0; mTrimName holds the last
     * non-empty trim name so the title can be restored when returning to pages 0 to 3.
     */
    private int mPageIndex;
    private String mTrimName = "";

    private void initListener() {
        ivBack.setOnClickListener(v -> {
            umengStat("Back");
            finish();
        });

        // Delegates to the fragment of the visible page, found by mPageIndex.
        tvSelectTrimColor.setOnClickListener(v -> {
            umengStat("Choose_condition");
            //跳转到 颜色规格选择页面
            ((ModelPictureListFragment) mFragments.get(mPageIndex)).toChooseColorOrTrimActivity();
        });
    }


    /**
     * Toggles VR mode: when landscape is not yet requested it switches to landscape, creates the
     * VR view if there is none, hides the status bar and shows the view for vrId in the content
     * root; otherwise it leaves VR mode.
     */
    private void handleVRFullScreen() {
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if(mVrView == null) {
                // Built on the application context with an exit callback and dropped again in
                // removeVRFullScreen, so each entry into VR creates a fresh view.
                mVrView = new VRFullscreenView(getApplicationContext());
                mVrView.setExitCallback(() -> removeVRFullScreen());
            }

            if(mVrView != null) {
                hideStatusBar();
                mVrView.showVrFullScreen(vrId, mRootView);
            }
        } else {
            removeVRFullScreen();
        }
    }
    private void showStatusBar() {
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        // Clears only the FLAG_FULLSCREEN bit and keeps the other window flags; hideStatusBar sets
        // the same bit.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setAttributes(attrs);
    }

    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        attrs.flags |=  WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(attrs);
    }

    /**
     * Does nothing unless a VR view exists and landscape is requested. Otherwise it restores
     * portrait, destroys the view, brings back the status bar and clears mVrView, which also lets
     * onBackPressed close the screen next time.
     */
    private void removeVRFullScreen() {
        if(mVrView != null && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVrView.destroyView();
            showStatusBar();
            mVrView = null;
        }
    }
    @Override
    public void onBackPressed() {
        // While a VR view exists, back leaves VR mode instead of closing the screen.
        if(mVrView != null) {
            removeVRFullScreen();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Starts as TYPE_OUTER to match page 0 before any page change is reported.
     */
    private int type = ModelPictureListActivity.TYPE_OUTER;

    private HashMap<String, String> mUmengMap = new HashMap<>();
    /**
     * Sends a "Car_Pictures" analytics event; the map is reused and cleared first, so each event
     * carries only the Type key with the given value.
     */
    private void umengStat(String value) {
        mUmengMap.clear();
        mUmengMap.put("Type", value);
        MobclickAgent.onEvent(getApplicationContext(), "Car_Pictures", mUmengMap);
    }


    /**
     * Delivered on the main thread because it updates views. Ignored on page 4, which has no trim
     * or color choice, and for a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseColorOrTrimEvent(ChooseColorOrTrimEvent chooseColorOrTrimEvent) {
        if (mPageIndex >= 4 || chooseColorOrTrimEvent == null)
            return;

        // An empty trim name means no trim is chosen, so the title returns to the model name and
        // the remembered name is cleared.
        if (!TextUtils.isEmpty(chooseColorOrTrimEvent.trimName)) {
            tvTitle.setText(chooseColorOrTrimEvent.trimName);
            mTrimName = chooseColorOrTrimEvent.trimName;
        } else {
            tvTitle.setText(modelName);
            mTrimName = "";
        }
        Integer chosenTrimId = chooseColorOrTrimEvent.trimId;
        Integer chosenColorId = chooseColorOrTrimEvent.colorId;

        // Stored in the shared static before the visible fragment is updated.
        DataUtils.chosenTrimId = chosenTrimId;

        ((ModelPictureListFragment) mFragments.get(mPageIndex)).updateTrimId(chosenTrimId);
        //更新规格id，
        if(type == ModelPictureListActivity.TYPE_OUTER || type == ModelPictureListActivity.TYPE_INNER){
            //外观或内饰
            ((ModelPictureListFragment) mFragments.get(mPageIndex)).updateColorId(chosenColorId);

            // Exterior and interior pages filter by both trim and color. When both ids are 0 the
            // fragment reloads every color and trim; otherwise it rebuilds its tab from
            // resultTrimIds. Comparing the Integer ids with 0 unboxes them, so a null id would
            // throw NullPointerException.
            if (chosenColorId == 0 && chosenTrimId == 0) {
                ((ModelPictureListFragment) mFragments.get(mPageIndex)).getAllColorAllTrimIds();
            } else {
                //刷新子Tab
                ((ModelPictureListFragment) mFragments.get(mPageIndex)).refreshOutSideTab(chooseColorOrTrimEvent.resultTrimIds);
            }
        }else{
            // The other pages filter by trim only, so the color id is ignored here and a trim id
            // of 0 reloads everything.
            if (chosenTrimId == 0) {
                ((ModelPictureListFragment) mFragments.get(mPageIndex)).getAllColorAllTrimIds();
            } else {
                //刷新子Tab
                ((ModelPictureListFragment) mFragments.get(mPageIndex)).refreshSpaceTab(chooseColorOrTrimEvent.resultTrimIds);
            }
        }
    }

}
