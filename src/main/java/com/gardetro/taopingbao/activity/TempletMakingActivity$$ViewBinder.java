/*
 * Connects TempletMakingActivity's layout views to its fields and click handlers. bind looks up
 * each required view by resource id in the given source and casts it into the matching field. For
 * the two top icons, bind also attaches click listeners that call landspaceTop and portraitTop.
 * unbind sets the same nine fields back to null, so bind must run before any field is used.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;

/**
 * Binder typed to the activity or a subclass, so the activity's package-level fields can be
 * assigned directly.
 */
public class TempletMakingActivity$$ViewBinder<T extends TempletMakingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method in the failure message if the id is
    // missing. The view variable is reused, so each listener is attached before the next lookup
    // overwrites it.
    view = finder.findRequiredView(source, R.id.iv_landspace_top, "field 'iv_landspace_top' and method 'landspaceTop'");
    target.iv_landspace_top = finder.castView(view, R.id.iv_landspace_top, "field 'iv_landspace_top'");
    // DebouncingOnClickListener drops rapid repeated clicks before calling doClick. target is
    // final so the anonymous listener can reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.landspaceTop();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_portrait_top, "field 'iv_portrait_top' and method 'portraitTop'");
    target.iv_portrait_top = finder.castView(view, R.id.iv_portrait_top, "field 'iv_portrait_top'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // portraitTop receives the clicked view, while landspaceTop takes no argument, matching
        // each method's signature.
        target.portraitTop(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vf_landspace_right, "field 'vf_landspace_right'");
    target.vf_landspace_right = finder.castView(view, R.id.vf_landspace_right, "field 'vf_landspace_right'");
    view = finder.findRequiredView(source, R.id.templet_preview_portrait, "field 'templetPreviewPortrait'");
    target.templetPreviewPortrait = finder.castView(view, R.id.templet_preview_portrait, "field 'templetPreviewPortrait'");
    view = finder.findRequiredView(source, R.id.templet_preview_landspace, "field 'templetPreviewLandspace'");
    target.templetPreviewLandspace = finder.castView(view, R.id.templet_preview_landspace, "field 'templetPreviewLandspace'");
    view = finder.findRequiredView(source, R.id.view_templetxml, "field 'templetXmlLayout'");
    target.templetXmlLayout = finder.castView(view, R.id.view_templetxml, "field 'templetXmlLayout'");
    view = finder.findRequiredView(source, R.id.sdv_xml_default, "field 'sdv_default'");
    target.sdv_default = finder.castView(view, R.id.sdv_xml_default, "field 'sdv_default'");
    view = finder.findRequiredView(source, R.id.rl_area_templetxml, "field 'rl_area_templetxml'");
    target.rl_area_templetxml = finder.castView(view, R.id.rl_area_templetxml, "field 'rl_area_templetxml'");
    view = finder.findRequiredView(source, R.id.view_landspace_sort, "field 'landspaceSortView'");
    target.landspaceSortView = finder.castView(view, R.id.view_landspace_sort, "field 'landspaceSortView'");
  }

  @Override public void unbind(T target) {
    // Releases every bound field so the activity keeps no references to the old views.
    target.iv_landspace_top = null;
    target.iv_portrait_top = null;
    target.vf_landspace_right = null;
    target.templetPreviewPortrait = null;
    target.templetPreviewLandspace = null;
    target.templetXmlLayout = null;
    target.sdv_default = null;
    target.rl_area_templetxml = null;
    target.landspaceSortView = null;
  }
}
