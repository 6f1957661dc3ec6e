/*
 * Binds the preview pager of TempletPreviewActivity and wires the use button to useTemplet through
 * ButterKnife's debounced click listener; unbind clears the pager reference, and the listener
 * stays on the button.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;

public class TempletPreviewActivity$$ViewBinder<T extends TempletPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_templet_preview, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_templet_preview, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.mrl_templet_preview_use, "method 'useTemplet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.useTemplet();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
  }
}
