/*
 * Connects MainActivity's guide image and tab layout to its view hierarchy. bind looks up both
 * views by id, casts them into the target's fields, and routes clicks on the guide image to
 * guide(). unbind clears both fields so the target no longer holds the views.
 */
package com.gardetro.taopingbao;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_guide, "field 'sdv_guide' and method 'guide'");
    target.sdv_guide = finder.<SimpleDraweeView>castView(view, R.id.sdv_guide, "field 'sdv_guide'");
    // The debouncing listener collapses rapid repeated taps on the guide image into a single
    // guide() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.guide();
      }
    });
    view = finder.findRequiredView(source, R.id.commonTabLayout, "field 'tabLayout'");
    target.tabLayout = finder.<CommonTabLayout>castView(view, R.id.commonTabLayout, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.sdv_guide = null;
    target.tabLayout = null;
  }
}
