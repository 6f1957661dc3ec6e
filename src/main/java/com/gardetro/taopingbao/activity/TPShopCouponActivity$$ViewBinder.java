/*
 * Wires the coupon screen's RecyclerView: bind looks up the required view by id and stores it in
 * the target's field, and unbind sets that field back to null.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;

public class TPShopCouponActivity$$ViewBinder<T extends TPShopCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_tpshop_coupon, "field 'rv_coupon'");
    target.rv_coupon = finder.castView(view, R.id.rv_tpshop_coupon, "field 'rv_coupon'");
  }

  @Override public void unbind(T target) {
    target.rv_coupon = null;
  }
}
