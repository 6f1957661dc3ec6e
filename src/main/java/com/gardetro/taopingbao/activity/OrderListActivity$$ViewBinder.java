/*
 * Binds the three views of OrderListActivity that its Bind fields name, and releases them again.
 * bind looks up each required view by id in source and casts it to the field's type. unbind sets
 * the same three fields back to null.
 */
package com.gardetro.taopingbao.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only the label ButterKnife uses in its error if the id is missing
    // or has the wrong view type.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.<LoadingLayout>castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_order_list, "field 'rv_order'");
    target.rv_order = finder.<RecyclerView>castView(view, R.id.rv_order_list, "field 'rv_order'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity no longer holds the views after unbinding.
    target.swipeRefreshLayout = null;
    target.loadingLayout = null;
    target.rv_order = null;
  }
}
