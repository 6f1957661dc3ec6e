/*
 * Binds SelectThrowContentActivity's four view fields to their layout views and clears them again.
 * bind looks up each id in the source, casts it to the field's type and assigns it; unbind nulls
 * the same fields.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;

public class SelectThrowContentActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.SelectThrowContentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails when the id is absent, and the string names the field in that
   * failure; castView then fits the view to the field's type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_selected_photo, "field 'rv_photoed'");
    target.rv_photoed = finder.castView(view, R.id.rv_selected_photo, "field 'rv_photoed'");
    view = finder.findRequiredView(source, R.id.tv_photo_selectnum, "field 'tv_selectnum'");
    target.tv_selectnum = finder.castView(view, R.id.tv_photo_selectnum, "field 'tv_selectnum'");
    view = finder.findRequiredView(source, R.id.ll_media_select_bottom, "field 'll_selected'");
    target.ll_selected = finder.castView(view, R.id.ll_media_select_bottom, "field 'll_selected'");
    view = finder.findRequiredView(source, R.id.gtv_goods_throw, "field 'goodsThrowView'");
    target.goodsThrowView = finder.castView(view, R.id.gtv_goods_throw, "field 'goodsThrowView'");
  }

  /**
   * Nulls exactly the fields bind set, so the target no longer holds those views.
   */
  @Override public void unbind(T target) {
    target.rv_photoed = null;
    target.tv_selectnum = null;
    target.ll_selected = null;
    target.goodsThrowView = null;
  }
}
