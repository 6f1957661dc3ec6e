/*
 * Connects the three view fields of MyMoneyActivity to views in its layout and later lets them go.
 * bind looks up each view by id and casts it to the field's type, and unbind sets the same three
 * fields back to null.
 */
package com.gardetro.taopingbao.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class MyMoneyActivity$$ViewBinder<T extends MyMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view must be present under its id. The field description names the field if the
    // lookup fails.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_money, "field 'rv_money'");
    target.rv_money = finder.castView(view, R.id.rv_money, "field 'rv_money'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.loadingLayout = null;
    target.rv_money = null;
  }
}
