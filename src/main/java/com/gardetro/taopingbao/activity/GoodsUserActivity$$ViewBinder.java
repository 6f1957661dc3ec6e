/*
 * Wires GoodsUserActivity to its layout. bind looks up each required view by id in source, casts
 * it into the matching field of the target, and attaches debounced click listeners that call
 * target.back() and target.phone(); unbind sets the six view fields back to null. findRequiredView
 * throws when an id is absent from the layout, and the string passed with each lookup names the
 * field or method for that error message.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GoodsUserActivity$$ViewBinder<T extends GoodsUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_goods_user_bg, "field 'sdv_bg'");
    target.sdv_bg = finder.castView(view, R.id.sdv_goods_user_bg, "field 'sdv_bg'");
    view = finder.findRequiredView(source, R.id.sdv_goods_user_usericon, "field 'sdv_usericon'");
    target.sdv_usericon = finder.castView(view, R.id.sdv_goods_user_usericon, "field 'sdv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_goods_user_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_goods_user_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_goods_user_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_goods_user_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_goods_user, "field 'rv_usergoods'");
    target.rv_usergoods = finder.castView(view, R.id.rv_goods_user, "field 'rv_usergoods'");
    view = finder.findRequiredView(source, R.id.mrl_goods_user_back, "method 'back'");
    // DebouncingOnClickListener hands a click to doClick only when no other debounced click was
    // just handled, so a quick double tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_goods_user_phone, "method 'phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the six fields that bind assigned, so the activity keeps no view references
    // after unbinding.
    target.sdv_bg = null;
    target.sdv_usericon = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.loadingLayout = null;
    target.rv_usergoods = null;
  }
}
