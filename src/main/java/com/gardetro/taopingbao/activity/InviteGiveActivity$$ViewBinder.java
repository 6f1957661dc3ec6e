/*
 * Fills InviteGiveActivity's two text views, loading layout and record list from the inflated
 * views. unbind clears the same four fields. No click listeners are attached.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class InviteGiveActivity$$ViewBinder<T extends InviteGiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id throws here instead of leaving a null field.
    // castView casts to the field's type and reports the quoted description on a mismatch.
    view = finder.findRequiredView(source, R.id.tv_invite_give_detail_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_invite_give_detail_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_invite_give_detail_record, "field 'tv_record'");
    target.tv_record = finder.castView(view, R.id.tv_invite_give_detail_record, "field 'tv_record'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_invite_give_detail_record, "field 'rv_record'");
    target.rv_record = finder.castView(view, R.id.rv_invite_give_detail_record, "field 'rv_record'");
  }

  @Override
  public void unbind(T target) {
    target.tv_money = null;
    target.tv_record = null;
    target.loadingLayout = null;
    target.rv_record = null;
  }
}
