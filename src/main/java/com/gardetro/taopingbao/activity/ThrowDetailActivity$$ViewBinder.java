/*
 * Binds the fourteen annotated view fields of ThrowDetailActivity to views looked up in the given
 * source, and attaches a debounced click handler that forwards taps on the goods item to
 * goodsItem. Each field is filled in two steps: a required lookup by id, then a cast to the
 * field's declared type. unbind sets the same fourteen fields back to null.
 */
package com.gardetro.taopingbao.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Generic over any subclass of ThrowDetailActivity, and it writes the fields directly, so those
 * fields must stay non-private.
 */
public class ThrowDetailActivity$$ViewBinder<T extends ThrowDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is missing from source, so the layout must contain every id
   * below; the quoted text names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts to the field's type, so changing a field's type without changing the
    // layout's view class fails here at bind time.
    view = finder.findRequiredView(source, R.id.rl_throw_detail_goods, "field 'rl_goods'");
    target.rl_goods = finder.castView(view, R.id.rl_throw_detail_goods, "field 'rl_goods'");
    view = finder.findRequiredView(source, R.id.sdv_bdmap_goods, "field 'sdv_goods'");
    target.sdv_goods = finder.castView(view, R.id.sdv_bdmap_goods, "field 'sdv_goods'");
    view = finder.findRequiredView(source, R.id.tv_bdmap_goods_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_bdmap_goods_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_bdmap_goods_dnum, "field 'tv_dnum'");
    target.tv_dnum = finder.castView(view, R.id.tv_bdmap_goods_dnum, "field 'tv_dnum'");
    view = finder.findRequiredView(source, R.id.tv_bdmap_goods_price, "field 'tv_goods_price'");
    target.tv_goods_price = finder.castView(view, R.id.tv_bdmap_goods_price, "field 'tv_goods_price'");
    view = finder.findRequiredView(source, R.id.vf_bdmap_goods, "field 'vf_goods'");
    target.vf_goods = finder.castView(view, R.id.vf_bdmap_goods, "field 'vf_goods'");
    view = finder.findRequiredView(source, R.id.tv_bdmap_goods_throwed, "field 'tv_goods_right'");
    target.tv_goods_right = finder.castView(view, R.id.tv_bdmap_goods_throwed, "field 'tv_goods_right'");
    view = finder.findRequiredView(source, R.id.rl_throw_detail_pay, "field 'rl_pay'");
    target.rl_pay = finder.castView(view, R.id.rl_throw_detail_pay, "field 'rl_pay'");
    view = finder.findRequiredView(source, R.id.tv_throw_detail_pay_price, "field 'tv_totalPrice'");
    target.tv_totalPrice = finder.castView(view, R.id.tv_throw_detail_pay_price, "field 'tv_totalPrice'");
    view = finder.findRequiredView(source, R.id.mrl_throw_detail_payall, "field 'mrl_payall'");
    target.mrl_payall = finder.castView(view, R.id.mrl_throw_detail_payall, "field 'mrl_payall'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_throw_detail, "field 'rv_detail'");
    target.rv_detail = finder.castView(view, R.id.rv_throw_detail, "field 'rv_detail'");
    view = finder.findRequiredView(source, R.id.tv_throw_detail_ordertips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_throw_detail_ordertips, "field 'tv_tips'");
    // This id is only looked up to attach a listener; no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.mrl_bdmap_goods_item, "method 'goodsItem'");
    // ButterKnife's debouncing listener ignores a second click arriving in the same frame, so a
    // double tap starts goodsItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goodsItem(p0);
      }
    });
  }

  /**
   * Clears exactly the fields set in bind so the activity drops its view references; the click
   * listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.rl_goods = null;
    target.sdv_goods = null;
    target.tv_name = null;
    target.tv_dnum = null;
    target.tv_goods_price = null;
    target.vf_goods = null;
    target.tv_goods_right = null;
    target.rl_pay = null;
    target.tv_totalPrice = null;
    target.mrl_payall = null;
    target.swipeRefreshLayout = null;
    target.loadingLayout = null;
    target.rv_detail = null;
    target.tv_tips = null;
  }
}
