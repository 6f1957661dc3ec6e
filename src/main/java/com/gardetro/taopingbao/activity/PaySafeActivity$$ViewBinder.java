/*
 * Binds PaySafeActivity's switch and modify-password row by id into the activity's fields, and
 * routes clicks on the row to modifyPsd. unbind nulls both fields.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;
import com.kyleduo.switchbutton.SwitchButton;

public class PaySafeActivity$$ViewBinder<T extends PaySafeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_pay_safe, "field 'switchButton'");
    target.switchButton = finder.castView(view, R.id.sb_pay_safe, "field 'switchButton'");
    view = finder.findRequiredView(source, R.id.mrl_paysafe_modify_password, "field 'mrl_modify_psd' and method 'modifyPsd'");
    target.mrl_modify_psd = finder.castView(view, R.id.mrl_paysafe_modify_password, "field 'mrl_modify_psd'");
    // Debouncing drops rapid repeat taps, so a single tap opens the modify screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPsd();
      }
    });
  }

  @Override public void unbind(T target) {
    target.switchButton = null;
    target.mrl_modify_psd = null;
  }
}
