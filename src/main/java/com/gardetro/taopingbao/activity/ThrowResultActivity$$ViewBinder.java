/*
 * Connects ThrowResultActivity's loading layout and result list to their views, and routes clicks
 * on the look button to throwLook.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class ThrowResultActivity$$ViewBinder<T extends ThrowResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_throw_result, "field 'rv_result'");
    target.rv_result = finder.castView(view, R.id.rv_throw_result, "field 'rv_result'");
    view = finder.findRequiredView(source, R.id.mrl_throw_result_look, "method 'throwLook'");
    // DebouncingOnClickListener ignores taps that arrive before the previous one has finished
    // dispatching, so a quick double tap runs throwLook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.throwLook();
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.loadingLayout = null;
    target.rv_result = null;
  }
}
