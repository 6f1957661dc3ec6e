/*
 * Finds the loading container and the template grid in the fragment's root view, casts them and
 * stores them in the fragment's two fields. unbind sets both fields back to null, so the fields
 * are usable only between the two calls.
 */
package com.gardetro.taopingbao.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class TempletTypeFragment$$ViewBinder<T extends TempletTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_templet_type, "field 'rv_templet'");
    target.rv_templet = finder.castView(view, R.id.rv_templet_type, "field 'rv_templet'");
  }

  @Override public void unbind(T target) {
    target.loadingLayout = null;
    target.rv_templet = null;
  }
}
