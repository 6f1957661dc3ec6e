/*
 * Looks up the poster list's loading wrapper, its ViewFlipper and the two RecyclerViews by id,
 * assigns them to the activity's fields and clears them on unbind. Each is required, so a missing
 * id or a wrong widget type fails at bind time with the field name in the message.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class PosterListActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.PosterListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = (LoadingLayout) finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = (View) finder.findRequiredView(source, R.id.vf_poster_list, "field 'viewFlipper'");
    target.viewFlipper = (ViewFlipper) finder.castView(view, R.id.vf_poster_list, "field 'viewFlipper'");
    // The landscape and portrait grids go into fields named rv_poster_landspace and
    // rv_poste_portrait, so renaming either field in the activity must be mirrored here.
    view = (View) finder.findRequiredView(source, R.id.rv_poster_list_landspace, "field 'rv_poster_landspace'");
    target.rv_poster_landspace = (RecyclerView) finder.castView(view, R.id.rv_poster_list_landspace, "field 'rv_poster_landspace'");
    view = (View) finder.findRequiredView(source, R.id.rv_poster_list_portrait, "field 'rv_poste_portrait'");
    target.rv_poste_portrait = (RecyclerView) finder.castView(view, R.id.rv_poster_list_portrait, "field 'rv_poste_portrait'");
  }

  @Override public void unbind(T target) {
    target.loadingLayout = null;
    target.viewFlipper = null;
    target.rv_poster_landspace = null;
    target.rv_poste_portrait = null;
  }
}
