/*
 * Connects SelectThrowAreaActivity's views to its fields and its click handlers to its methods,
 * using ButterKnife's Finder. bind looks up each view by id, casts it into the matching field of
 * the target, and puts a DebouncingOnClickListener on the four area images and the confirm button
 * that calls areaA, areaB, areaC, areaAll or confirm. unbind nulls the nine view fields again.
 * bind must have run before the activity reads any of these fields.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SelectThrowAreaActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.SelectThrowAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached right after its own view
    // is found and before the next lookup replaces it.
    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field and the method in that error.
    view = finder.findRequiredView(source, R.id.sdv_selarea_a, "field 'sdv_area_a' and method 'areaA'");
    target.sdv_area_a = finder.castView(view, R.id.sdv_selarea_a, "field 'sdv_area_a'");
    // ButterKnife's debouncing listener ignores a second click that arrives while the first is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.areaA();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_selarea_b, "field 'sdv_area_b' and method 'areaB'");
    target.sdv_area_b = finder.castView(view, R.id.sdv_selarea_b, "field 'sdv_area_b'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.areaB();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_selarea_c, "field 'sdv_area_c' and method 'areaC'");
    target.sdv_area_c = finder.castView(view, R.id.sdv_selarea_c, "field 'sdv_area_c'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.areaC();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_selarea_all, "field 'sdv_area_all' and method 'areaAll'");
    target.sdv_area_all = finder.castView(view, R.id.sdv_selarea_all, "field 'sdv_area_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.areaAll();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_selarea_curarea, "field 'tv_curarea'");
    target.tv_curarea = finder.castView(view, R.id.tv_selarea_curarea, "field 'tv_curarea'");
    view = finder.findRequiredView(source, R.id.tv_selarea_priceArea, "field 'tv_priceArea'");
    target.tv_priceArea = finder.castView(view, R.id.tv_selarea_priceArea, "field 'tv_priceArea'");
    view = finder.findRequiredView(source, R.id.tv_selarea_priceAll, "field 'tv_priceAll'");
    target.tv_priceAll = finder.castView(view, R.id.tv_selarea_priceAll, "field 'tv_priceAll'");
    view = finder.findRequiredView(source, R.id.tv_throwArea_numover, "field 'tv_numover'");
    target.tv_numover = finder.castView(view, R.id.tv_throwArea_numover, "field 'tv_numover'");
    view = finder.findRequiredView(source, R.id.rv_throwArea_numover, "field 'rv_numover'");
    target.rv_numover = finder.castView(view, R.id.rv_throwArea_numover, "field 'rv_numover'");
    // The confirm button is only needed for its click, so it has no field and unbind does not
    // touch it.
    view = finder.findRequiredView(source, R.id.mrl_selarea_confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the target's references to the views.
    target.sdv_area_a = null;
    target.sdv_area_b = null;
    target.sdv_area_c = null;
    target.sdv_area_all = null;
    target.tv_curarea = null;
    target.tv_priceArea = null;
    target.tv_priceAll = null;
    target.tv_numover = null;
    target.rv_numover = null;
  }
}
