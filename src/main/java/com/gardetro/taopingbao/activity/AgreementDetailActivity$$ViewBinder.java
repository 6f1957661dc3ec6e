/*
 * Connects the four view fields of AgreementDetailActivity to their layout views and releases them
 * again. bind looks up each view by id in source through the finder and casts it to the field's
 * type. unbind sets the same four fields to null.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class AgreementDetailActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.AgreementDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field in the error ButterKnife raises when the id is not found
    // in source.
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.tv_agreement_detail_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_agreement_detail_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_agreement_detail_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_agreement_detail_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_agreement_detail_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_agreement_detail_date, "field 'tv_date'");
  }

  @Override
  public void unbind(T target) {
    // Must clear every field that bind sets, or the activity keeps referencing that view after
    // unbind.
    target.loadingLayout = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_date = null;
  }
}
