/*
 * Wires the account fragment's layout to its fields and click handlers. bind looks up each
 * required view by id in the given source, casts it into the matching field of the target
 * fragment, and gives clickable views a debouncing listener that calls a fragment method. Each
 * view that receives a listener is also stored in the InnerUnbinder that bind returns. That
 * unbinder later removes those listeners and nulls every field bind filled in. Bind must run after
 * the layout is inflated, and unbind may run only once per bind, because a second call throws.
 */
package com.sohu.auto.helpernew.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.TickerTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T so one binder serves NAccountFragment and any subclass. The fields it writes are
 * package-private, which works because this binder sits in the fragment's package.
 */
public class NAccountFragment$$ViewBinder<T extends NAccountFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each listener-bearing view can be recorded in it as
        // soon as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        //标题栏
        View view;
        // findRequiredView fails at once if the id is missing from source, and castView fails if
        // the view is not of the field's type. The quoted text only names the field or method in
        // that error message.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'rlActionbar'");
        target.rlActionbar = (RelativeLayout) finder.castView(view, R.id.toolbar, "field 'rlActionbar'");
        view = finder.findRequiredView(source, R.id.actionbar_title, "field 'tvActionbarTitle'");
        target.tvActionbarTitle = (TextView) finder.castView(view, R.id.actionbar_title, "field 'tvActionbarTitle'");
        view = finder.findRequiredView(source, R.id.svScrollView, "field 'scrollView'");
        target.scrollView = (ScrollView) finder.castView(view, R.id.svScrollView, "field 'scrollView'");


        view = finder.findRequiredView(source, R.id.iv_account_fragment_user_info_bg, "field 'ivUserInfoBackground'");
        target.ivUserInfoBackground = (ImageView) finder.castView(view, R.id.iv_account_fragment_user_info_bg, "field 'ivUserInfoBackground'");
        // This view both fills a field and gets a click handler, so its description names both.
        // The favourites row and the check-in text below follow the same pattern.
        view = finder.findRequiredView(source, R.id.civ_account_fragment_login, "field 'civLoginOrAvatar' and method 'toUserInfoOrLogin'");
        target.civLoginOrAvatar = (CircleImageView) finder.castView(view, R.id.civ_account_fragment_login, "field 'civLoginOrAvatar'");
        // Stored so unbind can remove the listener. The target's field cannot serve for that,
        // because unbind nulls it, and several clickable rows have no field at all.
        unbinder.civAccountFragmentLoginView = view;
        // The debouncing listener ignores further clicks that arrive before the first has been
        // handled, so a quick double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous class captures target, so until its listener is cleared the view
                // keeps the fragment reachable.
                target.toUserInfoOrLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_account_fragment_nick, "field 'tvLoginOrUserName'");
        target.tvLoginOrUserName = (TextView) finder.castView(view, R.id.tv_account_fragment_nick, "field 'tvLoginOrUserName'");
        view = finder.findRequiredView(source, R.id.iv_account_fragment_level, "field 'ivLevel'");
        target.ivLevel = (ImageView) finder.castView(view, R.id.iv_account_fragment_level, "field 'ivLevel'");
        view = finder.findRequiredView(source, R.id.rl_account_fragment_my_favor, "field 'rlMyFavor' and method 'toNextActivity'");
        target.rlMyFavor = (RelativeLayout) finder.castView(view, R.id.rl_account_fragment_my_favor, "field 'rlMyFavor'");
        unbinder.myFavorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view. toNextActivity switches on its id, which lets several
                // rows share one handler.
                target.toNextActivity(p0);
            }
        });
        // Fields typed as plain View need no cast, so the found view is assigned directly.
        view = finder.findRequiredView(source, R.id.v_account_fragment_divider_order_favor, "field 'vDividerOrderAndFavor'");
        target.vDividerOrderAndFavor = view;
        view = finder.findRequiredView(source, R.id.clickToReceiveGoldTextView, "field 'tvCheckIn' and method 'toCheckIn'");
        target.tvCheckIn = (TextView) finder.castView(view, R.id.clickToReceiveGoldTextView, "field 'tvCheckIn'");
        unbinder.checkInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCheckIn();
            }
        });
        view = finder.findRequiredView(source, R.id.showGoldDescTextView, "field 'tvFrontOfContinuousDay'");
        target.tvFrontOfContinuousDay = (TextView) finder.castView(view, R.id.showGoldDescTextView, "field 'tvFrontOfContinuousDay'");
        view = finder.findRequiredView(source, R.id.tv_sign_in_continuous_day, "field 'tvContinuousDay'");
        target.tvContinuousDay = (TextView) finder.castView(view, R.id.tv_sign_in_continuous_day, "field 'tvContinuousDay'");
        view = finder.findRequiredView(source, R.id.tv_sign_in_day, "field 'tvBehindOfContinuousDay'");
        target.tvBehindOfContinuousDay = (TextView) finder.castView(view, R.id.tv_sign_in_day, "field 'tvBehindOfContinuousDay'");
        view = finder.findRequiredView(source, R.id.tv_sign_in_check_reward, "field 'tvCheckReward'");
        target.tvCheckReward = (TextView) finder.castView(view, R.id.tv_sign_in_check_reward, "field 'tvCheckReward'");
        view = finder.findRequiredView(source, R.id.v_account_fragment_check_in, "field 'vToCheckInReward'");
        target.vToCheckInReward = view;
        view = finder.findRequiredView(source, R.id.ttv_account_fragment_gold_count, "field 'ttvCoinNum'");
        target.ttvCoinNum = (TickerTextView) finder.castView(view, R.id.ttv_account_fragment_gold_count, "field 'ttvCoinNum'");
        view = finder.findRequiredView(source, R.id.tv_account_fragment_gold_count_coins, "field 'tvCoinNum'");
        target.tvCoinNum = (TextView) finder.castView(view, R.id.tv_account_fragment_gold_count_coins, "field 'tvCoinNum'");
        view = finder.findRequiredView(source, R.id.tv_account_fragment_my_current_level, "field 'tvLevel'");
        target.tvLevel = (TextView) finder.castView(view, R.id.tv_account_fragment_my_current_level, "field 'tvLevel'");
        view = finder.findRequiredView(source, R.id.v_account_fragment_e_shop_tips, "field 'vEShopTips'");
        target.vEShopTips = view;
        view = finder.findRequiredView(source, R.id.v_account_fragment_my_level_tips, "field 'vMyLevelTips'");
        target.vMyLevelTips = view;
        view = finder.findRequiredView(source, R.id.rl_account_fragment_coin_animation, "field 'rlAnimation'");
        target.rlAnimation = (RelativeLayout) finder.castView(view, R.id.rl_account_fragment_coin_animation, "field 'rlAnimation'");
        view = finder.findRequiredView(source, R.id.tv_account_fragment_animation_add_num, "field 'tvAnimationAddNum'");
        target.tvAnimationAddNum = (TextView) finder.castView(view, R.id.tv_account_fragment_animation_add_num, "field 'tvAnimationAddNum'");
        view = finder.findRequiredView(source, R.id.iv_account_fragment_animation_coin, "field 'ivAnimationCoin'");
        target.ivAnimationCoin = (ImageView) finder.castView(view, R.id.iv_account_fragment_animation_coin, "field 'ivAnimationCoin'");
        // Rows bound only to a method have no fragment field, so the unbinder's reference is the
        // only handle kept for them.
        view = finder.findRequiredView(source, R.id.rl_account_fragment_my_order, "method 'toNextActivityAfterLogin'");
        unbinder.myOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNextActivityAfterLogin(p0);
            }
        });
        // The order, level and agent-service rows all go to toNextActivityAfterLogin, which checks
        // login first and then branches on the clicked view's id.
        view = finder.findRequiredView(source, R.id.rl_account_fragment_my_level, "method 'toNextActivityAfterLogin'");
        unbinder.myLevelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNextActivityAfterLogin(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_fragment_agent_service, "method 'toNextActivityAfterLogin'");
        unbinder.agentServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNextActivityAfterLogin(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_fragment_e_shop, "method 'toEShop'");
        unbinder.eShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toEShop();
            }
        });
        // The car, settings, app-intro and feedback views, together with the favourites row above,
        // share toNextActivity.
        view = finder.findRequiredView(source, R.id.rl_account_fragment_my_car, "method 'toNextActivity'");
        unbinder.myCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNextActivity(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_account_fragment_setting, "method 'toNextActivity'");
        unbinder.settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNextActivity(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_fragment_app_intro, "method 'toNextActivity'");
        unbinder.appIntroView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNextActivity(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_fragment_feedback, "method 'toNextActivity'");
        unbinder.feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNextActivity(p0);
            }
        });
        // The caller must keep this to call unbind when the fragment's view is destroyed.
        return unbinder;
    }

    /**
     * Protected and non-final, so a subclass of this binder can return its own InnerUnbinder
     * subtype that clears extra bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the eleven listener-bearing views. bind fills all of them before
     * returning the unbinder, so unbind(T) dereferences them without null checks.
     */
    protected static class InnerUnbinder<T extends NAccountFragment> implements Unbinder {
        /**
         * Set to null by unbind(). A null value marks the bindings as already cleared.
         */
        private T target;

        View civAccountFragmentLoginView;
        View myFavorView;
        View checkInView;
        View myOrderView;
        View myLevelView;
        View agentServiceView;
        View eShopView;
        View myCarView;
        View settingView;
        View appIntroView;
        View feedbackView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against a second unbind. After the first, target is null and this throws
            // instead of touching cleared views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Delegates to the overridable overload while target is still set, then drops the
            // reference so the unbinder no longer keeps the fragment reachable.
            unbind(target);
            target = null;
        }

        /**
         * Clears in the order bind set things up. Each listener is removed from its saved view and
         * each field bind wrote is set back to null, so the fragment holds no views of the
         * destroyed layout.
         */
        protected void unbind(T target) {
            target.rlActionbar = null;
            target.tvActionbarTitle = null;
            target.scrollView = null;
            target.ivUserInfoBackground = null;

            // Removing the listener breaks the path from the view to the fragment captured inside
            // the listener.
            civAccountFragmentLoginView.setOnClickListener(null);
            target.civLoginOrAvatar = null;

            target.tvLoginOrUserName = null;
            target.ivLevel = null;

            myFavorView.setOnClickListener(null);
            target.rlMyFavor = null;
            target.vDividerOrderAndFavor = null;

            checkInView.setOnClickListener(null);
            target.tvCheckIn = null;
            target.tvFrontOfContinuousDay = null;
            target.tvContinuousDay = null;
            target.tvBehindOfContinuousDay = null;
            target.tvCheckReward = null;
            target.vToCheckInReward = null;
            target.ttvCoinNum = null;
            target.tvCoinNum = null;
            target.tvLevel = null;
            target.vEShopTips = null;
            target.vMyLevelTips = null;
            target.rlAnimation = null;
            target.tvAnimationAddNum = null;
            target.ivAnimationCoin = null;
            myOrderView.setOnClickListener(null);
            myLevelView.setOnClickListener(null);
            agentServiceView.setOnClickListener(null);
            eShopView.setOnClickListener(null);
            myCarView.setOnClickListener(null);
            settingView.setOnClickListener(null);
            appIntroView.setOnClickListener(null);
            feedbackView.setOnClickListener(null);
        }
    }
}
