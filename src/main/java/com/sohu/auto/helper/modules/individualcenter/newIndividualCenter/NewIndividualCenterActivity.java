/*
 * A Fragment that shows the user's personal center: an avatar with a blurred copy as the header
 * background, the nickname and a sex icon, daily gold coins, and rows that open the car, favorite,
 * order, settings, feedback and other screens. onAttach takes the host BaseActivity and its
 * AutoApplication, which hold the shared user, car list and article caches that this code reads
 * and writes. onCreateView inflates the layout, and init binds the views, creates the handler and
 * wires the click listeners. Each onResume redraws the login state and, when a user is signed in,
 * starts the bind and gold checks. Network callbacks pass UI work to a weakly referenced Handler
 * by message code, and a gold claim chains getGold, checkGold, changeGoldStatus and three
 * animations in a row.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helpernew.activity.ConversationDetailActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.MyScrollView;
import com.sohu.auto.helper.base.view.TickerTextView;
import com.sohu.auto.helper.base.view.circleimageview.CircleImageView;
import com.sohu.auto.helper.database.MaintenanceDealerFavoriteDB;
import com.sohu.auto.helper.database.MaintenanceFavoriteDB;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.modules.carbarn.CarManageActivity;
import com.sohu.auto.helper.modules.home.violate.ViolateInterface;
import com.sohu.auto.helper.modules.home.violate.cache.INewSearchViolateCacheDB;
import com.sohu.auto.helper.modules.individualcenter.ExclusiveConsultingActivity;
import com.sohu.auto.helpernew.activity.MyFavoriteActivity;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;
import com.sohu.auto.helper.modules.moresettings.RecommendListActivity;
import com.sohu.auto.helper.modules.pay.AgentWebView;
import com.sohu.auto.helper.modules.pay.OrderListActivity;
import com.sohu.auto.helper.modules.pushswitcher.PushSwitcher;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.bind.CheckBindRequest;
import com.sohu.auto.helper.protocol.bind.CheckBindResponse;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.more.RecommandArticleListRequest;
import com.sohu.auto.helper.protocol.more.RecommandArticleListResponse;
import com.sohu.auto.helper.protocol.usergold.CheckGoldRequest;
import com.sohu.auto.helper.protocol.usergold.CheckGoldResponse;
import com.sohu.auto.helper.protocol.usergold.GetGoldRequest;
import com.sohu.auto.helper.protocol.usergold.GetGoldResponse;
import com.sohu.auto.helper.utils.AVOSPushHelper;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.fb.FeedbackAgent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Lifecycle order matters here: onAttach must run before onCreateView, because init calls
 * updateView, which reads autoApplication and the favorite databases that onAttach sets.
 */
public class NewIndividualCenterActivity extends Fragment {

    /**
     * Host activity, cast in onAttach. It is used to start screens and to reach its handler and
     * string resources. The cast throws if the host is not a BaseActivity.
     */
    private BaseActivity baseActivity;

    private CircleImageView mLoginButton;

    private TextView mLoginTextView;

    private ImageView mSexImageView;

    private ImageView mSettingImageView;

    private LinearLayout mSettingLinearLayout;

    private RelativeLayout mGetGoldButton;

    private RelativeLayout showClickLayout;

    private RelativeLayout mMyCarButton;

    private RelativeLayout mMyCollectButton;

    private RelativeLayout mNewsBoxButton;

    private RelativeLayout mMyOrderButton;

    private RelativeLayout mShowGoldLayout;

    private TickerTextView mShowGoldNumTextView;

    private TextView mGrowGoldTextView;

    private ImageView mGoldImageView;

    private TextView mAddGoldTextView;

    private TextView mNewOrderHint;

    private RelativeLayout mAppIntroduceButton;

    private RelativeLayout mFeedbackButton;

    /**
     * Shared application object. Its sUser is null when no one is signed in, and most click
     * handlers and request methods branch on that.
     */
    private AutoApplication autoApplication;

    private Context mContext;

    private RelativeLayout myAgentServiceButton;

    /**
     * 请求码- 我的车辆
     */
    private static final int REQUEST_MY_CAR = 1;

    private ViolateInterface mViolateInterface;

    private MaintenanceDealerFavoriteDB mDealerFavoriteDB;
    private MaintenanceFavoriteDB mMaintenanceFavoriteDB;

    /**
     * Coins granted by the last successful getGold. The value is held until changeGoldStatus uses
     * it to start the count-up animation, and is then reset to 0.
     */
    private int addGold = 0;

    /**
     * Duration in milliseconds of each gold animation and of the pause before the fade-out. One
     * claim therefore animates for about 1.2 seconds: 300 to pop in, 300 to slide, 300 to wait and
     * 300 to fade.
     */
    private static final long totalTime = 300;

    // 滑动的顶层容器scrollView
    private MyScrollView myScrollView;
    private RelativeLayout headImgRl;
    private RelativeLayout headContent;

    /**
     * Caches the host, its application and both favorite database instances before any view
     * exists. Later code assumes these fields are set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;
        mContext = baseActivity;
        autoApplication = baseActivity.autoApplication;
        mDealerFavoriteDB = MaintenanceDealerFavoriteDB.getInstance(mContext);
        mMaintenanceFavoriteDB = MaintenanceFavoriteDB.getInstance(mContext);

    }

    /**
     * Root of the inflated layout. init looks up its widgets from this view, so it must be
     * assigned before init runs.
     */
    private View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_individual_center_new,
                container, false);
        init();
        return view;
    }

    /**
     * Returns true when the application marks maintenance as activated. Otherwise it returns true
     * only if at least one saved maintenance or one saved dealer favorite exists; both lists are
     * read from the database on each call. With no activation and two empty lists, the favorites
     * row is hidden.
     */
    private boolean isShowCollectItem() {
        boolean isMaintenanceActivited = autoApplication
                .isMaintenanceActivited;
        if (isMaintenanceActivited) {
            return true;
        } else {
            boolean isCollectMaintenanceFavorite = false;
            boolean isCollectShopFavorite = false;

            isCollectMaintenanceFavorite = mMaintenanceFavoriteDB
                    .getMaintenances().size() > 0 ? true : false;
            isCollectShopFavorite = mDealerFavoriteDB.getDealers().size() > 0 ? true
                    : false;

            if (isCollectMaintenanceFavorite || isCollectShopFavorite) {
                return true;
            } else
                return false;
        }
    }

    /**
     * 初始化ui
     *
     */
    private void init() {
        // The handler is created here, on the main thread during onCreateView, so it is bound to
        // the main looper and every message it handles can touch views. It must exist before any
        // request callback or the blur thread sends to it.
        mHandler = new MyHandler(this);
        mLoginButton = (CircleImageView) view.findViewById(R.id.loginButton);
        mLoginTextView = (TextView) view.findViewById(R.id.loginTextView);
        mSexImageView = (ImageView) view
                .findViewById(R.id.imageview_individual_center_sex);
        mSettingImageView = (ImageView) view
                .findViewById(R.id.imageview_setting_individual_center_activity);
        mSettingLinearLayout = (LinearLayout) view
                .findViewById(R.id.linearlayout_setting_individual_center_activity);
        mGetGoldButton = (RelativeLayout) view
                .findViewById(R.id.getGoldButton);
        showClickLayout = (RelativeLayout) view.findViewById(R.id.showClickLayout);
        mMyCarButton = (RelativeLayout) view.findViewById(R.id.myCarButton);
        mMyCollectButton = (RelativeLayout) view
                .findViewById(R.id.myCollectButton);
        // This runs before the remaining lookups. It needs only mMyCollectButton, which is already
        // bound above.
        updateView();
        mNewsBoxButton = (RelativeLayout) view.findViewById(R.id.newsboxButton);
        mMyOrderButton = (RelativeLayout) view.findViewById(R.id.myOrderButton);
        mNewOrderHint = (TextView) view
                .findViewById(R.id.textview_individual_center_message_hint_my_order);
        // INVISIBLE rather than GONE, so the hint keeps its space in the layout.
        mNewOrderHint.setVisibility(View.INVISIBLE);
        mShowGoldLayout = (RelativeLayout) view.findViewById(R.id.showGoldLayout);
        mShowGoldNumTextView = (TickerTextView) view.findViewById(R.id.showGoldNumTextView);
        mGrowGoldTextView = (TextView) view.findViewById(R.id.growGoldTextView);
        mGoldImageView = (ImageView) view.findViewById(R.id.goldImageView);
        mAddGoldTextView = (TextView) view.findViewById(R.id.addGoldTextView);
        myScrollView = (MyScrollView) view.findViewById(R.id.myScrollView);
        headImgRl = (RelativeLayout) view.findViewById(R.id.head_img_rl);
        headContent = (RelativeLayout) view.findViewById(R.id.head_img_content);
        myScrollView.setHeadRl(headImgRl, headContent);
        mViolateInterface = new ViolateInterface(mContext);
        mAppIntroduceButton = (RelativeLayout) view.findViewById(R.id.relativelayout_individual_center_app_introduce);
        mFeedbackButton = (RelativeLayout) view.findViewById(R.id.relativelayout_individual_center_feedback);
        myAgentServiceButton = (RelativeLayout) view.findViewById(R.id.agentServiceButton);


        // Listeners are attached only after all widget fields above are assigned, because several
        // handlers read other fields.
        setListener();


    }

    public void updateView() {
        if (isShowCollectItem()) {
            mMyCollectButton.setVisibility(View.VISIBLE);
        } else {
            mMyCollectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. Returning from the login, account or car screens therefore
        // redraws the header and, when a user is signed in, fetches the bind and gold state again.
        setLoginState();
    }

    /**
     * Draws one of two header states, chosen by autoApplication.sUser. Signed in: registers the
     * user id as the push owner, loads the avatar and shows the nickname. A sex value of 0 selects
     * the female icon and any other value the male icon. It then starts checkBind and checkGold,
     * both of which need a non-null user. Signed out: clears the sex icon, shows the default
     * avatar, the login label and the default header background, and shows the claim button
     * instead of the gold info row.
     */
    private void setLoginState() {
        // 用户已登录
        if (autoApplication.sUser != null) {
            // 设置推送所有者
            AVOSPushHelper.getInstance(getActivity()).setOwnerId(
                    autoApplication.sUser.id);

            getHeadImage();
            mLoginTextView.setText(autoApplication.sUser.nickName);
            if (autoApplication.sUser.sex == 0) {
                mSexImageView.setBackgroundResource(R.drawable.ic_sex_female);
            } else {
                mSexImageView.setBackgroundResource(R.drawable.ic_sex_male);
            }

            mMyOrderButton.setVisibility(View.VISIBLE);
            checkBind();
            checkGold();
        } else {
            mSexImageView.setBackgroundDrawable(null);

            mLoginButton.setImageResource(R.drawable.btn_new_un_login);
            mLoginTextView.setText("登录");
            mGetGoldButton.setVisibility(View.VISIBLE);
            showClickLayout.setVisibility(View.GONE);
            mShowGoldLayout.setVisibility(View.VISIBLE);
            mMyOrderButton.setVisibility(View.VISIBLE);
            headImgRl.setBackgroundResource(R.drawable.individual_bg_new);

        }
    }

    /**
     * Wires the click listeners. The rows that need an account (avatar, claim gold, orders, agent
     * service) send a signed-out user to LoginActivityNew with a bottom-to-top transition. The
     * other rows open their screens right to left.
     */
    private void setListener() {

        mLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (autoApplication.sUser != null) {
                    IntentUtils.IntentBottomToTop(baseActivity,
                            NewMyAccountActivity.class, null, null);
                } else {
                    IntentUtils.IntentBottomToTop(baseActivity,
                            LoginActivityNew.class, null, null);
                }

            }
        });

        mSettingImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.IntentRightToLeft(baseActivity,
                        NewMoreSettingsActivity.class, null, null);

            }
        });

        mSettingLinearLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Marks the gear icon as pressed, so the larger touch area gives the same feedback
                // as tapping the icon itself.
                mSettingImageView.setPressed(true);
                IntentUtils.IntentRightToLeft(baseActivity,
                        NewMoreSettingsActivity.class, null, null);

            }
        });

        mGetGoldButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (autoApplication.sUser != null) {
                    // A signed-in tap claims today's coins, and the result drives the gold
                    // animation through the handler.
                    getGold();
                } else {
                    IntentUtils.IntentBottomToTop(baseActivity,
                            LoginActivityNew.class, null, null);
                }
            }
        });

        mMyCarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Started with REQUEST_MY_CAR so that onActivityResult can refresh the car list
                // when the car screen returns.
                IntentUtils.IntentRightToLeft(baseActivity,
                        CarManageActivity.class, REQUEST_MY_CAR, bundle);
            }
        });

        mMyCollectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.IntentRightToLeft(baseActivity,
                        MyFavoriteActivity.class, null, null);
            }
        });

        mNewsBoxButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.IntentRightToLeft(baseActivity,
                        ExclusiveConsultingActivity.class, null, null);

            }
        });

        mMyOrderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (autoApplication.sUser != null) {
                    IntentUtils.IntentRightToLeft(baseActivity,
                            OrderListActivity.class, null, null);
                } else {
                    IntentUtils.IntentBottomToTop(baseActivity,
                            LoginActivityNew.class, null, null);
                }
            }
        });

        myAgentServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoApplication.sUser != null) {
                    Bundle bundle = new Bundle();
                    // The access token and the new user id are appended right after
                    // ProtocolDef.PAY_AGENT_SUPPLY as the sat and said parameters, so the web page
                    // receives the current session.
                    bundle.putString("url", ProtocolDef.PAY_AGENT_SUPPLY + "sat="
                            + ClientSession.getInstance().getAccessToken() + "&said="
                            + ClientSession.getInstance().getNewuserid());
                    bundle.putString("title", "违章服务商");
                    IntentUtils.IntentRightToLeft(baseActivity,
                            AgentWebView.class, null, bundle);
                } else {
                    IntentUtils.IntentBottomToTop(baseActivity,
                            LoginActivityNew.class, null, null);
                }
            }
        });

        showClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToolUtil.netWorkStatus returning -1 is treated as no connection. In that case a
                // network error toast is shown; otherwise the gold rules page opens.
                if (ToolUtil.netWorkStatus(mContext) != -1) {
                    IntentUtils.IntentRightToLeft(baseActivity,
                            GoldRuleActivity.class, null, null);
                } else {
                    HandlerToastUI.getHandlerToastUI(mContext,
                            baseActivity.getResString(R.string.err_client_net));
                }

            }
        });

        mAppIntroduceButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // May fetch one or both article lists before the recommendation screen opens.
                getOwnerMustAndRecommend();

            }
        });

        mFeedbackButton.setOnClickListener(new View.OnClickListener() {

                                               public void onClick(View view) {

                                                   // Same -1 check as the gold rules row: without a
                                                   // connection, only a toast is shown.
                                                   int currentNetType = ToolUtil.netWorkStatus(mContext);
                                                   if (currentNetType == -1) {
                                                       HandlerToastUI.getHandlerToastUI(
                                                               mContext, "网络状态不佳，请检查网络连接！");
                                                   } else {
                                                       Intent intent = new Intent();
                                                       intent.setClass(mContext,
                                                               ConversationDetailActivity.class);
                                                       // The feedback agent's default conversation id is
                                                       // passed as conversation_id, so
                                                       // ConversationDetailActivity opens that
                                                       // conversation.
                                                       FeedbackAgent agent = new FeedbackAgent(mContext);
                                                       String id = agent.getDefaultConversation()
                                                               .getId();
                                                       intent.putExtra("conversation_id", id);
                                                       startActivity(intent);
                                                   }
                                               }
                                           }

        );

    }

    /**
     * Reacts only to REQUEST_MY_CAR with RESULT_OK; other request codes and cancelled results do
     * nothing. In that case data must be non-null, since its CarDelete extra is read directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MY_CAR:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        boolean carModification = data.getBooleanExtra(
                                "CarDelete", false);
                        // When CarDelete is false or absent, the vehicle limit and the login state
                        // are refreshed. The car list is reloaded in either case.
                        if (!carModification) {
                            getVehicleLimit();
                            setLoginState();
                        }
                        getCarList();
                        break;
                }
                break;
        }
    }

    private void getVehicleLimit() {
    }

    /**
     * Fetches the user's cars into autoApplication.sCarArrayList, then sends message 1 so the
     * handler restarts the message service. On error type 100005 the cached list is cleared first;
     * other errors keep it. A null error response sends nothing.
     */
    public void getCarList() {
        ClientSession.getInstance().asynGetResponse(new ListCarRequest(),
                new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response,
                                           BaseHttpRequest request, ControlRunnable currentThread) {
                        ListCarResponse carListResponse = (ListCarResponse) response;
                        List<Car> carList = carListResponse.carList;
                        // 处理缓存
                        autoApplication.sCarArrayList.clear();
                        // Copies the server list in reverse order. i walks back from the end while
                        // j fills from the front, so server order A, B, C is cached as C, B, A.
                        for (int i = carList.size() - 1, j = 0; i >= 0; i--, j++) {
                            autoApplication.sCarArrayList.add(j, carList.get(i));
                        }
                        // Runs after the cache is rebuilt, so the lookups see the new cars.
                        initPeccancyFromCache();

                        mHandler.sendEmptyMessage(1);
                    }
                }, new IErrorListener() {

                    @Override
                    public void onError(ErrorResponse errorResponse,
                                        BaseHttpRequest request, ControlRunnable currentThread) {
                        if (errorResponse != null) {
                            if (errorResponse.getErrorType() == (int) 100005) {
                                autoApplication.sCarArrayList.clear();
                                mHandler.sendEmptyMessage(1);
                            } else {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    }
                });
    }

    /**
     * Starts one async cache lookup for each car and each entry of its cityCode array, each with a
     * new NewSearchViolateFromCache listener. For example, two cars with two city codes and one
     * city code start three lookups.
     */
    private void initPeccancyFromCache() {

        List<Car> carList = autoApplication.sCarArrayList;

        for (Car car : carList) {
            for (int i = 0; i < car.cityCode.length; i++) {

                getPeccanyFromCache(car, i, new NewSearchViolateFromCache());

            }
        }
    }

    private void getPeccanyFromCache(Car car, int cityCodeIndex,
                                     INewSearchViolateCacheDB iNewSearchViolateCacheDB) {
        mViolateInterface.asyncPeccancyCacheDB(car, cityCodeIndex,
                iNewSearchViolateCacheDB);
    }

    private class NewSearchViolateFromCache implements
            INewSearchViolateCacheDB {

        @Override
        public void onSearchCacheSucceed(List<Peccancy> peccancys, Car car,
                                         String cacheResultTime) {


        }

        @Override
        public void onSearchCacheFails(Car car, String errorMsg,
                                       String operationType, String cityCode) {

        }


    }

    /**
     * Loads the user's avatar through the application's image cache into mLoginButton and derives
     * the header background from it. A signed-in user is required, because sUser.headImg is read.
     * Any exception thrown while starting the load is printed and otherwise ignored, which leaves
     * the current images in place.
     */
    private void getHeadImage() {

        try {

            ((AutoApplication) mContext.getApplicationContext())
                    .getCache()
                    .handleThumbImageView(mLoginButton,
                            autoApplication.sUser.headImg, "Header", 100, 0,
                            new IImageViewListener() {

                                @Override
                                public void setImageView(ImageView imageView,
                                                         final Drawable drawable) {

                                    // A null bitmap from the conversion only sets the default
                                    // header background; the avatar view is left unchanged.
                                    final Bitmap bitmap = ImageUtil
                                            .drawable2Bitmap(drawable);

                                    if (bitmap == null) {
                                        headImgRl
                                                .setBackgroundResource(R.drawable.individual_bg_new);

                                    } else {

                                        // Identity check against the application's shared
                                        // placeholder drawable. If the drawable is that object, or
                                        // its bitmap has been recycled, the default avatar is
                                        // shown instead.
                                        if (drawable == autoApplication.placeholder) {
                                            imageView
                                                    .setImageResource(R.drawable.btn_new_un_login);
                                        } else {
                                            if (bitmap.isRecycled()) {
                                                imageView
                                                        .setImageResource(R.drawable.btn_new_un_login);
                                            } else {
                                                imageView
                                                        .setImageDrawable(drawable);
                                            }

                                        }
                                        // 高斯模糊
                                        if (autoApplication.sUser == null) {
                                            headImgRl
                                                    .setBackgroundResource(R.drawable.individual_bg_new);
                                        } else {

                                            // The blur runs on a new thread, off the main thread.
                                            // headImgRl may be changed only on the main thread, so
                                            // the result is handed back as message 6. If fastblur
                                            // returns null, a posted runnable restores the default
                                            // background instead.
                                            Thread thread = new Thread(
                                                    new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            Bitmap newBitmap = null;
                                                            newBitmap = ImageUtil
                                                                    .fastblur(
                                                                            bitmap,
                                                                            10);
                                                            if (newBitmap != null) {
                                                                BitmapDrawable drawable1 = new BitmapDrawable(
                                                                        newBitmap);
                                                                Message
                                                                        .obtain(
                                                                                mHandler,
                                                                                6,
                                                                                drawable1)
                                                                        .sendToTarget();
                                                            } else
                                                                mHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        headImgRl
                                                                                .setBackgroundResource(R.drawable.individual_bg_new);
                                                                    }
                                                                });
                                                        }

                                                    });
                                            thread.start();
                                        }

                                    }
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so it holds no implicit reference to the fragment. The WeakReference lets the
     * fragment be collected, and messages that arrive after that are dropped. Codes: 1 restarts
     * the message service, 2 applies a gold check, 3 fades out the gold animation, 5 re-runs
     * checkGold, and 6 sets the blurred header background.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<NewIndividualCenterActivity> newIndividualCenterActivityWeakReference;

        public MyHandler(NewIndividualCenterActivity activity) {
            newIndividualCenterActivityWeakReference = new WeakReference<NewIndividualCenterActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            NewIndividualCenterActivity activity = newIndividualCenterActivityWeakReference
                    .get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // Stops the message service, then starts it again and opens push only if the
                // inform setting is on. When no user is signed in, sSettingsUtil is first rebuilt
                // for the device IMEI, so the setting is read from that object.
                case 1:

                    activity.autoApplication.stopMessageService();

                    if (activity.autoApplication.sUser == null) {
                        activity.autoApplication.sSettingsUtil = new SettingsUtil(
                                activity.mContext, ClientSession.getInstance().IMEI);
                    }

                    if (activity.autoApplication.sSettingsUtil.getInform()) {
                        activity.autoApplication.startMessageService();
                        PushSwitcher.getPushSwitcher(activity.autoApplication)
                                .openPush();
                    }

                    break;
                case 2:
                    CheckGoldResponse resp = (CheckGoldResponse) msg.obj;
                    activity.changeGoldStatus(resp);
                    break;
                case 3:
                    // msg.obj is the boxed coin count sent by showNumberAnimation.
                    int addGold = (Integer) msg.obj;
                    activity.cancelAnimation(addGold);
                    break;
                case 5:
                    activity.checkGold();
                    break;
                case 6:
                    BitmapDrawable drawable = (BitmapDrawable) msg.obj;
                    activity.headImgRl.setBackgroundDrawable(drawable);
                    break;

            }
        }

    }

    /**
     * Created in init. Request callbacks and the blur thread send through it, so the UI updates
     * run on the main thread.
     */
    private MyHandler mHandler;

    /**
     * Applies a successful gold check; when signed out it only shows the claim button. The ticker
     * base is set to gold minus the pending addGold so the animation can count up to the real
     * total: gold 120 with addGold 20 shows 100, and 20 is added later. When isReceived is true,
     * the values are cached on sUser as strings for checkGold's instant display, and the info row
     * replaces the claim button. Otherwise the claim button is shown. A pending addGold starts the
     * animation once and is reset, so later checks do not replay it.
     */
    private void changeGoldStatus(CheckGoldResponse resp) {
        if (autoApplication.sUser == null) {
            mGetGoldButton.setVisibility(View.VISIBLE);
            showClickLayout.setVisibility(View.GONE);
        } else {
            int gold = resp.gold;
            boolean flag = resp.isReceived;
            int growGold = resp.growGold;
            mShowGoldNumTextView.setBaseNum(gold - addGold);
            String result = "明日可以领取" + growGold + "枚金币";
            mGrowGoldTextView.setText(result);
            if (flag) {
                autoApplication.sUser.gold = "" + gold;
                autoApplication.sUser.growGold = "" + growGold;
                autoApplication.sUser.isReceived = true;
                mGetGoldButton.setVisibility(View.GONE);
                showClickLayout.setVisibility(View.VISIBLE);

            } else {
                autoApplication.sUser.isReceived = flag;
                mGetGoldButton.setVisibility(View.VISIBLE);
                showClickLayout.setVisibility(View.GONE);
            }
            if (addGold > 0) {
                showImageAnimation(addGold);
                addGold = 0;
            }
        }

    }

    /**
     * Asks the server for the user's bind state. Status 5 sends message 4 to the host activity's
     * handler. Status 0 copies the bind info onto sUser through BindInfoProcessor. Status 4 calls
     * requestAgaint with the result JSON and this same listener, so the repeated response comes
     * back here. Other statuses are ignored, and no error listener is given.
     */
    private void checkBind() {
        ClientSession.getInstance().asynGetResponse(
                new CheckBindRequest(autoApplication.sUser.said),
                new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response,
                                           BaseHttpRequest request, ControlRunnable currentThread) {
                        CheckBindResponse resp = (CheckBindResponse) response;
                        int status = resp.getStatus();
                        if (resp.getStatus() == 5) {
                            baseActivity.handler.sendEmptyMessage(4);
                        } else if (status == 0) {
                            BindInfoProcessor.copyBindInfoToUser(
                                    autoApplication.sUser, resp.user);
                        } else if (4 == status) {
                            resp.requestAgaint(resp.getResultJSONObject(), this);
                        }
                    }
                }, null, null);
    }

    /**
     * If today's coins are already claimed, the cached gold values on sUser are shown at once,
     * before the request. A reply with status 0 goes to the handler as message 2, so
     * changeGoldStatus runs on the main thread. Statuses 5 and 4 are handled as in checkBind. A
     * signed-in user is required.
     */
    private void checkGold() {
        if (autoApplication.sUser.isReceived) {
            mShowGoldNumTextView.setText(autoApplication.sUser.gold);
            String result = "明日可以领取" + autoApplication.sUser.growGold + "枚金币";
            mGrowGoldTextView.setText(result);
            mGetGoldButton.setVisibility(View.GONE);
            showClickLayout.setVisibility(View.VISIBLE);
        }
        ClientSession.getInstance().asynGetResponse(
                new CheckGoldRequest(autoApplication.sUser.said),
                new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response,
                                           BaseHttpRequest request, ControlRunnable currentThread) {
                        CheckGoldResponse resp = (CheckGoldResponse) response;
                        int status = resp.getStatus();
                        if (resp.getStatus() == 5) {
                            baseActivity.handler.sendEmptyMessage(4);
                        } else if (status == 0) {
                            mHandler.sendMessage(mHandler.obtainMessage(2, resp));
                        } else if (4 == status) {
                            resp.requestAgaint(resp.getResultJSONObject(), this);
                        }
                    }
                }, null, null);
    }

    /**
     * Claims today's coins. On status 0, the user is marked as received and message 5 re-runs
     * checkGold, whose reply starts the animation. Any status other than 0, 4 or 5 shows the
     * server message and re-runs checkGold after 10 ms. A transport error only shows a toast.
     */
    private void getGold() {
        ClientSession.getInstance().asynGetResponse(
                new GetGoldRequest(autoApplication.sUser.said, "1"),
                new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response,
                                           BaseHttpRequest request, ControlRunnable currentThread) {
                        GetGoldResponse resp = (GetGoldResponse) response;
                        int status = resp.getStatus();
                        if (resp.getStatus() == 5) {
                            baseActivity.handler.sendEmptyMessage(4);
                        } else if (status == 0) {
                            // Must be set before message 5 is sent, because the check it triggers
                            // consumes this value.
                            addGold = resp.addGold;
                            autoApplication.sUser.isReceived = true;
                            mHandler.sendEmptyMessage(5);
                        } else if (4 == status) {
                            resp.requestAgaint(resp.getResultJSONObject(), this);
                        } else {
                            HandlerToastUI.getHandlerToastUI(baseActivity,
                                    resp.getErrMsg());
                            mHandler.sendEmptyMessageDelayed(5, 10);
                        }
                    }
                }, new IErrorListener() {

                    @Override
                    public void onError(ErrorResponse errorResponse,
                                        BaseHttpRequest request, ControlRunnable currentThread) {
                        if (errorResponse != null) {
                            HandlerToastUI.getHandlerToastUI(baseActivity,
                                    errorResponse.getErrorDesc());
                        }
                    }
                });
    }

    /**
     * First of three chained steps. The coin icon fades and scales in from its center over
     * totalTime with an overshoot, and the end of this step starts the number step. fillAfter
     * keeps the icon at full size and opacity once it is done.
     */
    private void showImageAnimation(final int addNum) {
        mGoldImageView.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(totalTime);
        alphaAnimation.setStartOffset(0);
        animationSet.addAnimation(alphaAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(totalTime);
        scaleAnimation.setStartOffset(0);
        animationSet.addAnimation(scaleAnimation);

        animationSet.setInterpolator(new OvershootInterpolator(2f));
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showGold();
                showNumberAnimation(addNum);

            }
        });
        mGoldImageView.startAnimation(animationSet);

    }

    /**
     * Swaps the claim button for the gold info row once the coin icon has finished appearing.
     */
    private void showGold() {
        mGetGoldButton.setVisibility(View.GONE);
        showClickLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows +addNum sliding up 100 pixels into place while it fades in. When that ends, message 3
     * carrying addNum is sent after another totalTime pause, which leads to cancelAnimation.
     */
    private void showNumberAnimation(final int addNum) {
        mAddGoldTextView.setVisibility(View.VISIBLE);
        mAddGoldTextView.setText("+" + addNum);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(totalTime);
        alphaAnimation.setStartOffset(0);
        animationSet.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                100, 0);
        translateAnimation.setDuration(totalTime);
        translateAnimation.setStartOffset(0);
        animationSet.addAnimation(translateAnimation);

        animationSet.setInterpolator(new OvershootInterpolator(2f));
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.sendMessageDelayed(
                        mHandler.obtainMessage(3, addNum), totalTime);

            }
        });
        mAddGoldTextView.startAnimation(animationSet);
    }

    /**
     * Last step. One shared fade-out runs on both the +N label and the coin icon. When it ends,
     * both are hidden and addNum is added to the ticker, which completes the count from gold minus
     * addGold up to gold.
     */
    private void cancelAnimation(final int addNum) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(totalTime);
        alphaAnimation.setStartOffset(0);
        alphaAnimation.setFillAfter(true);
        mAddGoldTextView.startAnimation(alphaAnimation);
        mGoldImageView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAddGoldTextView.setVisibility(View.GONE);
                mGoldImageView.setVisibility(View.GONE);
                mShowGoldNumTextView.addNum(addNum);

            }
        });

    }

    /**
     * 请求车主必读和推荐列表并进入推荐页面
     *
     */
    private void getOwnerMustAndRecommend() {
        // Fetches whichever article list is still missing, the owner-must list first and then the
        // recommendations. Each response re-enters this method, so with both caches empty it makes
        // two requests before opening RecommendListActivity. Once both lists are cached, the
        // screen opens at once.
        if (null == autoApplication.sOwnerMust) {
            getRecommendAndOwnerMustList(1);
        } else if (null == autoApplication.sRecommands) {
            getRecommendAndOwnerMustList(2);
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, RecommendListActivity.class);
            startActivity(intent);
        }

    }

    /**
     * flag 1 stores the response's list in autoApplication.sOwnerMust and flag 2 stores it in
     * sRecommands; either way, getOwnerMustAndRecommend is then called again. The same flag is
     * passed to RecommandArticleListRequest along with the fixed argument "5".
     */
    private void getRecommendAndOwnerMustList(final int flag) {
        ClientSession.getInstance().asynGetResponse(
                new RecommandArticleListRequest("5", flag),
                new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response,
                                           BaseHttpRequest request, ControlRunnable currentThread) {
                        RecommandArticleListResponse rListResponse = (RecommandArticleListResponse) response;
                        if (1 == flag) {
                            autoApplication.sOwnerMust = rListResponse.recommands;
                        } else if (2 == flag) {
                            autoApplication.sRecommands = rListResponse.recommands;
                        }
                        getOwnerMustAndRecommend();
                    }

                });
    }


}
