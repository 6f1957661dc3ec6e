/*
 * Looks up the shop list screen's loading layout and shop list by resource id in the given source,
 * casts each to its field type and assigns it to the target activity, failing if either view is
 * absent. unbind nulls both fields again.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class TPShopActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.TPShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_shops, "field 'rv_shops'");
    target.rv_shops = finder.castView(view, R.id.rv_shops, "field 'rv_shops'");
  }

  @Override
  public void unbind(T target) {
    target.loadingLayout = null;
    target.rv_shops = null;
  }
}
