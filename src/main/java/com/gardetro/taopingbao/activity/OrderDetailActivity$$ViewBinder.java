/*
 * Connects the order detail screen's seven views to the activity's fields, and later clears them.
 * bind finds each view by id in source, casts it to the field's type and stores it on target.
 * unbind nulls the same seven fields, so the activity holds no views after it runs.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OrderDetailActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted field name is what
   * ButterKnife reports in that error. castView then checks the view against the type of the
   * receiving field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_order_detail, "field 'sdv_img'");
    target.sdv_img = finder.castView(view, R.id.sdv_order_detail, "field 'sdv_img'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_imgcount, "field 'tv_imgcount'");
    target.tv_imgcount = finder.castView(view, R.id.tv_order_detail_imgcount, "field 'tv_imgcount'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_order_detail_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_review, "field 'tv_review'");
    target.tv_review = finder.castView(view, R.id.tv_order_detail_review, "field 'tv_review'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_refuse, "field 'tv_refuse'");
    target.tv_refuse = finder.castView(view, R.id.tv_order_detail_refuse, "field 'tv_refuse'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_price, "field 'tv_totalPrice'");
    target.tv_totalPrice = finder.castView(view, R.id.tv_order_detail_price, "field 'tv_totalPrice'");
    view = finder.findRequiredView(source, R.id.rv_order_detail, "field 'rv_detail'");
    target.rv_detail = finder.castView(view, R.id.rv_order_detail, "field 'rv_detail'");
  }

  /**
   * This must mirror bind field for field. Any field bound above but left out here would keep its
   * view reachable from the activity.
   */
  @Override public void unbind(T target) {
    target.sdv_img = null;
    target.tv_imgcount = null;
    target.tv_date = null;
    target.tv_review = null;
    target.tv_refuse = null;
    target.tv_totalPrice = null;
    target.rv_detail = null;
  }
}
