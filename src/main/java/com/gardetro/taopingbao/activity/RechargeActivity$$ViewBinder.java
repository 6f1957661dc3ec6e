/*
 * Binds RechargeActivity's views and click handlers for ButterKnife. bind looks up each view by id
 * in source, casts it into the matching field of target and attaches debouncing click listeners
 * that call paywx, payali and recharge. unbind later clears those view fields again.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;

/**
 * T is bounded to RechargeActivity, so the generated code can reach the target's package-private
 * fields and methods directly.
 */
public class RechargeActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single View variable is reused for every lookup, and each cast stores it into a field
    // before the next lookup overwrites it.
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // and castView fails the same way if the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.tv_recharge_orderHint, "field 'tv_orderHint'");
    target.tv_orderHint = finder.castView(view, R.id.tv_recharge_orderHint, "field 'tv_orderHint'");
    view = finder.findRequiredView(source, R.id.rv_recharge_tmoney, "field 'rv_tmoney'");
    target.rv_tmoney = finder.castView(view, R.id.rv_recharge_tmoney, "field 'rv_tmoney'");
    view = finder.findRequiredView(source, R.id.rl_recharge_othermoney, "field 'rl_omoney'");
    target.rl_omoney = finder.castView(view, R.id.rl_recharge_othermoney, "field 'rl_omoney'");
    view = finder.findRequiredView(source, R.id.et_recharge_othermoney, "field 'et_omoney'");
    target.et_omoney = finder.castView(view, R.id.et_recharge_othermoney, "field 'et_omoney'");
    view = finder.findRequiredView(source, R.id.rl_recharge_huodong, "field 'rl_huodong'");
    target.rl_huodong = finder.castView(view, R.id.rl_recharge_huodong, "field 'rl_huodong'");
    view = finder.findRequiredView(source, R.id.tv_recharge_huodong, "field 'tv_huodong'");
    target.tv_huodong = finder.castView(view, R.id.tv_recharge_huodong, "field 'tv_huodong'");
    view = finder.findRequiredView(source, R.id.tv_recharge_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_recharge_price, "field 'tv_price'");
    // The two payment rows are both stored in a field and used as click targets, so the lookup
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.ll_pay_wx, "field 'll_wxpay' and method 'paywx'");
    target.ll_wxpay = finder.castView(view, R.id.ll_pay_wx, "field 'll_wxpay'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the next frame, so a quick
    // double tap calls paywx only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.paywx();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pay_alipay, "field 'll_alipay' and method 'payali'");
    target.ll_alipay = finder.castView(view, R.id.ll_pay_alipay, "field 'll_alipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.payali();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recharge_rule, "field 'tv_rule'");
    target.tv_rule = finder.castView(view, R.id.tv_recharge_rule, "field 'tv_rule'");
    // The recharge button has no field and only gets a click listener, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.mrl_recharge, "method 'recharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.recharge();
      }
    });
  }

  /**
   * Only the view fields are nulled here, and the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.tv_orderHint = null;
    target.rv_tmoney = null;
    target.rl_omoney = null;
    target.et_omoney = null;
    target.rl_huodong = null;
    target.tv_huodong = null;
    target.tv_price = null;
    target.ll_wxpay = null;
    target.ll_alipay = null;
    target.tv_rule = null;
  }
}
