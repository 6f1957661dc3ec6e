/*
 * Binds the templet type list and the empty-state label of TempletManagerActivity to their layout
 * views, throwing if either id is missing, and nulls both references on unbind.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;

public class TempletManagerActivity$$ViewBinder<T extends TempletManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_templet_manager, "field 'rv_type'");
    target.rv_type = finder.castView(view, R.id.rv_templet_manager, "field 'rv_type'");
    view = finder.findRequiredView(source, R.id.tv_templet_manager_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_templet_manager_empty, "field 'tv_empty'");
  }

  @Override public void unbind(T target) {
    target.rv_type = null;
    target.tv_empty = null;
  }
}
