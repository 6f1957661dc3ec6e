/*
 * Connects AppVersionActivity's version label and download button to their layout views by id in
 * bind, casting each to its field type, and nulls both fields in unbind.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.view.button.DownLoadButton;

public class AppVersionActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.AppVersionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_appversion_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_appversion_version, "field 'tv_version'");
    // The button is found by btn_app_download, the same id the activity's onClick tests to
    // recognise it.
    view = finder.findRequiredView(source, R.id.btn_app_download, "field 'btn_newversion'");
    target.btn_newversion = finder.castView(view, R.id.btn_app_download, "field 'btn_newversion'");
  }

  @Override
  public void unbind(T target) {
    target.tv_version = null;
    target.btn_newversion = null;
  }
}
