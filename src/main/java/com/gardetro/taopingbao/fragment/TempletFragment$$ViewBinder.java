/*
 * Connects the fragment's seven view fields to views looked up by resource id in the given source,
 * and releases them again. `bind` finds and casts each required view into its field, and `unbind`
 * sets the same seven fields back to null.
 */
package com.gardetro.taopingbao.fragment;

import android.view.View;

import com.gardetro.taopingbao.R;

public class TempletFragment$$ViewBinder<T extends com.gardetro.taopingbao.fragment.TempletFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a required view, then casts it to the field's declared type. The quoted text
    // names the field in the error ButterKnife raises when the id is absent or the view has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.sv_poster_templet, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.sv_poster_templet, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.rv_templet_newest, "field 'rv_newest'");
    target.rv_newest = finder.castView(view, R.id.rv_templet_newest, "field 'rv_newest'");
    view = finder.findRequiredView(source, R.id.rv_poster_templet_type, "field 'rv_type'");
    target.rv_type = finder.castView(view, R.id.rv_poster_templet_type, "field 'rv_type'");
    view = finder.findRequiredView(source, R.id.rv_poster_templet_topic, "field 'rv_topic'");
    target.rv_topic = finder.castView(view, R.id.rv_poster_templet_topic, "field 'rv_topic'");
    view = finder.findRequiredView(source, R.id.tv_poster_templet_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_poster_templet_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_poster_templet_topic, "field 'tv_topic'");
    target.tv_topic = finder.castView(view, R.id.tv_poster_templet_topic, "field 'tv_topic'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields that bind assigned, so after unbind the target holds no references
    // to the old view hierarchy.
    target.loadingLayout = null;
    target.scrollView = null;
    target.rv_newest = null;
    target.rv_type = null;
    target.rv_topic = null;
    target.tv_type = null;
    target.tv_topic = null;
  }
}
