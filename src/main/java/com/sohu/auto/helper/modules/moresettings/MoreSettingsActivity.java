/*
 * Drives the settings screen: it looks up each settings row, shows values kept in the static
 * AppState fields, and hooks each row to an action that either opens another activity or sends a
 * Volley request through the shared RequestManager. Responses are written back into AppState and
 * AppState.settings, and some also post codes to the handler, which refreshes the push toggle or
 * rechecks the account. The recommendation rows fetch both application lists one request after
 * another before opening RecommendListActivity. Results from the city picker (request code 0) and
 * from request code 2 come back through onActivityResult, and the Back key returns the chosen city
 * to the caller.
 */
package com.sohu.auto.helper.modules.moresettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.helper.base.components.umengsocial.CustomShareDialog;
import com.sohu.auto.helper.base.components.umengsocial.model.ShareContent;
import com.sohu.auto.helper.base.components.umengsocial.model.ShareMedia;
import com.sohu.auto.helper.base.components.umengsocial.model.SmsShareItem;
import com.sohu.auto.helper.base.components.umengsocial.model.TencentWeiboShareItem;
import com.sohu.auto.helper.base.components.umengsocial.model.TextShareItem;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Recommand;
import com.sohu.auto.helper.config.AppConfig;
import com.sohu.auto.helper.config.FeatureConfig;
import com.sohu.auto.helper.model.HomeDataBean;
import com.sohu.auto.helper.model.TodayWeatherInfo;
import com.sohu.auto.helper.model.Violation;
import com.sohu.auto.helper.model.ViolationCityInfo;
import com.sohu.auto.helper.net.carinfo.CarInfoRequest;
import com.sohu.auto.helper.net.carinfo.CarInfoResponse;
import com.sohu.auto.helper.net.home.CarHomeDataRequest;
import com.sohu.auto.helper.net.recommend.RecommendRequest;
import com.sohu.auto.helper.net.recommend.RecommendResponse;
import com.sohu.auto.helper.net.violation.ViolationListRequest;
import com.sohu.auto.helper.net.violation.ViolationListResponse;
import com.sohu.auto.helper.net.violation.ViolationQueryRequest;
import com.sohu.auto.helper.net.violation.ViolationQueryResponse;
import com.sohu.auto.helper.net.violationsubmit.ViolationQueryForEachResponse;
import com.sohu.auto.helper.net.violationsubmit.ViolationSubmitRequest;
import com.sohu.auto.helper.net.weather.TodayWeatherRequest;
import com.sohu.auto.helper.net.weather.TodayWeatherResponse;
import com.sohu.auto.helper.utils.BitmapUtils;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are declared after the methods that use them. initViews must run before any listener,
 * handler message or updateBadge call, because those read the view fields it assigns.
 */
public class MoreSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, which is why these two
        // lines come in this order; swapping them throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_settings_layout);
        initViews(mContext);
        // Runs after initViews because it needs backgroundView, which initViews assigns.
        loadBackground();
    }

    /**
     * Applies the background stored under "change_background" to backgroundView. It runs on create
     * and again on every resume, so a change made on another screen shows when the user comes
     * back.
     */
    private void loadBackground() {
        PreferenceHelper.getInstance().applyBackground(mContext, backgroundView, "change_background");
    }

    /**
     * The current city. It is seeded from the incoming bundle, replaced by a city picker result,
     * and sent back to the caller when Back is pressed; it may stay null if neither source
     * supplies it.
     */
    String cityName;
    String cityCode;
    /**
     * Stays 0 when the bundle or its "flag" key is missing. It is reset to 0 before handleFlag
     * runs after a request code 2 result.
     */
    int flag = 0;

    /**
     * Shows the count of received feedback replies; updateBadge hides it when the count is zero or
     * less.
     */
    private TextView badgeText;

    /**
     * Reads the optional input bundle, then assigns the view fields, sets row visibility and
     * starts the feedback sync. Only after that does it build the title bar and attach listeners,
     * because those calls use the fields assigned here.
     */
    private void initViews(Context context) {

        // parse input data
        Bundle inputData = getIntent().getBundleExtra("bundle");
        // Without the "bundle" extra, cityName and cityCode stay null and flag keeps its default
        // of 0.
        if (inputData != null) {
            cityName = inputData.getString("name");
            cityCode = inputData.getString("code");
            flag = inputData.getInt("flag", 0);
        }

        if (AppState.clientId == null) {
            AppState.clientId = "";
        }
        backgroundView = (TextView) findViewById(R.id.background);

        statusText = (TextView) findViewById(R.id.clear);
        cacheLayout = (RelativeLayout) findViewById(R.id.cache_layout);
        accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
        cityText = (TextView) findViewById(R.id.user_city);
        // The label starts from AppState.adminName, not from the bundle's city. After a city pick
        // it shows "province-city" instead.
        cityText.setText(AppState.adminName);

        pushRadio = (RadioButton) findViewById(R.id.push_switch);
        // The toggle reflects the stored push setting. It is read again on every resume through
        // handler message 4.
        pushRadio.setChecked(AppState.settings.isPushEnabled());

        notifyLayout = (RelativeLayout) findViewById(R.id.sys_notify_layout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);

        versionText = (TextView) findViewById(R.id.version_text);
        versionText.setText("当前版本" + AppConfig.versionName);

        updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
        logoutLayout = (RelativeLayout) findViewById(R.id.logout_layout);
        clearLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        recommendLayout = (RelativeLayout) findViewById(R.id.recommend_layout);

        trafficLayout = (RelativeLayout) findViewById(R.id.traffic_layout);

        helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.share_recommend_layout);

        hiddenGroup = (ViewGroup) findViewById(R.id.show_on_debug);
        extraGroup = (ViewGroup) findViewById(R.id.show_extra);

        policyLayout = (RelativeLayout) findViewById(R.id.policy_layout);

        // hiddenGroup is GONE in both branches, so AppConfig.debug only decides whether the update
        // row is shown.
        if (AppConfig.debug) {
            updateLayout.setVisibility(View.VISIBLE);
            hiddenGroup.setVisibility(View.GONE);
        } else {
            updateLayout.setVisibility(View.GONE);
            hiddenGroup.setVisibility(View.GONE);
        }
        if (FeatureConfig.showTrafficSetting()) {
            trafficLayout.setVisibility(View.VISIBLE);
        } else {
            trafficLayout.setVisibility(View.GONE);
        }

        badgeText = (TextView) findViewById(R.id.badge_text);
        // The agent is created once per activity. The feedback row later uses it to open the
        // feedback screen.
        feedbackAgent = new FeedbackAgent(this);
        // Syncs only when no unread count is known. The callback stores the number of received
        // replies in AppState.unreadCount and shows it.
        if (AppState.unreadCount == 0) {
            Conversation conversation = feedbackAgent.getDefaultConversation();
            conversation.sync(new SyncListener() {
                @Override
                public void onReceiveDevReply(List<Reply> list) {
                    // For example, 3 received replies set unreadCount to 3 and the badge shows
                    // "3"; a null list gives 0, which hides the badge.
                    AppState.unreadCount = list == null ? 0 : list.size();
                    updateBadge(AppState.unreadCount);
                }

                @Override
                public void onSendUserReply(List<Reply> list) {

                }
            });
        }

        // These calls come last because setListeners calls methods on the view fields, and would
        // throw on any field that is still null.
        initTitleBar();
        setListeners();
        checkAccount();
        handleFlag();
    }

    /**
     * The right button is given empty text, -1 and a listener that does nothing. INVISIBLE hides
     * the left button but still keeps its space in the bar, unlike GONE.
     */
    private void initTitleBar() {
        TitleNavBarView v = (TitleNavBarView) findViewById(R.id.title);
        v.setTitle("设置");
        v.setRightButton("", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        v.setLeftButtonVisibility(View.INVISIBLE);
    }

    /**
     * Called from initViews and again when the handler receives message 5, once car info is ready.
     * With no logged-in user it returns without reading the account.
     */
    final void checkAccount() {
        if (AppState.user != null) {
            String userAccount = AppState.user.account;
        }

    }

    /**
     * Runs on create, on handler message 3, and after a request code 2 result, where flag has just
     * been reset to 0.
     */
    final void handleFlag() {
        if (flag != 0) {
        }
    }

    /**
     * Each long-click listener below returns true. That consumes the long press, so the matching
     * click action does not also run after it.
     */
    private void setListeners() {
        hiddenGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this group sends the sample violation record. initViews sets the group
                // to GONE.
                submitViolationQuery();
            }
        });

        extraGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        shareLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the row's name, a tap sends a home data request; it does not clear
                // anything.
                fetchHomeData();
            }
        });

        cacheLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });


        accountLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the city picker for result with request code 0, which onActivityResult
                // handles.
                openCityList();
            }
        });

        notifyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the recommendation list on its owners' list (flag 1), first fetching both
                // lists if any is missing.
                openRecommendWithFlag(1);
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackAgent.startFeedbackActivity();
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows a fixed "already the latest version" toast without any network check.
                Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreSettingsActivity.this, UseNoticeActivity.class));
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();

            }
        });

        logoutLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        clearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap reloads the violation city list from the server instead of clearing local
                // storage.
                fetchCityData();
            }
        });

        clearLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only empties the stored city list version. Returning true stops the
                // tap action, so no reload is sent.
                AppState.settings.putString("cityListVersion", "");
                return true;
            }
        });

        recommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入推荐页面，如果推荐内容为空，则先调用服务端接口获取
                openRecommendList();
            }
        });

        trafficLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through mContext rather than this activity, so the result of this screen
                // is not involved.
                Intent trafficIntent = new Intent(MoreSettingsActivity.this,
                        MoreSettingsTrafficActivity.class);
                mContext.startActivity(trafficIntent);
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help and policy rows share AppState.webUrl. Help switches it to help.html
                // only when it is null or currently hotkey.html; any other value is kept. For
                // example, after the policy page set hotkey.html, tapping help replaces it with
                // help.html.
                if (AppState.webUrl == null
                        || AppState.webUrl.equals("file:///android_asset/hotkey.html")) {
                    AppState.webUrl = "file:///android_asset/help.html";
                }
                startActivity(new Intent(MoreSettingsActivity.this,
                        SimpleWebViewActivity.class));
            }
        });

        policyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the help row: it switches to hotkey.html only from null or help.html and
                // keeps any other URL.
                if (AppState.webUrl == null
                        || AppState.webUrl.equals("file:///android_asset/help.html")) {
                    AppState.webUrl = "file:///android_asset/hotkey.html";
                }
                startActivity(new Intent(MoreSettingsActivity.this,
                        SimpleWebViewActivity.class));
            }
        });
    }

    /**
     * Does nothing when no user is logged in. Cached car info posts message 5 at once; otherwise
     * it is fetched first. A failed or empty response posts nothing, so checkAccount does not run
     * again.
     */
    private void getUserInfo() {
        if (AppState.user != null) {
            if (AppState.user.carInfo == null) {
                CarInfoRequest req = new CarInfoRequest(
                        AppState.user.userId);
                RequestManager.getInstance().add(req,
                        new Response.Listener<CarInfoResponse>() {

                            @Override
                            public void onResponse(CarInfoResponse response) {
                                if (response != null) {
                                    int retCode = response.code;
                                    // Only code 0 with at least one entry counts. With two cars in
                                    // the list, the first one becomes the user's carInfo.
                                    if (retCode == 0 && response.data != null
                                            && !response.data.isEmpty()) {
                                        AppState.user.carInfo = response.data
                                                .get(0);
                                        handler.sendEmptyMessage(5);
                                    }
                                }
                            }
                        });
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * The positive button logs the user out: it drops the user and the violation cities, empties
     * the cached city list and its version key, then closes this screen. The negative button's
     * listener does nothing.
     */
    private void showLogoutDialog() {
        CustomAlertDialog d = CustomAlertDialog.create(mContext,
                R.style.App_Theme_Alert).setTitle("温馨提示")
                .setMessage("确定要退出当前账号吗？").setPositiveButton("确定",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppState.user = null;
                                AppState.violationCities = null;
                                Toast.makeText(mContext, "退出登录成功",
                                        Toast.LENGTH_SHORT).show();
                                AppState.settings.putString("city_list_cache",
                                        "");
                                AppState.settings.putString("cityListVersion", "");
                                finish();
                            }
                        }).setNegativeButton(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        d.show();
    }

    final void showShareDialog() {

        // Builds five share items: SMS text, plain text, Tencent Weibo text, and two media cards
        // that carry the app icon as a thumbnail. They are passed to the dialog in a fixed order,
        // not in the order they are built.
        SmsShareItem sharecontent = new SmsShareItem();
        sharecontent.content = "刚用星河违章查询APP查违章，官方的，查的挺准的，还没广告，你也试试吧。免费下载http://download.xinghe.example";
        TextShareItem weixinContent = new TextShareItem();
        weixinContent.content = "刚用星河违章查询APP查违章，官方的，查的挺准的，还没广告，推荐小伙伴们都试试。（分享自@星河出行）免费下载 http://download.xinghe.example";
        TencentWeiboShareItem qqContent = new TencentWeiboShareItem();
        qqContent.content = "刚用星河违章查询APP查违章，官方的，查的挺准的，还没广告，推荐小伙伴们都试试。（分享自@星河出行）免费下载 http://download.xinghe.example";
        ShareContent friendContent = new ShareContent();
        // Each ShareMedia is built with its owning ShareContent, and the content's media field
        // then points back to it, so the two reference each other.
        ShareMedia mf = new ShareMedia(friendContent);
        mf.title = "星河出品，查的挺准，还没广告，小伙伴们也试试吧。免费下载";
        mf.targetUrl = "http://download.xinghe.example";
        // The icon is converted to a bitmap once; both media cards encode their thumbnail bytes
        // from this same bitmap.
        Bitmap bmp = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.icon));
        mf.thumbData = BitmapUtils.bitmapToBytes(bmp, 100);
        friendContent.media = mf;

        ShareContent interestContent = new ShareContent();
        ShareMedia mi = new ShareMedia(interestContent);
        mi.title = "星河出品，查的挺准，还没广告，小伙伴们也试试吧。免费下载";
        mi.content = "星河出品，查的挺准，还没广告，小伙伴们也试试吧。免费下载";
        mi.targetUrl = "http://download.xinghe.example";
        mi.thumbData = BitmapUtils.bitmapToBytes(bmp, 100);
        interestContent.media = mi;

        // Kept in a field so onActivityResult can forward activity results to the dialog.
        shareDialog = CustomShareDialog.create(mContext,
                R.style.App_Theme_CustomShareDialog);
        shareDialog.setShareItems(weixinContent, qqContent, friendContent,
                interestContent, sharecontent);
        shareDialog.show();
    }

    private ViewGroup hiddenGroup, extraGroup;

    private TextView backgroundView, cityText;

    TextView statusText;

    private TextView versionText;

    private RelativeLayout aboutLayout, accountLayout,
            notifyLayout, feedbackLayout, updateLayout, logoutLayout, helpLayout, clearLayout,
            recommendLayout, trafficLayout, policyLayout;

    private RelativeLayout shareLayout, cacheLayout;

    RadioButton pushRadio;

    private FeedbackAgent feedbackAgent;

    private CustomShareDialog shareDialog;

    ArrayList items = new ArrayList();

    // 4: sent on resume, 5: sent once the user's car info is available
    Handler handler = new Handler(new Handler.Callback() {

        // Handler(Callback) binds to the looper of the thread that builds the activity, so these
        // cases run on that thread. Code 0, posted by fetchHomeData, and any other unknown code
        // fall to default. Returning true marks every message as handled.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    handleFlag();
                    break;
                case 4:
                    pushRadio.setChecked(AppState.settings.isPushEnabled());
                    break;
                case 5:
                    checkAccount();
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Requests home data with the current token. On success it shows a debug-only toast with the
     * weather prompt and posts message 0, which the handler's default case absorbs. On a network
     * error it shows a "network unavailable" toast.
     */
    private void fetchHomeData() {
        CarHomeDataRequest autoDataRequest = new CarHomeDataRequest("0", RequestManager
                .getInstance().token, "10", "0");
        RequestManager.getInstance().add(autoDataRequest, new Response.Listener<HomeDataBean>() {

            @Override
            public void onResponse(HomeDataBean response) {
                if (response != null) {
                    if (AppConfig.debug)
                        Toast.makeText(
                                        mContext,
                                        "----" + response.getS_info()
                                                .getWeatherInfo().getPrompt(),
                                        Toast.LENGTH_SHORT).show();

                    handler.sendEmptyMessage(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络不可用", Toast.LENGTH_SHORT).show();
            }
        }
        );
    }

    /**
     * Overrides the base refresh by sending a violation list request whose listeners ignore the
     * result. Called after a request code 2 result.
     */
    @Override
    public void refreshData() {
        RequestManager.getInstance().add(new ViolationListRequest(),
                new Response.Listener<ViolationListResponse>() {
                    @Override
                    public void onResponse(ViolationListResponse response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * Picks one of three paths: with no recommendInfo it fetches list 1, with info but no list it
     * fetches list 2, and otherwise it opens the list page directly. The direct path adds no
     * "flag" extra.
     */
    final void openRecommendList() {
        if (AppState.recommendInfo == null) {
            fetchRecommend(1);
        } else if (AppState.recommendList == null) {
            fetchRecommend(2);
        } else {

            Intent i = new Intent();
            i.setClass(this, RecommendListActivity.class);
            mContext.startActivity(i);
        }

    }

    /**
     * Opens the page only when the shared list and both application lists exist. Otherwise it
     * fetches with this flag, and that chain calls back here with the same flag once everything is
     * loaded.
     */
    private void openRecommendWithFlag(int flag) {
        if (AppState.recommendList != null && autoApplication.sOwnerMust != null
                && autoApplication.sRecommands != null) {
            Intent i = new Intent();
            i.setClass(this, RecommendListActivity.class);
            i.putExtra("flag", flag);
            mContext.startActivity(i);
        } else {
            fetchRecommend(flag);
        }
    }

    /**
     * Stores the list only when the response code is 0. It still opens the list whenever
     * AppState.recommendList is non-null, so a failed response can open a list cached earlier.
     * A good answer fills the application's list of its flag (the lists RecommendListActivity
     * shows) and asks for the other one while it is missing. This does not loop: each good answer
     * fills a list, and a failed one only opens the page when both lists are there.
     */
    private void fetchRecommend(final int flag) {
        fetchRecommend(flag, flag);
    }

    /**
     * flag picks which list to request and fill, while openFlag rides along through the chained
     * calls so the page opens on the row's original choice. Trace: both lists empty and flag 1
     * gives fetchRecommend(1,1), which fills sOwnerMust; sRecommands is still null, so
     * fetchRecommend(2,1) runs, fills it, and openRecommendWithFlag(1) opens the page.
     */
    private void fetchRecommend(final int flag, final int openFlag) {
        Request<RecommendResponse> r = new RecommendRequest(
                "5", flag);
        RequestManager.getInstance().add(r,
                new Response.Listener<RecommendResponse>() {

                    @Override
                    public void onResponse(RecommendResponse response) {
                        if (response != null
                                && response.code == 0) {
                            // Replaced on each good response, so it holds whichever list arrived
                            // last.
                            AppState.recommendList = response.data;
                            // RecommendListActivity shows the application's two lists: the owners'
                            // apps (flag 1) and the other recommendations (flag 2)
                            List<Recommand> apps = new ArrayList<Recommand>();
                            for (RecommendResponse.Recommend rec : response.data) {
                                Recommand item = new Recommand();
                                // The id joins the flag and the item's position; for example, the
                                // third item fetched with flag 2 gets "2_2".
                                item.id = flag + "_" + apps.size();
                                item.title = rec.name;
                                item.descript = rec.desc;
                                item.imageUrl = rec.icon;
                                item.downloadUrl = rec.url;
                                apps.add(item);
                            }
                            if (flag == 1) {
                                autoApplication.sOwnerMust = apps;
                            } else {
                                autoApplication.sRecommands = apps;
                            }
                            if (autoApplication.sOwnerMust == null || autoApplication.sRecommands == null) {
                                fetchRecommend(autoApplication.sOwnerMust == null ? 1 : 2, openFlag);
                                return;
                            }
                        }
                        // Reached after a good response that completed both lists, or after a
                        // failed response; either way the page opens only when all three lists are
                        // present.
                        if (AppState.recommendList != null && autoApplication.sOwnerMust != null
                                && autoApplication.sRecommands != null) {
                            openRecommendWithFlag(openFlag);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded before the request code switch, so the share dialog sees every result,
        // whatever its request code.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        StringBuffer sb = new StringBuffer();
                        String provinces = data.getExtras().getString(
                                "provinces");
                        cityName = data.getExtras().getString("name");
                        cityCode = data.getExtras().getString("code");
                        // The picked city becomes the admin region in memory and is also saved
                        // under "adminCode" and "adminName", which later weather and city requests
                        // use.
                        AppState.adminCode = cityCode;
                        AppState.adminName = cityName;
                        AppState.settings.putString("adminCode", cityCode);
                        AppState.settings.putString("adminName", cityName);
                        // The label is built from the parts that are present. Province "P" and
                        // city "C" give "P-C", a city alone gives "C", and both missing give empty
                        // text.
                        if (null != provinces) {
                            sb.append(provinces);
                            sb.append("-");
                        }
                        if (null != cityName) {
                            sb.append(cityName);
                        }
                        cityText.setText(sb.toString());
                    }
                    break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (resultCode) {
                    case RESULT_OK:
                        // flag is cleared before handleFlag runs. Then the weather, violation
                        // list, user info and city list are reloaded, and RESULT_OK is set for
                        // whoever started this screen.
                        flag = 0;
                        fetchWeather();
                        handleFlag();
                        refreshData();
                        getUserInfo();
                        fetchCityData();
                        setResult(Activity.RESULT_OK);
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queries the violation cities for AppState.adminCode. Only a code 0 response with data
     * replaces AppState.violationCities; a network error shows a "failed to load data" toast and
     * keeps the old list.
     */
    private void fetchCityData() {
        ViolationQueryRequest v = new ViolationQueryRequest(AppState.adminCode,
                10);
        RequestManager.getInstance().add(v,
                new Response.Listener<ViolationQueryResponse>() {

                    @Override
                    public void onResponse(ViolationQueryResponse response) {

                        if (response != null && response.code == 0) {
                            if (response.data != null) {
                                // The cast requires response.data to be an ArrayList at runtime.
                                AppState.violationCities = (ArrayList<ViolationCityInfo>) response.data;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(mContext, "加载数据失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }, null);
    }

    /**
     * Passes the current city, its code and flag 1 to the picker. Request code 0 routes the answer
     * to the first branch of onActivityResult.
     */
    final void openCityList() {
        Intent trafficIntent = new Intent(this, WeatherCityListActivity.class);
        trafficIntent.putExtra("city", cityName);
        trafficIntent.putExtra("code", cityCode);
        trafficIntent.putExtra("flag", 1);
        this.startActivityForResult(trafficIntent, 0);
    }

    /**
     * Saves each weather field that is present under its own settings key, and a one-line summary
     * under "weatherinfo". For example, province P, city C, temperature 20, weather W and wind X
     * give "weather=P C 20℃ W X". If the province is missing, the summary becomes "weather= C …".
     * The city name is stored under the key "providername".
     */
    private void fetchWeather() {
        DebugLog.log("getWeather");
        RequestManager.getInstance().add(new TodayWeatherRequest(AppState.adminCode),
                new Response.Listener<TodayWeatherResponse>() {
                    @Override
                    public void onResponse(TodayWeatherResponse response) {
                        if (null == response || null == response.data)
                            return;
                        TodayWeatherInfo info = response.data;
                        StringBuilder sb = new StringBuilder();
                        sb.append("weather=");

                        if (null != info.getProvince()) {
                            sb.append(info.getProvince());
                            AppState.settings.putString("province",
                                    info.getProvince());
                        }

                        if (null != info.getCityname()) {
                            sb.append(" ");
                            sb.append(info.getCityname());
                            AppState.settings.putString("providername",
                                    info.getCityname());
                        }

                        if (null != info.getTemperature()) {
                            sb.append(" ");
                            sb.append(info.getTemperature());
                            sb.append("℃");
                            AppState.settings.putString("temperature",
                                    info.getTemperature());
                        }

                        if (null != info.getWeather()) {
                            sb.append(" ");
                            sb.append(info.getWeather());
                            AppState.settings.putString("weather", info.getWeather());
                        }

                        if (null != info.getWind()) {
                            sb.append(" ");
                            sb.append(info.getWind());
                            AppState.settings.putString("wind", info.getWind());
                        }
                        AppState.settings.putString("weatherinfo",
                                sb.toString());

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(mContext, "网络不可用",
                                Toast.LENGTH_SHORT).show();
                    }
                }, null);

    }

    /**
     * Sends a violation record filled with sample values.
     */
    final void submitViolationQuery() {

        Violation v = new Violation();
        v.description = "违章描述";
        v.date = "违章日期";
        v.area = "违章区域";
        v.status = "违章状态";
        v.fine = "罚款";
        v.points = "扣积分";
        v.code = "违章代码";
        v.basis = "处理依据";
        v.plateNumber = "京A12345";
        // The token is the only live value in this record; every other field is fixed.
        v.token = RequestManager.getInstance().token;
        v.engineNumber = "123456";
        RequestManager.getInstance().add(new ViolationSubmitRequest(v),
                new Response.Listener<ViolationQueryForEachResponse>() {
                    @Override
                    public void onResponse(ViolationQueryForEachResponse response) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBackground();
        MobclickAgent.onResume(this);

        // Posting message 4 re-reads the push setting on a later handler pass instead of now. The
        // badge is drawn from the current unreadCount, and the sync callback may redraw it when
        // replies arrive.
        handler.sendEmptyMessage(4);
        updateBadge(AppState.unreadCount);
    }

    /**
     * For example, 0 or -1 hides the badge, and 7 shows it with the text "7".
     */
    private void updateBadge(int unreadNum) {
        if (unreadNum <= 0) {
            badgeText.setVisibility(View.GONE);
        } else {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(unreadNum + "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the analytics onResume call in onResume, so the agent can track time spent on
        // this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current city name and code with RESULT_OK, and returning true stops the
        // default back handling. Either value may be null if no bundle or city pick supplied it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent i = new Intent();
            i.putExtra("name", cityName);
            i.putExtra("code", cityCode);
            IntentUtils.finishWithResult(this, Activity.RESULT_OK, i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
