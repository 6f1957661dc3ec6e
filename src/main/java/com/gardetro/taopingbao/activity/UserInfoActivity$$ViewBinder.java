/*
 * Binds the activity's rv_userinfo field to the view with id rv_userinfo when bind runs, failing
 * if that view is missing, and clears the field again in unbind.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_userinfo, "field 'rv_userinfo'");
    target.rv_userinfo = finder.castView(view, R.id.rv_userinfo, "field 'rv_userinfo'");
  }

  @Override
  public void unbind(T target) {
    target.rv_userinfo = null;
  }
}
