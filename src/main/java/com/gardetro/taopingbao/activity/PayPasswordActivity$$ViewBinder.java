/*
 * Binds the PayPasswordActivity layout to that activity's fields. bind looks up each view by id in
 * source, casts it to the type of the matching target field and stores it there. It also wires the
 * confirm ripple button to the activity's btn(). unbind nulls the same nine fields, so any field
 * added to bind needs a matching line in unbind.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.view.edittext.EditTextIcon;
import com.gardetro.taopingbao.view.payview.PasswordView;
import com.gardetro.taopingbao.view.payview.VirtualKeyboardView;

public class PayPasswordActivity$$ViewBinder<T extends PayPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_paypsw_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_paypsw_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.et_paypsw_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_paypsw_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_paypsw_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_paypsw_code, "field 'et_code'");
    // mrl_btn is the only bound view that also gets a click handler, which is set on the same view
    // object just looked up.
    view = finder.findRequiredView(source, R.id.mrl_paypsw_btn, "field 'mrl_btn' and method 'btn'");
    target.mrl_btn = finder.castView(view, R.id.mrl_paypsw_btn, "field 'mrl_btn'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // submissions through btn().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_paypsw_btn, "field 'tv_btn'");
    target.tv_btn = finder.castView(view, R.id.tv_paypsw_btn, "field 'tv_btn'");
    view = finder.findRequiredView(source, R.id.virtualKeyboardView, "field 'virtualKeyboardView'");
    target.virtualKeyboardView = finder.castView(view, R.id.virtualKeyboardView, "field 'virtualKeyboardView'");
    view = finder.findRequiredView(source, R.id.ll_paypsw_code, "field 'll_code'");
    target.ll_code = finder.castView(view, R.id.ll_paypsw_code, "field 'll_code'");
    view = finder.findRequiredView(source, R.id.passwordView, "field 'passwordView'");
    target.passwordView = finder.castView(view, R.id.passwordView, "field 'passwordView'");
    view = finder.findRequiredView(source, R.id.tv_paypsw_hint_error, "field 'tv_hint_error'");
    target.tv_hint_error = finder.castView(view, R.id.tv_paypsw_hint_error, "field 'tv_hint_error'");
  }

  /**
   * Clears every field that bind assigns, in the same order, so the activity keeps no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_hint = null;
    target.et_phone = null;
    target.et_code = null;
    target.mrl_btn = null;
    target.tv_btn = null;
    target.virtualKeyboardView = null;
    target.ll_code = null;
    target.passwordView = null;
    target.tv_hint_error = null;
  }
}
