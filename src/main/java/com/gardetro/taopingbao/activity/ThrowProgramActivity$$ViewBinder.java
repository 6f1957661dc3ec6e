/*
 * Connects ThrowProgramActivity's four view fields to its layout. bind looks up each id in the
 * source, casts the view to the field's type and assigns it. unbind clears the same four fields.
 */
package com.gardetro.taopingbao.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class ThrowProgramActivity$$ViewBinder<T extends ThrowProgramActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the layout lacks the id, so a missing view
    // is reported at bind time rather than surfacing later as a null field.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_throw_program, "field 'rv_program'");
    target.rv_program = finder.castView(view, R.id.rv_throw_program, "field 'rv_program'");
    view = finder.findRequiredView(source, R.id.tv_throw_program_refresh_hint, "field 'tv_refresh_hint'");
    target.tv_refresh_hint = finder.castView(view, R.id.tv_throw_program_refresh_hint, "field 'tv_refresh_hint'");
  }

  /**
   * Nulls every field that bind set, so the activity stops referencing the views.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.loadingLayout = null;
    target.rv_program = null;
    target.tv_refresh_hint = null;
  }
}
