/*
 * Connects CouponActivity to its layout. bind looks up the refresh container, the loading layout
 * and the coupon list by id, casts each to its field type and stores it on the target. unbind sets
 * all three fields back to null.
 */
package com.gardetro.taopingbao.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class CouponActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_coupon, "field 'rv_coupon'");
    target.rv_coupon = finder.castView(view, R.id.rv_coupon, "field 'rv_coupon'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.loadingLayout = null;
    target.rv_coupon = null;
  }
}
