/*
 * Connects RegActivity's views to its fields and click handlers. bind looks up each view by id in
 * the source, stores the three input views and the label on the target, and attaches debounced
 * click listeners that call back() and regBtn(). unbind clears the stored view fields so the
 * target no longer holds those views.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;

public class RegActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.RegActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is given a description of the field or method needing the id, so a layout
    // without any of these ids fails binding instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.et_reg_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_reg_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_reg_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_reg_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_reg_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_reg_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.tv_reg, "field 'tv_reg'");
    target.tv_reg = finder.castView(view, R.id.tv_reg, "field 'tv_reg'");
    view = finder.findRequiredView(source, R.id.mrl_reg_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.mrl_reg, "method 'regBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.regBtn();
      }
    });
  }

  /**
   * Only the four field references are cleared; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_code = null;
    target.et_password = null;
    target.tv_reg = null;
  }
}
