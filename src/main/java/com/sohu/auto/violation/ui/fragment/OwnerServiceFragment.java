/*
 * Shows the owner service tab: a pager of violation cards with a dot indicator, a grid of service
 * menus and a column of banners. onInitView binds the views, creates the presenter, registers on
 * the event bus and starts three loads. The presenter answers with onShowCars, onUnLogin or
 * onGetCarsFailed, which rebuild mCards. It then answers with onQuerySuccess or
 * onViolationInfoError for each car, which fill the card that has that car id. Car, login and
 * logout events restart the presenter, so the cards are built again from scratch. The pager
 * adapter reads only mCards, so each rebuild of that list ends in showCards.
 */
package com.sohu.auto.violation.ui.fragment;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.ClearSessionEvent;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.UpIconBottomTextGridView;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.contract.ViolationCardsContract;
import com.sohu.auto.violation.entity.BannerEntity;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.entity.MenuConfig;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.event.ViolationUpdateEvent;
import com.sohu.auto.violation.net.ViolationApi;
import com.sohu.auto.violation.presenter.ViolationCardPresenter;
import com.sohu.auto.violation.repository.CarRepository;
import com.sohu.auto.violation.ui.widget.ADTopicView;
import com.sohu.auto.violation.ui.widget.CardPagerIndicator;
import com.sohu.auto.violation.ui.widget.ViolationCard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The owner service tab: a card per car with its violation summary (or a card to add a car when
 * there is none or the user is logged out), the car service menus and the banners.
 */
public class OwnerServiceFragment extends BaseFragment implements ViolationCardsContract.IView {

    private ViewPager vpCards;
    private CardPagerIndicator mIndicator;
    private UpIconBottomTextGridView gvServices;
    private LinearLayout llBanners;
    /**
     * Cards in pager order. The adapter hands out these same view objects, so a card is in the
     * pager only while it is in this list.
     */
    private final List<ViolationCard> mCards = new ArrayList<>();
    /**
     * Filled only through setPresenter. onInitView uses it right after creating the presenter
     * without keeping a reference, so it must be set by then.
     */
    private ViolationCardsContract.IPresenter mIPresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_owner_service;
    }

    @Override
    protected void onInitView() {
        vpCards = (ViewPager) findViewById(R.id.vp_owner_service_cards);
        mIndicator = (CardPagerIndicator) findViewById(R.id.cpi_owner_service_cards);
        gvServices = (UpIconBottomTextGridView) findViewById(R.id.gv_owner_service_menus);
        llBanners = (LinearLayout) findViewById(R.id.ll_owner_service_banners);
        // The adapter is attached before the presenter starts, so the first onShowCars notifies an
        // adapter that is already in place.
        vpCards.setAdapter(mCardAdapter);
        vpCards.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the scroll fraction. Halfway from card 0 to card 1, it is
                // moved with position 0 and offset 0.5.
                mIndicator.moveIndicator(position, positionOffset);
            }
        });
        // The new presenter is not stored here. The fragment reaches it only through mIPresenter.
        new ViolationCardPresenter(this, new CarRepository(getHoldingActivity()));
        // The check keeps a second onInitView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // start loads the cars and loadBanners the banners. Both report back through the IView
        // callbacks below, while the menus come straight from the API.
        mIPresenter.start();
        mIPresenter.loadBanners();
        loadMenus();
    }

    @Override
    public void onDestroyView() {
        // The subscription is dropped before the views go away, so bus events no longer restart
        // the presenter and touch destroyed cards.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setPresenter(ViolationCardsContract.IPresenter presenter) {
        mIPresenter = presenter;
    }

    private void loadMenus() {
        // The request runs on the IO scheduler and its result comes back on the main thread,
        // because both callbacks change gvServices. The grid is shown only when carServices exists
        // and has display set; any other config, or a failure, hides it.
        ViolationApi.getInstance().getMenus(Session.getInstance().getAuthToken(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscriber<MenuConfig>() {
                    @Override
                    public void onSuccess(MenuConfig config) {
                        if (config != null && config.carServices != null && config.carServices.display) {
                            gvServices.setVisibility(View.VISIBLE);
                            gvServices.setUp(config.carServices.items, (object, position) -> {
                                // The tapped item's uri is turned into a string and parsed for the
                                // router. An item with a null uri does nothing.
                                Object uri = ((UpIconBottomTextGridView.HomeMenuModel) object).getUri();
                                if (uri != null) {
                                    RouterManager.getInstance().startActivity(Uri.parse(uri.toString()));
                                }
                            });
                        } else {
                            gvServices.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        gvServices.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * A car was added, edited or deleted: the cards are built again from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViolationUpdate(ViolationUpdateEvent event) {
        mIPresenter.start();
    }

    /**
     * Signed in: the user's cars are shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UpdateSessionEvent event) {
        mIPresenter.start();
    }

    /**
     * Signed out: the card to add a car is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(ClearSessionEvent event) {
        mIPresenter.start();
    }

    @Override
    public void onShowCars(List<Car> cars) {
        // Null or empty cars give a single add-car card with id 0, an empty plate and background
        // position 0. Otherwise each car gets a card, and its list index chooses the background.
        // For example, cars with ids 7 and 9 give cards 0 and 1 and two queries. Each answer is
        // later matched to its card by car id.
        mCards.clear();
        if (cars == null || cars.isEmpty()) {
            mCards.add(newCard(0, "", true, 0));
        } else {
            for (int i = 0; i < cars.size(); i++) {
                Car car = cars.get(i);
                mCards.add(newCard(car.getId(), car.getLpn(), false, i));
            }
        }
        showCards();
        // The empty branch above also covers null, so null has to be checked again before the
        // loop. An empty list simply starts no queries.
        if (cars != null) {
            for (Car car : cars) {
                mIPresenter.queryViolation(car.getId(), car.getLpn(), false);
            }
        }
    }

    @Override
    public void onUnLogin() {
        // Same single add-car card as for an empty car list. No violation queries follow.
        mCards.clear();
        mCards.add(newCard(0, "", true, 0));
        showCards();
    }

    @Override
    public void onGetCarsFailed() {
        // A failed car load falls back to the add-car card, then shows a toast.
        onUnLogin();
        ToastUtils.show(getContext(), "车辆信息加载失败");
    }

    @Override
    public void onQuerySuccess(Violation violation, Integer carId, boolean isRefresh) {
        // A result whose car id no longer has a card is dropped, for instance after the list was
        // rebuilt. setErrorCard(false) clears an error state left by an earlier failed query. The
        // plate is taken from the violation if it has one, otherwise from the card's tag. A null
        // count becomes an empty string: fineCount 200 shows as "200", null as "".
        ViolationCard card = findCard(carId);
        if (card != null && violation != null) {
            card.setErrorCard(false);
            card.refreshCard(findLpn(card, violation), System.currentTimeMillis(),
                    textOf(violation.fineCount), textOf(violation.pointCount),
                    textOf(violation.itemCount), "暂时无法查询违章信息");
        }
    }

    /**
     * The presenter hands the car id, plate, error code and error message, in this order.
     */
    @Override
    public void onViolationInfoError(Integer carId, String lpn, String code, String message,
            boolean isRefresh) {
        // Failure for one car: the card is marked as an error and shows blank counts with the
        // presenter's message.
        ViolationCard card = findCard(carId);
        if (card != null) {
            card.setErrorCard(true);
            card.refreshCard(lpn, System.currentTimeMillis(), "", "", "", message);
        }
    }

    @Override
    public void onShowBanners(List<BannerEntity> banners) {
        // Old banner views are removed first, so repeated calls do not stack them. Null hides the
        // column, while an empty list leaves it visible and empty.
        llBanners.removeAllViews();
        if (banners == null) {
            llBanners.setVisibility(View.GONE);
            return;
        }
        llBanners.setVisibility(View.VISIBLE);
        for (BannerEntity banner : banners) {
            ADTopicView topicView = new ADTopicView(getContext());
            topicView.setData(banner);
            llBanners.addView(topicView);
        }
    }

    private ViolationCard newCard(int carId, String lpn, boolean unLogin, int position) {
        // The tag keeps the plate so findLpn can fall back to it. The position chooses the card
        // background.
        ViolationCard card = new ViolationCard(getContext(), carId, lpn, unLogin);
        card.setPresenter(mIPresenter);
        card.setBackGround(position);
        card.setTag(lpn);
        return card;
    }

    private void showCards() {
        // Together with POSITION_NONE in getItemPosition, this makes the pager drop every page and
        // build it again from the new card objects. The dots are reset to the new count.
        mCardAdapter.notifyDataSetChanged();
        mIndicator.updateDots(mCards.size());
    }

    private ViolationCard findCard(Integer carId) {
        // Linear search in pager order. A null carId never matches, and if ids repeat, the first
        // card wins.
        for (ViolationCard card : mCards) {
            if (carId != null && card.mCarId == carId) {
                return card;
            }
        }
        return null;
    }

    private String findLpn(ViolationCard card, Violation violation) {
        // A violation without a plate keeps the plate the card was created with.
        return violation.lpn != null ? violation.lpn : (String) card.getTag();
    }

    private static String textOf(Integer count) {
        // Null counts become "" so the card shows an empty field and not "null".
        return count == null ? "" : String.valueOf(count);
    }

    /**
     * The pages are the cards themselves, so page objects and views are the same instances.
     */
    private final PagerAdapter mCardAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mCards.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, since instantiateItem returns the very view it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViolationCard card = mCards.get(position);
            // The card is added to the container here and removed in destroyItem. A card object is
            // therefore attached to the pager at most once at a time.
            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, because each rebuild replaces mCards with new card
            // objects that have no earlier position.
            return POSITION_NONE;
        }
    };
}
