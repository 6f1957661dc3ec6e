/*
 * Finds the refresh layout, loading layout and message list in MessageCategoryActivity's layout
 * and casts each into its field; unbind sets the same three fields back to null. The rv_message
 * field is filled from the rv_message_category id, and findRequiredView fails if any of the three
 * ids is absent.
 */
package com.gardetro.taopingbao.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class MessageCategoryActivity$$ViewBinder<T extends MessageCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_message_category, "field 'rv_message'");
    target.rv_message = finder.castView(view, R.id.rv_message_category, "field 'rv_message'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.loadingLayout = null;
    target.rv_message = null;
  }
}
