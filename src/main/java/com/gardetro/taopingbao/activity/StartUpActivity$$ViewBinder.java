/*
 * Binds the five launch-screen views into StartUpActivity and routes clicks on the ad image to
 * appad and on the skip layout to adskip. unbind clears those fields.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StartUpActivity$$ViewBinder<T extends StartUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted text names
    // the field in the error.
    view = finder.findRequiredView(source, R.id.sdv_startup, "field 'sdv'");
    target.sdv = finder.castView(view, R.id.sdv_startup, "field 'sdv'");
    view = finder.findRequiredView(source, R.id.sdv_appad, "field 'sdv_ad' and method 'appad'");
    target.sdv_ad = finder.castView(view, R.id.sdv_appad, "field 'sdv_ad'");
    // The debouncing listener drops clicks that arrive in quick succession, so one tap on the ad
    // starts only one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.appad();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_adbottom, "field 'sdv_adbottom'");
    target.sdv_adbottom = finder.castView(view, R.id.sdv_adbottom, "field 'sdv_adbottom'");
    view = finder.findRequiredView(source, R.id.mrl_adskip, "field 'mrl_adskip' and method 'adskip'");
    target.mrl_adskip = finder.castView(view, R.id.mrl_adskip, "field 'mrl_adskip'");
    // The skip layout uses the same debouncing, so a double tap does not start MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.adskip();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_startup_adtime, "field 'tv_adtime'");
    target.tv_adtime = finder.castView(view, R.id.tv_startup_adtime, "field 'tv_adtime'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.sdv = null;
    target.sdv_ad = null;
    target.sdv_adbottom = null;
    target.mrl_adskip = null;
    target.tv_adtime = null;
  }
}
