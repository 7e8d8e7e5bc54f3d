/*
 * Connects an AccountFragment's views to its fields and click handlers, and returns an Unbinder
 * that removes that wiring. bind looks up each required view by id in source through the Finder
 * and casts it into the target's field. For views that trigger a method, it also attaches a
 * DebouncingOnClickListener that calls the target. The views that got a listener are kept on the
 * InnerUnbinder so their listeners can be cleared later. The unbinder can be used once.
 */
package com.sohu.auto.helpernew.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.circleimageview.CircleImageView;

public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method that need this view, so a missing id
    // produces a readable error.
    view = (View) finder.findRequiredView(source, R.id.loginButton, "field 'civLogin' and method 'toUserInfo'");
    target.civLogin = (CircleImageView) finder.castView(view, R.id.loginButton, "field 'civLogin'");
    unbinder.civLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toUserInfo();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.loginTextView, "field 'tvLogin' and method 'toUserInfo'");
    target.tvLogin = (TextView) finder.castView(view, R.id.loginTextView, "field 'tvLogin'");
    unbinder.tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toUserInfo();
      }
    });
    // The header background and the claim-gold text view get no listener here, so the unbinder
    // keeps no reference to them; unbind only nulls their fields.
    view = (View) finder.findRequiredView(source, R.id.head_img_rl, "field 'rlHeadBackground'");
    target.rlHeadBackground = (RelativeLayout) finder.castView(view, R.id.head_img_rl, "field 'rlHeadBackground'");
    view = (View) finder.findRequiredView(source, R.id.clickToReceiveGoldTextView, "field 'btnGetGold'");
    target.btnGetGold = (TextView) finder.castView(view, R.id.clickToReceiveGoldTextView, "field 'btnGetGold'");
    // The settings row is bound only to onClick, which receives the clicked view, and is stored in
    // no field.
    view = (View) finder.findRequiredView(source, R.id.linearlayout_setting_individual_center_activity, "method 'onClick'");
    unbinder.settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass of this binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AccountFragment> implements Unbinder {
    private T target;

    View civLoginView;

    View tvLoginView;

    View settingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after the first unbind makes any second call fail with
     * IllegalStateException rather than touch cleared views.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the click listeners on the stored views and nulls the target's bound fields. It
     * relies on bind having filled all three stored views first.
     */
    protected void unbind(T target) {
      civLoginView.setOnClickListener(null);
      target.civLogin = null;

      tvLoginView.setOnClickListener(null);
      target.tvLogin = null;
      target.rlHeadBackground = null;
      target.btnGetGold = null;

      settingView.setOnClickListener(null);
    }
  }
}
