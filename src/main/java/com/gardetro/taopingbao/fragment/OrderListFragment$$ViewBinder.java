/*
 * Looks up the three required views of an OrderListFragment layout by id and casts them into the
 * fragment's fields, with the finder failing if any is absent. unbind sets the same three fields
 * back to null, so the fragment stops holding the views.
 */
package com.gardetro.taopingbao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_order_list, "field 'rv_order'");
    target.rv_order = finder.castView(view, R.id.rv_order_list, "field 'rv_order'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.loadingLayout = null;
    target.rv_order = null;
  }
}
