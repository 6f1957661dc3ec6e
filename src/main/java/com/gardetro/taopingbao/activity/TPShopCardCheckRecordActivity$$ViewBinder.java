/*
 * Binds the verify-record screen's four views from the source into the target activity's fields:
 * the advertising-cost text, the loading layout, the record list, and the text that is made
 * visible once records exist. Each view is looked up as required by resource id and cast to its
 * field's type. Field names differ from the ids; for example, rv_record comes from
 * rv_card_checkrecord and tv_admoney from tv_card_checkrecord_admoney. unbind nulls the same four
 * fields.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class TPShopCardCheckRecordActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.TPShopCardCheckRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_card_checkrecord_admoney, "field 'tv_admoney'");
    target.tv_admoney = finder.castView(view, R.id.tv_card_checkrecord_admoney, "field 'tv_admoney'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_card_checkrecord, "field 'rv_record'");
    target.rv_record = finder.castView(view, R.id.rv_card_checkrecord, "field 'rv_record'");
    view = finder.findRequiredView(source, R.id.tv_card_checkrecord, "field 'tv_checkrecord'");
    target.tv_checkrecord = finder.castView(view, R.id.tv_card_checkrecord, "field 'tv_checkrecord'");
  }

  @Override
  public void unbind(T target) {
    target.tv_admoney = null;
    target.loadingLayout = null;
    target.rv_record = null;
    target.tv_checkrecord = null;
  }
}
