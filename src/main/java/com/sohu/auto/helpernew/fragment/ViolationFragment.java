/*
 * Runs the violation home tab: a pull-to-refresh expandable list whose header shows the user's
 * cars and violations and whose groups list promotions and articles for the chosen city. The city
 * comes from CityLocationHelper, and the action bar or the location screen can change it. Each
 * refresh goes through update(), which reloads banners, redraws the header and chains two
 * requests: promotions first, then articles, whether the promotions request succeeds or fails. The
 * isLoading flag spans that whole chain. EventBus events let other screens ask the header to
 * redraw after car or session changes.
 */
package com.sohu.auto.helpernew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.ArticlesListActivity;
import com.sohu.auto.helpernew.activity.LocationActivity;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.adapter.PromotionArticleAdapter;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.entity.Article;
import com.sohu.auto.helpernew.entity.Banner;
import com.sohu.auto.helpernew.entity.Promotion;
import com.sohu.auto.helpernew.event.UpdateViolationViewEvent;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.helpernew.network.service.AppHomeNetWork;
import com.sohu.auto.searchcar.utils.ActionbarUtils;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.view.HeaderView;
import com.sohu.auto.helpernew.view.LoadingHeaderView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

//违章主页
public class ViolationFragment extends BFragment implements PtrHandler, AbsListView.OnScrollListener {

    /**
     * Owns mPromotions and mArticles once built in initContentList; the network callbacks push new
     * data through it.
     */
    private PromotionArticleAdapter mPromotionArticleAdapter;
    /**
     * City code sent with every promotion, article and article-list request; it starts from
     * CityLocationHelper and is replaced when the location screen returns.
     */
    private String mCityCode;
    private String mCityName;
    private HeaderView headerView;
    private LoadingHeaderView loadingHeaderView;
    private PtrClassicFrameLayout pcflRefresh;
    private TextView tvActionbarLocation;
    private TextView tvHeaderTips;
    private List<Promotion> mPromotions;
    private List<Article> mArticles;
    /**
     * Offset passed to getPromotions; resetPromotionList sets it back to 0.
     */
    private int mStart;
    private boolean hasMore;
    /**
     * Set true when the promotion request starts and cleared only when the following article
     * request ends, so onScroll cannot start a second chain while one runs.
     */
    private boolean isLoading;
    private Animation mHeaderTipsIn, mHeaderTipsOut;
    private ExpandableListView elvListView;
    /**
     * Root view kept across onCreateView calls so the list and its data survive the fragment's
     * view being recreated.
     */
    private View vView;
    /**
     * Wraps footerView so hiding footerView collapses its content inside the footer row the list
     * already holds.
     */
    FrameLayout footLayout;
    private View footerView;

    public static final int REQUEST_CODE_LOCATION = 100;
    public static final int REQUEST_CODE_MODIFY_CAR_INFO = 101;

    public static ViolationFragment newInstance() {
        return new ViolationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, and later replaced by onActivityResult; update() uses these fields, not
        // the helper.
        mCityCode = CityLocationHelper.getInstance(mContext).getCityCode();
        mCityName = CityLocationHelper.getInstance(mContext).getCityName();
        mPromotions = new ArrayList<>();
        mArticles = new ArrayList<>();

        DebugLog.d("EventBus", "Resister");
        // Registered for the fragment's whole life, so onEvent may arrive before any view exists;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Inflates, fetches banners and builds the list only the first time; later calls reuse
        // vView.
        if (vView == null) {
            vView = inflater.inflate(R.layout.helpernew_fragment_violation, container, false);
            view = vView;
            getBanners();
            initViews(view);
        }
        // The tips banner is hidden each time the view is handed out again, so a half-finished
        // animation does not remain on screen.
        tvHeaderTips.setVisibility(View.GONE);

        initActionbar();

        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) vView.getParent();
        if (parent != null) {
            parent.removeView(vView);
        }
        return vView;
    }

    private void initViews(View view) {
        initHeaderTips(view);
        initContentList(view);
    }

    private void initHeaderTips(View view) {
        tvHeaderTips = (TextView) view.findViewById(R.id.tv_violation_fragment_header_tips);
        tvHeaderTips.setVisibility(View.GONE);
        mHeaderTipsOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_top);
        // Waits 3000 ms before sliding out, so the tip stays readable for about three seconds
        // after sliding in.
        mHeaderTipsOut.setStartOffset(3000);
        mHeaderTipsOut.setFillAfter(true);

        mHeaderTipsIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_top);
        mHeaderTipsIn.setFillAfter(true);
        mHeaderTipsIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tvHeaderTips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the two animations: the in-animation's end starts the delayed
                // out-animation, and fillAfter keeps the view off screen afterwards.
                tvHeaderTips.startAnimation(mHeaderTipsOut);
            }
        });
    }

    private void initContentList(View view) {
        pcflRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.pcfl_refresh_layout);
        loadingHeaderView = new LoadingHeaderView(mContext);
        pcflRefresh.addPtrUIHandler(loadingHeaderView);
        pcflRefresh.setHeaderView(loadingHeaderView);
        elvListView = (ExpandableListView) view.findViewById(R.id
                .elv_violation_fragment_list_view);
        headerView = new HeaderView(getActivity());

        footerView = LayoutInflater.from(getContext()).inflate(R.layout
                .footer_violation_fragment_articles, null);
        footerView.setOnClickListener((v) -> {
            toArticlesListActivity();
        });


        elvListView.addHeaderView(headerView);

        footLayout = new FrameLayout(getContext());
        footLayout.addView(footerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        elvListView.addFooterView(footLayout);

        mPromotionArticleAdapter = new PromotionArticleAdapter(getActivity(), mPromotions, mArticles);
        elvListView.setAdapter(mPromotionArticleAdapter);
        // Returning true consumes group clicks, so tapping a group header never collapses it.
        elvListView.setOnGroupClickListener((ExpandableListView parent, View v, int groupPosition, long id) -> {
            return true;
        });

        // Expands groups 0 and 1, the two groups that are opened up front; together with the click
        // listener they stay open.
        for (int i = 0, count = 2; i < count; i++) {
            elvListView.expandGroup(i);
        }
        elvListView.setGroupIndicator(null);
        pcflRefresh.setPtrHandler(this);

        // First load of promotions, articles, header and banners once the adapter exists, because
        // the callbacks write into it.
        update();
    }

    private void toArticlesListActivity() {
        Bundle bundle = new Bundle();
        // Carries the current city, so the full article list matches the one shown here.
        bundle.putString("city_code", mCityCode);
        Intent toArticlesListActivity = new Intent(getActivity(), ArticlesListActivity.class);
        toArticlesListActivity.putExtras(bundle);
        startActivity(toArticlesListActivity);
    }

    private void getBanners() {
        String cityCode = CityLocationHelper.getInstance(mContext).getCityCode();
        // With no city chosen yet there is nothing to request; banners load later through update()
        // once a city is set.
        if (cityCode == null) {
            return;
        }
        AppHomeNetWork.getInstance().getBanners(cityCode, new Callback<Map<String, List<Banner>>>() {
            @Override
            public void success(Map<String, List<Banner>> stringListMap, Response response) {
                // Stores banners on the shared application object, and HeaderView reads them from
                // there when told to update.
                mAutoApplication.banners = stringListMap.get("banners");
                headerView.updateBanners();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location screen's result carries a city; it is saved to the helper so other
        // screens and later launches see it, and the action bar label changes at once.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LOCATION) {
            Bundle bundle = data.getBundleExtra("bundle");
            mCityCode = bundle.getString("cityCode");
            mCityName = bundle.getString("cityName");
            CityLocationHelper.getInstance(mContext).setCityCode(mCityCode);
            CityLocationHelper.getInstance(mContext).setCityName(mCityName);
            tvActionbarLocation.setText(mCityName);
        }

        // Any successful result, including the add-car screen launched with request code 0,
        // reloads the list and header.
        if (resultCode == Activity.RESULT_OK) {
            update();
        }
    }

    private void getPromotions(int start) {
        // Marks the start of the promotions-then-articles chain; getArticles clears the flag in
        // both of its callbacks.
        isLoading = true;
        // Requests 8 promotions from offset start for the current city.
        AppHomeNetWork.getInstance().getPromotions(mCityCode, start, 8, new Callback<Map<String, List<Promotion>>>() {
            @Override
            public void success(Map<String, List<Promotion>> promotions, Response response) {
                List<Promotion> newPromotions = promotions.get("promotions");
                if (newPromotions != null) {
                    mPromotionArticleAdapter.updatePromotions(newPromotions);
                }
                ResponseMsgUtils.d(mContext, response);
                // Articles are loaded after promotions in both callbacks, so refreshComplete and
                // the isLoading reset are reached whether or not promotions fail.
                getArticles(null, null);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                getArticles(null, null);
            }
        });
    }

    private void getArticles(Integer start, Integer limit) {
        AppHomeNetWork.getInstance().getArticles(mCityCode, start, limit, new Callback<Map<String, List<Article>>>() {
            @Override
            public void success(Map<String, List<Article>> articleMap, Response response) {
                List<Article> articles = articleMap.get("articles");
                if (articles != null) {
                    // Shows at most five articles and shows the "more" footer only when more came
                    // back; for example 7 articles become 5 with the footer visible, while 5
                    // articles show all five and hide the footer.
                    if (articles.size() > 5) {
                        articles = articles.subList(0, 5);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerView.setVisibility(View.GONE);
                    }

                    mPromotionArticleAdapter.updateArticles(articles);
                }

                // Ends the pull-to-refresh animation started by onRefreshBegin; it is also called
                // for loads not started by a pull.
                pcflRefresh.refreshComplete();
                isLoading = false;
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                pcflRefresh.refreshComplete();
                ResponseMsgUtils.d(mContext, retrofitError);
                isLoading = false;
            }
        });
    }

    /**
     * Runs on every onCreateView and whenever the tab is shown again, because each tab replaces
     * the shared action bar's custom view.
     */
    public void initActionbar() {
        mBActivity.getSupportActionBar().show();
        if (TextUtils.isEmpty(CityLocationHelper.getInstance(mBActivity).getCityCode())) {
            //CityLocationHelper.getInstance(mBActivity).getCityCode()为空跳转定位页面
            Intent toLocationActivity = new Intent(mBActivity, LocationActivity.class);
            startActivityForResult(toLocationActivity, REQUEST_CODE_LOCATION);
        }

        // Inflated fresh each time, so tvActionbarLocation always points at the label currently in
        // the bar.
        View customView = LayoutInflater.from(mBActivity).inflate(R.layout
                .actionbar_home, null);
        ActionbarUtils.initActionBarContent(mBActivity, customView);

        tvActionbarLocation = (TextView) customView.findViewById(R.id.cityTv);
        tvActionbarLocation.setText(CityLocationHelper.getInstance(mBActivity).getCityName());

        customView.findViewById(R.id.cityLl).setOnClickListener((view) -> {
            toLocationActivity();
        });

        customView.findViewById(R.id.addCarBtn).setOnClickListener((view) -> {
            MobclickAgent.onEvent(mContext, "WZ_Home_Addcar");
            toNAddCarActivity();
        });
    }

    private void toNAddCarActivity() {
        Bundle bundle = new Bundle();
        // Flags the add-car screen to open in add mode; the result arrives in onActivityResult
        // under request code 0.
        bundle.putBoolean("add_car", true);
        Intent toNAddCarActivity = new Intent(mBActivity, NAddCarActivity.class);
        toNAddCarActivity.putExtra("bundle", bundle);
        startActivityForResult(toNAddCarActivity, 0);
    }

    private void toLocationActivity() {
        Intent toLocationActivity = new Intent(mBActivity, LocationActivity.class);
        startActivityForResult(toLocationActivity, REQUEST_CODE_LOCATION);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        MobclickAgent.onEvent(mContext, "WZ_Home_Refresh");
        update();
        headerView.updateViolationViewWhenCarsNumChanged();

        // The scrolling tip appears on refresh only when the user has more than three cars; three
        // or fewer skip it.
        if (UserCarHelper.getInstance(mContext).getUserCars().size() > 3) {
            tvHeaderTips.startAnimation(mHeaderTipsIn);
        }
    }

    /**
     * Single reload path used by the first build, a pull and a returning activity: it restarts
     * promotion paging at offset 0, redraws the header and refetches banners.
     */
    private void update() {
        resetPromotionList();
        headerView.updateView();
        getBanners();
    }

    /** Shown again (the home hides and shows its tabs): the bar 我的 and the forum hide, with this tab's city and 添加车辆. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from the adapter's current data when the fragment comes back, without new
        // requests.
        if (mPromotionArticleAdapter != null) {
            mPromotionArticleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DebugLog.d("EventBus", "unResister");
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(UpdateViolationViewEvent event) {
        // The null check drops events that arrive before initContentList has built the header.
        if (headerView != null) {
            switch (event.eventType) {
                case UpdateViolationViewEvent.EVENT_TYPE_ADD_CAR:
                case UpdateViolationViewEvent.EVENT_TYPE_DELETE_CAR:
                case UpdateViolationViewEvent.EVENT_TYPE_SESSION_CHANGED:
                case UpdateViolationViewEvent.EVENT_TYPE_EDIT_CAR:
                    DebugLog.d("UpdateViolationViewEvent", "updateWhenCarChanged");
                    headerView.updateViolationViewWhenCarsNumChanged();
                    break;

                case UpdateViolationViewEvent.EVENT_TYPE_UPDATE_ALL:
                    DebugLog.d("UpdateViolationViewEvent", "updateAll");
                    headerView.updateAllViolationViews();
                    break;

                // Only a plate number names which car to redraw; an event without one is ignored.
                case UpdateViolationViewEvent.EVENT_TYPE_UPDATE_SINGLE:
                    DebugLog.d("UpdateViolationViewEvent", "updateSingle-" + event.lpn);
                    if (event.lpn != null) {
                        headerView.updateViolationView(event.lpn);
                    }
                    break;
            }
        }
    }

    private void resetPromotionList() {
        mStart = 0;
        // Each reset assumes more pages exist again before the first request.
        hasMore = true;
        getPromotions(mStart);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible item is the last item in the list, more data is expected and
        // no chain is running; for example first 10 plus 5 visible equals total 15.
        if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore && !isLoading) {
            getPromotions(mStart);
        }
    }
}
