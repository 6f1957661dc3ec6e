/*
 * Binds the delete row and its label for TempletLocalActivity and makes the row call del on click
 * through ButterKnife's debouncing listener, which drops quick repeat clicks. unbind clears both
 * fields but leaves the listener on the view, and a layout missing either id fails at bind time.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;

public class TempletLocalActivity$$ViewBinder<T extends TempletLocalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mrl_templet_local_del, "field 'mrl_del' and method 'del'");
    target.mrl_del = finder.castView(view, R.id.mrl_templet_local_del, "field 'mrl_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.del();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_templet_local_del, "field 'tv_del'");
    target.tv_del = finder.castView(view, R.id.tv_templet_local_del, "field 'tv_del'");
  }

  @Override public void unbind(T target) {
    target.mrl_del = null;
    target.tv_del = null;
  }
}
