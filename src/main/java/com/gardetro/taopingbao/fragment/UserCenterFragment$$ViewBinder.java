/*
 * Binds the user center fragment's annotated fields and click handlers to views in its layout.
 * bind looks up each resource id through the Finder, casts the view into the matching typed field,
 * and attaches a click listener that calls the fragment method named for that id. Views that only
 * carry a handler get no field. unbind clears the eleven view fields that bind filled.
 */
package com.gardetro.taopingbao.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * ButterKnife finds this binder for UserCenterFragment, so the field and method names used here
 * must match the fragment's non-private members exactly.
 */
public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup overwrites the view from the step
    // before.
    View view;
    // findRequiredView fails when the id is missing from the source layout, and the quoted text
    // names the member in that error.
    view = finder.findRequiredView(source, R.id.sdv_usercenter_headbg, "field 'sdv_headbg'");
    target.sdv_headbg = finder.castView(view, R.id.sdv_usercenter_headbg, "field 'sdv_headbg'");
    // The head image, name and phone views all route taps to userinfo, and each gets its own
    // listener instance.
    view = finder.findRequiredView(source, R.id.sdv_usercenter_headimg, "field 'sdv_headimg' and method 'userinfo'");
    target.sdv_headimg = finder.castView(view, R.id.sdv_usercenter_headimg, "field 'sdv_headimg'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one's
    // re-enable has run, so a quick double tap starts the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userinfo();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_usercenter_name, "field 'tv_name' and method 'userinfo'");
    target.tv_name = finder.castView(view, R.id.tv_usercenter_name, "field 'tv_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userinfo();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_usercenter_phone, "field 'tv_phone' and method 'userinfo'");
    target.tv_phone = finder.castView(view, R.id.tv_usercenter_phone, "field 'tv_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userinfo();
      }
    });
    // view_coupon_new is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_usercenter_coupon_new, "field 'view_coupon_new'");
    target.view_coupon_new = view;
    // The recharge ripple layout is both kept as a field and wired to moneypay.
    view = finder.findRequiredView(source, R.id.mrl_usercenter_money_pay, "field 'mrl_recharge' and method 'moneypay'");
    target.mrl_recharge = finder.castView(view, R.id.mrl_usercenter_money_pay, "field 'mrl_recharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moneypay();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_usercenter_recharge_huodong, "field 'tv_huodong'");
    target.tv_huodong = finder.castView(view, R.id.tv_usercenter_recharge_huodong, "field 'tv_huodong'");
    view = finder.findRequiredView(source, R.id.tv_usercenter_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_usercenter_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_usercenter_money2, "field 'tv_money2'");
    target.tv_money2 = finder.castView(view, R.id.tv_usercenter_money2, "field 'tv_money2'");
    view = finder.findRequiredView(source, R.id.rv_usercenter1, "field 'rv_usercenter1'");
    target.rv_usercenter1 = finder.castView(view, R.id.rv_usercenter1, "field 'rv_usercenter1'");
    view = finder.findRequiredView(source, R.id.rv_usercenter2, "field 'rv_usercenter2'");
    target.rv_usercenter2 = finder.castView(view, R.id.rv_usercenter2, "field 'rv_usercenter2'");
    // Coupon, setting and money-info views have no field, so only a listener is attached.
    view = finder.findRequiredView(source, R.id.mrl_usercenter_coupon, "method 'coupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coupon();
      }
    });
    view = finder.findRequiredView(source, R.id.mrl_usercenter_setting, "method 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = finder.findRequiredView(source, R.id.mrl_usercenter_money_info, "method 'moneyInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moneyInfo();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the fragment drop its references to the layout's views; the click
    // listeners set in bind are not removed here.
    target.sdv_headbg = null;
    target.sdv_headimg = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.view_coupon_new = null;
    target.mrl_recharge = null;
    target.tv_huodong = null;
    target.tv_money = null;
    target.tv_money2 = null;
    target.rv_usercenter1 = null;
    target.rv_usercenter2 = null;
  }
}
