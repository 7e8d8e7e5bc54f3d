/*
 * Shows a bottom popup of recently viewed car models over a container the caller passes in. The
 * popup closes on the close button, a tap outside it, the back or menu key, or a car item click.
 * The constructor inflates the layout, builds the rise and fall animator sets, and loads up to six
 * history entries plus a trailing "more" entry from the local history DAO into a horizontal list.
 * show() attaches this view to the container, moves the inflated root into it and plays the rise;
 * hide() plays the fall, whose end listener detaches this view again. mIsShowing and the animator
 * sets' started state together decide whether show, hide and touch handling act.
 */
package com.sohu.auto.searchcar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.db.CarsViewHistoryDBDao;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * 车系历史记录控件
 */
public class BottomHistoryView extends FrameLayout implements View.OnTouchListener
{

    private View mRootView;                                // 总布局
    private RelativeLayout mPopupWindow;                   // 底部弹窗
    private RecyclerView rvHistory;                        // 历史车的列表
    private LinearLayout llEmpty;                          // 历史车为空
    private ImageView ivClose;                             // 关闭按钮

    /**
     * Items being shown; once initData has set it, its last entry is the empty placeholder that
     * the adapter renders as "more".
     */
    private List<SearchByConditionCar> mCarList;           // 历史车数据
    private CarsViewHistoryDBDao mCarsHistoryDao;          // 本地数据库类

    private HistoryAdapter mAdapter;                       // 历史记录adapter

    /**
     * Set when show() starts the rise and cleared when hide() starts the fall, so it changes
     * before the animation finishes.
     */
    private boolean mIsShowing;                            // 控件是否显示

    private AnimatorSet mUpAnimSet;                        // 控件升起动画集合
    private AnimatorSet mDownAnimSet;                      // 控件下落动画集合

    /**
     * Distance the popup sits below its resting place before the rise and after the fall: 80 dp,
     * e.g. 240 px at density 3.
     */
    private int mTransY;                                   // Y轴上的移动距离

    /**
     * Reused by onTouch to hold the popup's visible bounds, so no Rect is allocated per event.
     */
    private Rect mTouchRect;

    /**
     * Window position of the inflated root, filled on each touch to turn event coordinates into
     * window coordinates.
     */
    private int[] mRootLocation = new int[2];

    /**
     * Shared by every car item; cleared and refilled on each click before it is reported.
     */
    private HashMap<String, String> mUMengMap = new HashMap<String, String>();

    /**
     * Analytics event id sent on car item clicks; set through setEventId.
     */
    private String mEventId;


    public BottomHistoryView(@NonNull Context context)
    {
        super(context);
        init();
    }

    /**
     * Order matters: initViews needs the adapter from initField, initAnimator needs the views and
     * mTransY, and initData fills the adapter.
     */
    private void init()
    {
        initField();
        initViews();
        initAnimator();
        initData();
    }

    private void initField()
    {
        mCarsHistoryDao = new CarsViewHistoryDBDao(BaseApplication.getBaseApplication());
        mTouchRect = new Rect();
        mAdapter = new HistoryAdapter();
        mTransY = Utils.dp2px(getContext(), 80);
    }

    /**
     * 设置View
     */
    private void initViews()
    {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent so locateInParent can later move it into this view.
        mRootView = mInflater.inflate(R.layout.bottom_history_view, null);
        mPopupWindow = (RelativeLayout) mRootView.findViewById(R.id.rl_popup_bottom);
        ivClose = (ImageView) mRootView.findViewById(R.id.iv_close_history);
        llEmpty = (LinearLayout) mRootView.findViewById(R.id.ll_history_empty);
        rvHistory = (RecyclerView) mRootView.findViewById(R.id.rv_car_history);

        rvHistory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL,
                false));
        rvHistory.setAdapter(mAdapter);

        // Stays hidden unless initData finds no history.
        llEmpty.setVisibility(GONE);

        ivClose.setOnClickListener((view) -> {
            hide();
        });

        // A focusable, clickable root with this as its touch listener lets onTouch see taps that
        // land outside the popup.
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        mRootView.setClickable(true);
        mRootView.setOnTouchListener(this);
    }

    private void initAnimator()
    {
        // Rise: the popup slides from its preset offset back to 0 while the whole root fades in,
        // over 300 ms with deceleration.
        ObjectAnimator topInAnimator = ObjectAnimator.ofFloat(mPopupWindow, "translationY", 0f);
        ObjectAnimator alphaInAnimator = ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 1f);
        mUpAnimSet = new AnimatorSet();
        mUpAnimSet.setDuration(300);
        mUpAnimSet.setInterpolator(new DecelerateInterpolator(2.5f));
        mUpAnimSet.playTogether(topInAnimator, alphaInAnimator);
        // The hardware layer is dropped while the rise runs and set again once it ends.
        mUpAnimSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        });

        // Fall: the popup slides down by mTransY while the root fades out, over 250 ms with
        // acceleration, drawn on a hardware layer.
        ObjectAnimator topOutAnimator = ObjectAnimator.ofFloat(mPopupWindow, "translationY",
                mTransY);
        ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(mRootView, "alpha", 1f, 0f);

        mDownAnimSet = new AnimatorSet();
        mDownAnimSet.setDuration(250);
        mDownAnimSet.setInterpolator(new AccelerateInterpolator(1.8f));
        mDownAnimSet.playTogether(topOutAnimator, alphaOutAnimator);
        mDownAnimSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                setLayerType(View.LAYER_TYPE_NONE, null);
                // Detaches this view from the container once the fall ends, so a hidden popup no
                // longer sits in the hierarchy.
                removeFromParentView(BottomHistoryView.this);
            }
        });
    }

    /**
     * 初始化历史车辆数据
     */
    public void initData()
    {
        // Public, so it can reload; each call reads the DAO again. With no history only the empty
        // view is made visible, and the adapter keeps whatever data it had.
        List<SearchByConditionCar> list = mCarsHistoryDao.GetViewHistoryList();

        if (list == null || list.isEmpty())
        {
            llEmpty.setVisibility(VISIBLE);
        }
        else
        {
            // Example: 9 stored entries are cut to the first 6, the placeholder then makes 7
            // items, and position 6 renders as "more".
            if (list.size() > 6)
            {
                list = list.subList(0, 6);
            }
            // 末尾占位项用于显示“更多”
            list.add(new SearchByConditionCar());

            mCarList = list;
            mAdapter.setData(mCarList);
        }
    }

    public void show(View view)
    {
        // Ignored while showing or animating, or when the target is not a ViewGroup. The popup is
        // pushed down by mTransY first so the rise starts below its resting place.
        if (!mIsShowing && !isAnimating() && view != null && view instanceof ViewGroup)
        {
            locateInParent(view);
            mPopupWindow.setTranslationY(mTransY);
            mUpAnimSet.start();
            mIsShowing = true;
        }
    }

    public void hide()
    {
        // Acts only while shown and idle, so close requests made during an animation are dropped.
        if (mIsShowing && !isAnimating())
        {
            mDownAnimSet.start();
            mIsShowing = false;
        }
    }

    /**
     * Moves this view into the given container at full size, then moves the inflated root into
     * this view. Both are removed from any earlier parent first, so showing again does not add
     * them twice.
     */
    private void locateInParent(View view)
    {
        if (view != null && view instanceof ViewGroup)
        {
            removeFromParentView(this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            ((ViewGroup) view).addView(this, params);
            removeFromParentView(mRootView);
            addView(mRootView);
        }

    }

    /**
     * Removes the view from its parent, then looks up detachViewFromParent by reflection and
     * invokes it on that parent. Any exception from these steps is swallowed.
     */
    private void removeFromParentView(View view)
    {
        if (view != null)
        {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup)
            {
                try
                {
                    ((ViewGroup) parent).removeView(view);
                    // 通过反射再次从父布局上分离
                    Method method = ViewGroup.class.getMethod("detachViewFromParent", View.class);
                    method.setAccessible(true);
                    method.invoke(parent, view);
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * 判断是否正在执行动画
     */
    public boolean isAnimating()
    {
        // Either set counts as animating; show, hide and onTouch all refuse to act while this is
        // true.
        return mUpAnimSet.isStarted() || mDownAnimSet.isStarted();
    }

    public boolean isShowing()
    {
        return mIsShowing;
    }

    /**
     * Consumes every touch reaching this full-size overlay so it does not fall through to views
     * beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean ret = false;
        int key = event.getKeyCode();
        // Back or menu while shown hides the popup and consumes the event. Because hide clears
        // mIsShowing, the key event that follows goes to normal dispatch.
        if ((key == KeyEvent.KEYCODE_BACK || key == KeyEvent.KEYCODE_MENU) && mIsShowing)
        {
            hide();
            ret = true;
        }
        else
        {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // 动画执行中拦截所有触摸
        if (isAnimating())
        {
            return true;
        }
        boolean ret = false;

        // Event coordinates are relative to mRootView, so adding its window position converts
        // them. For example, a root at window (0, 400) and a touch at (50, 30) give (50, 430),
        // which is then tested against the popup's visible rect.
        mRootView.getLocationInWindow(mRootLocation);
        int px = (int) event.getX() + mRootLocation[0];
        int py = (int) event.getY() + mRootLocation[1];
        mPopupWindow.getGlobalVisibleRect(mTouchRect);

        // 点击弹窗外部区域时关闭
        if (event.getAction() == MotionEvent.ACTION_DOWN && !mTouchRect.contains(px, py)
                && mIsShowing)
        {
            hide();
            ret = true;
        }
        return ret;

    }

    public void setEventId(String eventId)
    {
        mEventId = eventId;
    }

    /**
     * 历史记录车型的适配器
     */
    class HistoryAdapter extends SHBaseAdapter<SearchByConditionCar>
    {
        private final int TYPE_CAR = 0X01;
        private final int TYPE_MORE = 0X02;

        @Override
        public int getItemViewType(int position)
        {
            // Only the last position is the "more" entry; this relies on mCarList ending with the
            // placeholder added in initData.
            if (position == mCarList.size() - 1)
            {
                return TYPE_MORE;
            }
            else
            {
                return TYPE_CAR;
            }
        }

        @Override
        public BaseViewHolder<SearchByConditionCar> onCreateViewHolder(ViewGroup parent,
                int viewType)
        {
            BaseViewHolder<SearchByConditionCar> holder = null;
            // Any unknown type falls back to the car item layout.
            switch (viewType)
            {
            case TYPE_MORE:
                holder = new MoreViewHolder(R.layout.item_history_more, parent, false);
                break;
            case TYPE_CAR:
            default:
                holder = new CarViewHolder(R.layout.item_car_history, parent, false);
                break;
            }

            return holder;
        }
    }


    class CarViewHolder extends SHBaseAdapter.BaseViewHolder<SearchByConditionCar>
    {

        private TextView tvName;
        private ImageView ivLogo;
        private Context mContext;

        public CarViewHolder(int resource, @Nullable ViewGroup parent, boolean attachToRoot)
        {
            super(resource, parent, attachToRoot);
            mContext = parent.getContext();
            tvName = (TextView) itemView.findViewById(R.id.tv_car_name);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_car_logo);
        }

        @Override
        public void setData(SearchByConditionCar searchByConditionCar, int i)
        {
            if (searchByConditionCar != null)
            {
                // The label is the brand name followed directly by the model name, with no
                // separator.
                tvName.setText(searchByConditionCar.brandName
                        + searchByConditionCar.getModelName());
                ImageLoadUtils.loadCornerImage(mContext, searchByConditionCar.modelUrl, ivLogo, 2);
                // A click reports the analytics event under mEventId with Type=Click_history,
                // opens the model summary page for this modelId, and then hides the popup.
                itemView.setOnClickListener((view) -> {
                    mUMengMap.clear();
                    mUMengMap.put("Type", "Click_history");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), mEventId, mUMengMap);
                    RouterManager.getInstance().createUri("/searchCar/modelSummary")
                            .addParams("modelId", searchByConditionCar.modelId).buildByUri();
                    BottomHistoryView.this.hide();
                });
            }
        }
    }

    class MoreViewHolder extends SHBaseAdapter.BaseViewHolder
    {

        private LinearLayout llMore;

        public MoreViewHolder(int resource, @Nullable ViewGroup parent, boolean attachToRoot)
        {
            super(resource, parent, attachToRoot);
            llMore = (LinearLayout) itemView.findViewById(R.id.ll_car_history_more);
        }

        @Override
        public void setData(Object o, int i)
        {
            // The placeholder's data is ignored; this row only opens the full viewing-history
            // page.
            llMore.setOnClickListener((view) -> {
                RouterManager.getInstance().startActivity("/searchCar/scanCarsHistory");
            });
        }
    }

}
