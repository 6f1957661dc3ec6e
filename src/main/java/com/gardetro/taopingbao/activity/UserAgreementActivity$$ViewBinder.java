/*
 * Binds UserAgreementActivity.tv_content to the required view tv_user_agreement_content, so a
 * layout without it fails at bind time, and clears the field again on unbind.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;

public class UserAgreementActivity$$ViewBinder<T extends UserAgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_agreement_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_user_agreement_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.tv_content = null;
  }
}
