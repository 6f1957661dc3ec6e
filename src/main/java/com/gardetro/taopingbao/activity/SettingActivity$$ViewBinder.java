/*
 * Binds SettingActivity's version label and attaches ButterKnife's debounced click listeners to
 * the about and logout rows, which call the matching methods; unbind clears only the label
 * reference.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.tv_setting_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_setting_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.mrl_setting_about, "method 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.about();
      }
    });
    view = finder.findRequiredView(source, R.id.mrl_setting_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_version = null;
  }
}
