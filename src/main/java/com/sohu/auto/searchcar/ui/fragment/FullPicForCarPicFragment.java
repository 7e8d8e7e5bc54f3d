/*
 * Shows car pictures full screen in a swipeable pager, split into four category lists that the
 * user switches with the tabs or by swiping past either end of a list. The newInstance arguments
 * choose the path: with from 0 the lists are seeded from a passed page response and the presenter
 * is asked for per-category totals; with from 1 the presenter is asked for a picture group by id.
 * Presenter callbacks (setAdapter, setTotalCount, refreshSuccess) merge pages into the lists
 * through constuctData and redraw through updateUI, and the adapter's need-more callback requests
 * the next or previous 18-picture page. mIndex counts from the start of the whole category while
 * mCurrentPosition counts within the loaded list; share and save act on the adapter item at
 * mCurrentPosition. setPresenter has to be called before onInitView, or no data is requested and
 * no listener or handler is set up.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageUtils;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.base.widget.PhotoViewPager;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.CarPicDetailContract;
import com.sohu.auto.searchcar.entity.CarPic;
import com.sohu.auto.searchcar.entity.CarPicCountResponse;
import com.sohu.auto.searchcar.entity.CarPicResponse;
import com.sohu.auto.searchcar.ui.adapter.CarPicViewPagerAdapter;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;

import uk.co.senab.photoview.PhotoView;

/**
 * 车型库
 */
public class FullPicForCarPicFragment extends BaseFragmentSearchCar implements View.OnClickListener, CarPicDetailContract.IView {
    private static final String TAG = "PicForCarPicFragment";
    /**
     * Page size used to turn an absolute index into a page number and an in-list offset; for index
     * 40 the page starts at 36, the 1-based page number is 3 and the offset is 4.
     */
    private final int PIC_NUM_PER_PAGE = 18;// 每页加载图片数
    /**
     * Read from resources when the class is first loaded, so the application instance must already
     * exist; its order (0 exterior, 1 interior, 2 chassis, 3 others) is the same order used by
     * mDataSourceArray, mCount and mResId.
     */
    public static final String[] PIC_TYPE = BaseApplication.getBaseApplication().getResources().getStringArray(R.array.car_pic_type);
    /**
     * These three codes go to the presenter with each page request and come back into setAdapter
     * and constuctData to decide whether the page is appended or prepended.
     */
    public static final int NEED_NEXT_PAGE = 0x0100;// 往后翻页
    public static final int NEED_PRE_PAGE = 0x0101;// 往前翻页
    public static final int NEED_PAGE_COUNT = 0x0102;// 初始化数据时需要请求分页总数
    /**
     * Message codes posted by the save thread and turned into toasts by MyHandler.
     */
    public static final int DOWNLOAD_SUCCESS = 0;// 图片下载成功
    public static final int DOWNLOAD_FAILED = 1;// 图片下载失败
    public static final int DOWNLOAD_REPEATED = 2;// 该图片已下载

    protected SHAutoActionbar shActionbar;
    protected LinearLayout llCarTypeSection; // 按照类型进行查看图片
    protected LinearLayout llCarOpSection; // 图片操作(分享和下载)
    protected PhotoViewPager pvpDetail;
    private TextView tvCarTypeOutside;// 车型外观
    private TextView tvCarTypeInside;// 车型内饰
    private TextView tvCarTypeChasis;// 车型底盘
    private TextView tvCarTypeOthers;// 车型其他
    private TextView tvPicDetail;// 图片详情
    private TextView tvCarGetLowPrice;// 我要底价
    private TextView tvCarGuidePriceValue;// 厂商指导价

    private TextView tvDescription;// 图片描述

    private Bitmap mBitmap;//用来保存的bitmap
    /**
     * Synchronized because the save thread reads it and the save callback adds to it; ids are kept
     * only for the life of this fragment.
     */
    private final Set<Long> mSavedPicIds = Collections.synchronizedSet(new HashSet<Long>());//本次已保存的图片id
    /**
     * Index inside the list the adapter currently holds, which differs from mIndex whenever
     * earlier pages of the category are not loaded.
     */
    private int mCurrentPosition;// 当前展示第几个viewpager

    private CarPicResponse mCarPicListResponse; //图库列表页数据
    private CarPic mParam; //图库列表页，当前点击的大图
    private long mGroupId;//图片合集的位置
    private int from;//从哪个页面进入的，0是从图库进入的，1是从图片合集进入的
    /**
     * Absolute index of the shown picture in its whole category; it moves with page changes, is
     * reset to 0 on a tab switch and feeds the title and the page numbers for paging.
     */
    private int mIndex;// 指定所在图片位置

    private CarPicViewPagerAdapter mPicAdapter;
    public MyHandler mHandler;

    private CarPicDetailContract.IPresenter mIPresenter;
    private ShareContent mShareContent; // 分享数据
    /**
     * Read in onResume, where a successful share is reported once.
     */
    private boolean isShareSuccess; // 用来判断是否分享了，分享完调接口


    /**
     * *****************************标志分类*****************************
     */
    private int[] mCount = new int[]{0, 0, 0, 0};
    /**
     * Maps a category index to its tab view id; indexOfValue gives the reverse lookup from a
     * clicked view id back to the index.
     */
    private SparseIntArray mResId = new SparseIntArray();
    /**
     * Holds references to the four lists below in PIC_TYPE order, so a category index picks its
     * list directly.
     */
    private ArrayList<ArrayList<CarPic>> mDataSourceArray = new ArrayList<>();
    private int mCurrentFlagTypeIndex = 0;//类型的index

    private ArrayList<CarPic> mOutsideList = new ArrayList<>();//外观
    private ArrayList<CarPic> mInsideList = new ArrayList<>();//内饰
    private ArrayList<CarPic> mOthersList = new ArrayList<>();//其他
    private ArrayList<CarPic> mChasiesList = new ArrayList<>();//底盘

    /**
     * Absolute index of the first loaded picture in each category; a non-zero value means earlier
     * pages are missing, so switching to that tab reloads it from the start.
     */
    private int[] mMinLoadedIndexList = new int[]{0, 0, 0, 0};
    /**
     * Set while a tab refresh is pending so repeated taps do not start a second request; cleared
     * in refreshSuccess.
     */
    private boolean isRefreshing = false;

    public FullPicForCarPicFragment() {
    }


    /**
     * The picture and the list response are stored with putSerializable, so both types must be
     * Serializable; index is the absolute position in the category.
     */
    public static FullPicForCarPicFragment newInstance(int index, CarPic param, CarPicResponse carPicListResponse, long mGroupId, int from) {
        FullPicForCarPicFragment fragment = new FullPicForCarPicFragment();
        Bundle args = new Bundle();
        args.putInt("position", index);
        args.putSerializable("param", param);
        args.putSerializable("carPicListResponse", carPicListResponse);
        args.putLong("groupId", mGroupId);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_car_full_pic;
    }

    @Override
    protected void onInitView() {
        // Arguments are read and the lists built before the views and adapter exist, so updateUI
        // below has data to show.
        initDataFromIntent();
        initView(rootView);
        // Keeps two pages on each side of the current one alive.
        pvpDetail.setOffscreenPageLimit(2);//多缓存页面数量
        mPicAdapter = new CarPicViewPagerAdapter(getActivity());
        pvpDetail.setAdapter(mPicAdapter);
        shActionbar.setBackgroundColor(getResources().getColor(R.color.black_50));
        if (null != mIPresenter) {
            // On the gallery path the passed page is shown at once; the title is written only when
            // setTotalCount delivers the totals.
            if (from == 0) {
                updateUI();
                mIPresenter.getConditionPicsTotalCount(mParam, PIC_TYPE);//第一次接口
            } else if (from == 1) {
                // The detail button is only made visible on the group path.
                tvPicDetail.setVisibility(View.VISIBLE);
                mIPresenter.getPicFromGroup(mGroupId);
            }
            // The handler is created on the main thread, and the listeners that can start a save
            // are attached only after it exists.
            mHandler = new MyHandler(getActivity());
            setListener();
        }
    }


    /**
     * 从intent中获取数据
     */
    private void initDataFromIntent() {
        if (getArguments() != null) {
            mIndex = getArguments().getInt("position");
            mParam = (CarPic) getArguments().getSerializable("param");
            mCarPicListResponse = (CarPicResponse) getArguments().getSerializable("carPicListResponse");
            mGroupId = getArguments().getLong("groupId");
            from=getArguments().getInt("from");
            // Offset of the picture within the page the passed response covers, i.e. mIndex modulo
            // 18; for mIndex 40 this gives 4.
            mCurrentPosition = mIndex - mIndex / PIC_NUM_PER_PAGE * PIC_NUM_PER_PAGE;
        }
        // The gallery path needs a non-null picture argument; if its flagType matches no PIC_TYPE
        // entry, the category stays 0 and its offset stays 0.
        if (from==0){
            //遍历查找当前类型的index
            for (int i = 0; i < PIC_TYPE.length; i++) {
                if (PIC_TYPE[i].equals(mParam.flagType)) {
                    mCurrentFlagTypeIndex = i;
                    mMinLoadedIndexList[i] = mIndex / PIC_NUM_PER_PAGE * PIC_NUM_PER_PAGE;//初始化第一次加载数据的偏移量
                    break;
                }
            }
            // The lists are filled before mDataSourceArray is built, which works because the array
            // stores references to these same list objects.
            constuctData(mCarPicListResponse, NEED_PAGE_COUNT);//第一次构造数据
        }else {
            // The group path has no picture argument, so an empty one is created for the flagType
            // assignments made later.
            mParam=new CarPic();
        }

        // Cleared first so a repeated call does not add the four lists twice.
        mDataSourceArray.clear();
        mDataSourceArray.add(mOutsideList);
        mDataSourceArray.add(mInsideList);
        mDataSourceArray.add(mChasiesList);
        mDataSourceArray.add(mOthersList);
        mResId.put(0, R.id.car_type_outside);
        mResId.put(1, R.id.car_type_inside);
        mResId.put(2, R.id.car_type_chasis);
        mResId.put(3, R.id.car_type_others);

    }

    private void setListener() {
        tvPicDetail.setOnClickListener(this);
        tvCarGetLowPrice.setOnClickListener(this);
        tvCarTypeOutside.setOnClickListener(this);
        tvCarTypeInside.setOnClickListener(this);
        tvCarTypeChasis.setOnClickListener(this);
        tvCarTypeOthers.setOnClickListener(this);

        // The first right image opens sharing; the second saves the current picture, only when a
        // network is available.
        shActionbar.setListener(new SHAutoActionbar.ActionBarListener() {
            @Override
            public void onEvent(SHAutoActionbar.ActionBarEvent event) {
                if (event == SHAutoActionbar.ActionBarEvent.RIGHT_IMG_CLICK) {
                    share();
                } else if (event == SHAutoActionbar.ActionBarEvent.RIGHT_IMG_CLICK1) {
                    boolean isOpenNetwork = DeviceInfo.isNetworkAvailable(getActivity());
                    if (isOpenNetwork) {
                        getAndSavePic();
                    } else {
                        ToastUtils.ShowCenter(getActivity(), "请检查您的网络");
                    }

                }
            }
        });
        // Turns a long horizontal swipe at the first or last picture into a tab change; the start
        // coordinates come from fields the pager records, not from ACTION_DOWN here.
        pvpDetail.setOnTouchListener(new View.OnTouchListener() {

            float startX, endX, startY, endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                startX = pvpDetail.startX;
                startY = pvpDetail.startY;

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        WindowManager wm = (WindowManager) autoApp.getSystemService(Context.WINDOW_SERVICE);
                        Point outSize = new Point();
                        wm.getDefaultDisplay().getSize(outSize);
                        // The threshold is a quarter of the screen width; on a 1080 px screen a
                        // swipe of at least 270 px counts.
                        int width = outSize.x;

                        // At the last picture or in an empty category, a long left swipe moves to
                        // the next category, wrapping from 3 to 0.
                        if ((mCount[mCurrentFlagTypeIndex] == 0 || mIndex == (mCount[mCurrentFlagTypeIndex] - 1))
                                && startX - endX > 0 && startX - endX >= width / 4) {  //无图或最后一张，往左滑了1/4,滑到头了
                            onclick(mResId.get((mCurrentFlagTypeIndex + 1) % 4));
                            // Returning true consumes the event so the pager does not also handle
                            // this release.
                            return true;
                        }

                        if ((mCount[mCurrentFlagTypeIndex] == 0 || mIndex == 0)
                                && endX - startX > 0 && endX - startX >= width / 4) { //无图或第一张，往右滑了1/4,滑到头了
                            // Adding 4 keeps the modulo non-negative, so a right swipe from
                            // category 0 goes to category 3.
                            onclick(mResId.get((mCurrentFlagTypeIndex - 1 + 4) % 4));
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        // Page changes from the pager keep the image state, the absolute index and the position
        // title in step.
        pvpDetail.setViewChangeListener(new PhotoViewPager.ViewChangeListener() {
            @Override
            public void viewChange(boolean isSwipeLeft, boolean isSwipeRight) {
                int index = mCurrentPosition;
                // Restoring is skipped when mCurrentPosition is outside the adapter's range.
                if (index < 0 || index >= mPicAdapter.getCount()) {
                    return;
                }
                // Asks the adapter to restore the image at the current position when the view
                // changes.
                mPicAdapter.setImageViewRestore(index);
            }

            @Override
            public void getCurrentPageIndex(int current) {
                //上下滑动的index
                mIndex = mIndex + (current - mCurrentPosition);
                mCurrentPosition = current;
                if (mCount[mCurrentFlagTypeIndex] == 0) {
                    shActionbar.setTitle("0/0");
                } else {
                    shActionbar.setTitle((mIndex + 1) + "/" + mCount[mCurrentFlagTypeIndex]);
                }
            }
        });
        mPicAdapter.setOnVisbleClickListener(new CarPicViewPagerAdapter.OnVisibleClickListener() {
            @Override
            public void onVisibleClick() {
                if (llCarOpSection.getVisibility() == View.VISIBLE) {
                    llCarOpSection.setVisibility(View.INVISIBLE);
                    llCarTypeSection.setVisibility(View.INVISIBLE);
                    shActionbar.setVisibility(View.INVISIBLE);
                } else {
                    llCarOpSection.setVisibility(View.VISIBLE);
                    llCarTypeSection.setVisibility(View.VISIBLE);
                    shActionbar.setVisibility(View.VISIBLE);
                }
            }
        });
        // curPage is the 1-based page holding mIndex; the next page is curPage + 1 and the
        // previous one is only requested from page 2 up. flagType is set first so the presenter
        // fetches the category on screen.
        mPicAdapter.setOnNeedMorePicListener(type -> {
            int curPage = mIndex / PIC_NUM_PER_PAGE + 1;
            switch (type) {
                case NEED_NEXT_PAGE:
                    mParam.flagType = PIC_TYPE[mCurrentFlagTypeIndex];
                    mIPresenter.getMorePics(mParam, curPage + 1, NEED_NEXT_PAGE);
                    break;
                case NEED_PRE_PAGE:
                    if (curPage - 1 > 0) {
                        mParam.flagType = PIC_TYPE[mCurrentFlagTypeIndex];
                        mIPresenter.getMorePics(mParam, curPage - 1, NEED_PRE_PAGE);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 分享功能
     */
    public void share() {
        // Without a network only a toast is shown and no dialog opens.
        if (!DeviceInfo.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.toast_network_not_enable));
        } else {
            // Rebuilt on each share from the picture shown then. Its url
            // is also what onResume reports for the share mission.
            mShareContent = null;
            if (mShareContent == null) { // 为空
                String title = "车型实拍-示例车讯";
                // The title uses brand and model names only when both are present; the description
                // uses the picture name when present, otherwise a fixed text.
                if (!StringUtils.isNull(mPicAdapter.getItem(mCurrentPosition).rootBrandName) && !StringUtils.isNull(mPicAdapter.getItem(mCurrentPosition).modelName)) {
                    title = mPicAdapter.getItem(mCurrentPosition).rootBrandName + mPicAdapter.getItem(mCurrentPosition).modelName + "-车型实拍-示例车讯";
                }
                String description = "更多车型图片尽在示例车讯App!";
                if (!StringUtils.isNull(mPicAdapter.getItem(mCurrentPosition).picName)) {
                    description = mPicAdapter.getItem(mCurrentPosition).picName;
                }
                mShareContent = new ShareContent(
                        title,
                        mPicAdapter.getItem(mCurrentPosition).getShareCover(),
                        description,
                        "http://db.m.carpics.example/model_" + mPicAdapter.getItem(mCurrentPosition).modelId + "/m" + mPicAdapter.getItem(mCurrentPosition).id + ".shtml"
                );
            }
            if (mShareContent != null) {
                // id stays null when no item sits at the current position and is passed that way
                // to the dialog.
                Long id = null;
                if (mPicAdapter.getItem(mCurrentPosition) != null) {
                    id = mPicAdapter.getItem(mCurrentPosition).id;
                }
                ShareDialog.getInstance(getActivity(), "Picture", id, 20507).withShareContent(mShareContent).show();
            }
        }
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        // Chooses the list by mParam.flagType, highlights its tab and jumps to mCurrentPosition
        // without animation; a flagType matching no entry leaves the adapter's list as it was.
        if (PIC_TYPE[0].equals(mParam.flagType)) {
            resetTypeSectionState(R.id.car_type_outside);
            mPicAdapter.setList(mOutsideList);
            pvpDetail.setCurrentItem(mCurrentPosition, false);
        } else if (PIC_TYPE[1].equals(mParam.flagType)) {
            resetTypeSectionState(R.id.car_type_inside);
            mPicAdapter.setList(mInsideList);
            pvpDetail.setCurrentItem(mCurrentPosition, false);
        } else if (PIC_TYPE[2].equals(mParam.flagType)) {
            resetTypeSectionState(R.id.car_type_chasis);
            mPicAdapter.setList(mChasiesList);
            pvpDetail.setCurrentItem(mCurrentPosition, false);
        } else if (PIC_TYPE[3].equals(mParam.flagType)) {
            resetTypeSectionState(R.id.car_type_others);
            mPicAdapter.setList(mOthersList);
            pvpDetail.setCurrentItem(mCurrentPosition, false);
        }
        // Description and guide price come from the item at mCurrentPosition; a null item leaves
        // both texts unchanged.
        CarPic carPic = mPicAdapter.getItem(mCurrentPosition);
        if (carPic != null) {
            tvDescription.setText(carPic.picName);
            tvCarGuidePriceValue.setText(carPic.getMinDprice());  //设置厂商指导价
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // The detail button routes to the model summary when the picture has no trim string,
        // otherwise to the style page with trim and model ids.
        if (resId == R.id.car_pic_detail_tv) {
            if (mPicAdapter.getItem(mCurrentPosition) != null) {
                if (mPicAdapter.getItem(mCurrentPosition).getTrimStr() == null) {  //不是车款
                    RouterManager.getInstance().createUri("/searchCar/modelSummary")
                            .addParams("modelId", mPicAdapter.getItem(mCurrentPosition).modelId).buildByUri();
                } else {
                    RouterManager.getInstance().createUri("/carType/carStyle")
                            .addParams("carStyleId", mPicAdapter.getItem(mCurrentPosition).trimId)
                            .addParams("modelId", mPicAdapter.getItem(mCurrentPosition).modelId)
                            .buildByUri();
                }
            }
        } else if (resId == R.id.car_get_low_price_tv) {
            // The low-price button routes to the inquiry page with the current picture's trim and
            // model ids.
            if (mPicAdapter.getItem(mCurrentPosition) != null) {
                RouterManager.getInstance().createUri("/searchCar/inquiryPrice")
                        .addParams("trim_id", mPicAdapter.getItem(mCurrentPosition).getTrimStr())
                        .addParams("model_id", mPicAdapter.getItem(mCurrentPosition).modelId)
                        .buildByUri();
            }
        } else {
            // All other clicks come from the four tabs.
            onclick(resId);
        }
    }

    /**
     * 处理几个类型的点击
     */
    private void onclick(int resId) {
        // Tapping the tab already selected does nothing. For a different tab, one of three cases
        // applies: no pictures, a list that must be reloaded from its first page, or a ready list.
        if (resId == R.id.car_type_outside || resId == R.id.car_type_inside || resId == R.id.car_type_chasis || resId == R.id.car_type_others) {
            int tIndex = mResId.indexOfValue(resId);
            if (resId != mResId.get(mCurrentFlagTypeIndex)) { //点选不同按钮
                // An empty category shows one placeholder item with an invalid id, titles 0/0 and
                // hides the share and save bar.
                if (mCount[tIndex] == 0) { //有缺省页

                    mCurrentFlagTypeIndex = mResId.indexOfValue(resId);
                    resetTypeSectionState(resId);
                    shActionbar.setTitle("0/0");
                    CarPic carPic = new CarPic();
                    carPic.id = -3L;//无效的值
                    ArrayList<CarPic> t = new ArrayList<>();
                    t.add(carPic);
                    mPicAdapter.setList(t);
                    pvpDetail.setCurrentItem(0, false);
                    llCarOpSection.setVisibility(View.GONE); //操作区隐藏

                } else if (mDataSourceArray.get(tIndex).size() == 0 || mMinLoadedIndexList[tIndex] != 0) { //没缓存或者没拉到第一页
                    // The list is cleared and refreshed from the first page; the view id is passed
                    // so refreshSuccess can call back into this method and land on the same tab.
                    if (!isRefreshing) { //没有重复刷新

                        mDataSourceArray.get(tIndex).clear(); //清空缓存
                        mParam.flagType = PIC_TYPE[tIndex]; //刷新分类
                        mMinLoadedIndexList[tIndex] = 0;
                        isRefreshing = true;
                        mIPresenter.refreshData(mParam, resId);
                    }
                } else {
                    // The bar is shown again because the empty-category branch may have hidden it.
                    llCarOpSection.setVisibility(View.VISIBLE);
                    mCurrentFlagTypeIndex = mResId.indexOfValue(resId);
                    resetTypeSectionState(resId);
                    mIndex = 0;

                    // The cached list starts at its first picture, so both indexes start at 0 and
                    // the title reads 1 of the total.
                    mPicAdapter.setList(mDataSourceArray.get(mCurrentFlagTypeIndex));
                    pvpDetail.setCurrentItem(0, false);
                    mIndex = 0;
                    shActionbar.setTitle("1" + "/" + mCount[mCurrentFlagTypeIndex]);
                }
            }
        }
    }

    /**
     * 构造数据
     *
     * @param carPicListResponse
     * @param type               加载数据的类型， 前加还是后面加
     */
    private void constuctData(CarPicResponse carPicListResponse, int type) {
        // The initial and next-page codes append each category's part to its list and the
        // previous-page code prepends it; null parts are skipped, and any other code changes
        // nothing.
        if (type == NEED_PAGE_COUNT || type == NEED_NEXT_PAGE) {
            if (carPicListResponse.outside != null) {
                mOutsideList.addAll(carPicListResponse.outside);
            }
            if (carPicListResponse.inside != null) {
                mInsideList.addAll(carPicListResponse.inside);
            }
            if (carPicListResponse.chassis != null) {
                mChasiesList.addAll(carPicListResponse.chassis);
            }
            if (carPicListResponse.others != null) {
                mOthersList.addAll(carPicListResponse.others);
            }
        } else if (type == NEED_PRE_PAGE) {  //往前插数据
            if (carPicListResponse.outside != null) {
                mOutsideList.addAll(0, carPicListResponse.outside);
            }
            if (carPicListResponse.inside != null) {
                mInsideList.addAll(0, carPicListResponse.inside);
            }
            if (carPicListResponse.chassis != null) {
                mChasiesList.addAll(0, carPicListResponse.chassis);
            }
            if (carPicListResponse.others != null) {
                mOthersList.addAll(0, carPicListResponse.others);
            }
            // After prepending, the in-list position moves one full page so the same picture stays
            // selected; position 4 becomes 22.
            mCurrentPosition = mCurrentPosition + PIC_NUM_PER_PAGE; //添加之后导致的index偏移
        }
    }

    /**
     * 控件初始化
     *
     * @param view
     */
    protected void initView(final View view) {
        shActionbar = (SHAutoActionbar) view.findViewById(R.id.action_bar);
        llCarTypeSection = (LinearLayout) view.findViewById(R.id.car_type_section_ll);
        llCarOpSection = (LinearLayout) view.findViewById(R.id.car_op_section_ll);
        tvCarTypeOutside = (TextView) view.findViewById(R.id.car_type_outside);
        tvCarTypeInside = (TextView) view.findViewById(R.id.car_type_inside);
        tvCarTypeChasis = (TextView) view.findViewById(R.id.car_type_chasis);
        tvCarTypeOthers = (TextView) view.findViewById(R.id.car_type_others);
        tvPicDetail = (TextView) view.findViewById(R.id.car_pic_detail_tv);
        tvCarGetLowPrice = (TextView) view.findViewById(R.id.car_get_low_price_tv);
        tvCarGuidePriceValue = (TextView) view.findViewById(R.id.car_guide_price_value_tv);
        pvpDetail = (PhotoViewPager) view.findViewById(R.id.pic_viewpager);
        tvDescription = (TextView) view.findViewById(R.id.car_description);
    }


    /**
     * 重置点击后的状态
     *
     * @param resId
     */
    private void resetTypeSectionState(@IdRes int resId) {
        // The selected tab gets colour cW1 and the other three cG3.
        tvCarTypeOutside.setTextColor(getResources().getColor(resId == R.id.car_type_outside ? R.color.cW1 : R.color.cG3));
        tvCarTypeInside.setTextColor(getResources().getColor(resId == R.id.car_type_inside ? R.color.cW1 : R.color.cG3));
        tvCarTypeChasis.setTextColor(getResources().getColor(resId == R.id.car_type_chasis ? R.color.cW1 : R.color.cG3));
        tvCarTypeOthers.setTextColor(getResources().getColor(resId == R.id.car_type_others ? R.color.cW1 : R.color.cG3));
    }


    @Override
    public void setPresenter(CarPicDetailContract.IPresenter presenter) {
        mIPresenter = presenter;
    }

    @Override
    public Observable.Transformer bindToLifecycle() {
        // Returns the network transformer TransformUtils builds for the holding activity.
        return TransformUtils.defaultNetConfig(getHoldingActivity());
    }

    @Override
    public void setAdapter(CarPicResponse carPicListResponse, int type) {
        // On the group path the first non-empty category becomes current, and the totals are taken
        // from this response, with the chassis total read from configCount. On the gallery path
        // the totals come from setTotalCount instead.
        constuctData(carPicListResponse, type);
        if (from!=0){
            if (mOutsideList.size() > 0) {
                mCurrentFlagTypeIndex=0;
            } else if (mInsideList.size() > 0) {
                mCurrentFlagTypeIndex=1;
            } else if (mChasiesList.size() > 0) {
                mCurrentFlagTypeIndex=2;
            } else if (mOthersList.size() > 0) {
                mCurrentFlagTypeIndex=3;
            }
            mParam.flagType = PIC_TYPE[mCurrentFlagTypeIndex];
            mCount[0] = carPicListResponse.outsideCount;
            mCount[1] = carPicListResponse.insideCount;
            mCount[2] = carPicListResponse.configCount;
            mCount[3] = carPicListResponse.otherCount;
            shActionbar.setTitle((mIndex+1) + "/" + mCount[mCurrentFlagTypeIndex]);
        }
        updateUI();
    }

    /**
     * 获取不同类型数量
     *
     * @param response
     */
    @Override
    public void setTotalCount(CarPicCountResponse response) {
        // Totals are stored in PIC_TYPE order and the title shows the absolute position of the
        // current picture.
        mCount[0] = response.outside;
        mCount[1] = response.inside;
        mCount[2] = response.chassis;
        mCount[3] = response.others;
        shActionbar.setTitle((mIndex + 1) + "/" + mCount[mCurrentFlagTypeIndex]);
    }

    @Override
    public void refreshSuccess(CarPicResponse response, @IdRes int resId) {
        // The list was cleared in onclick before the request, so this page becomes its first page;
        // onclick then reaches its ready-list case.
        constuctData(response, NEED_PAGE_COUNT);
        onclick(resId); //刷新完成后，导航到刚才点击的地方
        isRefreshing = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The share flow stores a result under this key; when it is true and a user is logged in,
        // the last shared url is reported, and the flag is reset so the mission is reported only
        // once.
        isShareSuccess = ShareUtils.getShareResult(getActivity().getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            if (Session.getInstance().isLogin()) {
                mIPresenter.requestShareMisson(mShareContent.url);
            }
            ShareUtils.setShareResult(getActivity().getApplicationContext(), "quiz_share_result", false);
        }
    }

    /**
     * 任务完成成功
     *
     * @param user 返回给后台已完成任务结果
     */
    @Override
    public void completeMissionSuccess(MissionResponse user) {
        // Plays the coin animation with the coin value from the mission response.
        CoinAnimUtil.showCoinAnim(user.coin);
    }

    /**
     * 任务完成失败
     *
     * @param error 返回错误信息
     */
    @Override
    public void completeMissionFail(NetError error) {
    }

    /**
     * 获取当前图片资源，图库保存，并判断是否重复保存
     */
    public void getAndSavePic() {
        // Saving runs off the main thread, and results are posted through mHandler to show toasts.
        // Any exception, such as a missing item or view, is printed and reported as a failed save.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The adapter item and its view are looked up from this background thread at
                    // the current position.
                    final CarPic mmCarPic = mPicAdapter.getItem(mCurrentPosition);
                    LogUtils.e("当前类型是", mmCarPic.toString());
                    // A picture saved in this session has its id recorded
                    // after a successful save, so a second tap posts DOWNLOAD_REPEATED instead of
                    // saving again.
                    if (!mSavedPicIds.contains(mmCarPic.id)) {
                        // The PhotoView is taken from the adapter's map by position, and only its
                        // visible rectangle is saved, so the file matches what is on screen.
                        PhotoView image = mPicAdapter.getPhotoViewMap().get(mCurrentPosition);
                        mBitmap = image.getVisibleRectangleBitmap();//获取bitmap
                        ImageUtils.saveImageToGallery(getActivity(), mBitmap,//保存到系统图库
                                new ImageUtils.OnSaveImageListener() {
                                    @Override
                                    public void onSaveImageSuccess() {
                                        mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                                        // The id is recorded only after success is posted, so a
                                        // failed save can be tried again.
                                        mSavedPicIds.add(mmCarPic.id);//下载完成，阻止其再次下载
                                    }

                                    @Override
                                    public void onSaveImageFail() {
                                        ToastUtils.ShowCenter(getHoldingActivity(), "图片保存失败");
                                    }
                                });
                    } else {
                        mHandler.sendEmptyMessage(DOWNLOAD_REPEATED); //图片已下载
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reported through the handler so the toast is shown on the main thread.
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                }
            }
        }).start();

    }

    /**
     * 自定义handler，防止activity泄露
     */
    static class MyHandler extends Handler {
        /**
         * A weak reference so that pending messages do not keep the activity alive; messages
         * arriving after it is collected are dropped.
         */
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activty = mActivityReference.get();
            if (activty != null) {
                switch (msg.what) {
                    case DOWNLOAD_SUCCESS://已保存到本地
                        ToastUtils.ShowCenter(activty, "已保存到本地");
                        break;
                    case DOWNLOAD_FAILED://图片保存失败
                        ToastUtils.ShowCenter(activty, "图片保存失败");
                        break;
                    case DOWNLOAD_REPEATED://该图片被重复保存
                        ToastUtils.ShowCenter(activty, "该图片被重复保存");
                        break;
                    default:
                        break;
                }
            }

        }
    }

}
