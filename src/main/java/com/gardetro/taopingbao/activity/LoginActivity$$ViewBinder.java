/*
 * Wires LoginActivity to its inflated login layout. bind fills eight view fields, including the
 * root view, both input fields and the version text. It attaches click listeners that call toReg,
 * forgetPassword and login. unbind clears all eight fields but leaves the listeners on their
 * views.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.view.edittext.EditTextIcon;
import com.facebook.drawee.view.SimpleDraweeView;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is missing, so every one of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.rl_rootview, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.rl_rootview, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.sdv_login, "field 'sdv_login'");
    target.sdv_login = finder.castView(view, R.id.sdv_login, "field 'sdv_login'");
    view = finder.findRequiredView(source, R.id.ll_login_area, "field 'll_login_area'");
    target.ll_login_area = finder.castView(view, R.id.ll_login_area, "field 'll_login_area'");
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_login_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_login_password, "field 'et_password'");
    // This view is both a field and a click target, so one lookup feeds both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.btn_toreg, "field 'btn_toreg' and method 'toReg'");
    target.btn_toreg = finder.castView(view, R.id.btn_toreg, "field 'btn_toreg'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens only one registration screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toReg();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forget_password, "field 'btn_forget_password' and method 'forgetPassword'");
    target.btn_forget_password = finder.castView(view, R.id.btn_forget_password, "field 'btn_forget_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    // The login button gets no field; only its click is bound, to login.
    view = finder.findRequiredView(source, R.id.mrl_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRootView = null;
    target.sdv_login = null;
    target.ll_login_area = null;
    target.et_phone = null;
    target.et_password = null;
    target.btn_toreg = null;
    target.btn_forget_password = null;
    target.tv_version = null;
  }
}
