/*
 * Binds the views of an inflated statistics tab layout to a StatisticsTabFragment and clears them
 * again. bind looks up each view by resource id in the source and casts it onto the matching
 * target field. unbind nulls the same five fields, so the fragment no longer holds those views.
 */
package com.gardetro.taopingbao.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.github.mikephil.charting.charts.LineChart;

public class StatisticsTabFragment$$ViewBinder<T extends StatisticsTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so every one of
    // these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.mrl_statics_tab_history_goods, "field 'mrl_history_goods'");
    target.mrl_history_goods = finder.castView(view, R.id.mrl_statics_tab_history_goods, "field 'mrl_history_goods'");
    view = finder.findRequiredView(source, R.id.tv_history_goods, "field 'tv_goods'");
    target.tv_goods = finder.castView(view, R.id.tv_history_goods, "field 'tv_goods'");
    view = finder.findRequiredView(source, R.id.tagview_statics, "field 'tagLayout'");
    target.tagLayout = finder.castView(view, R.id.tagview_statics, "field 'tagLayout'");
    view = finder.findRequiredView(source, R.id.chart_statics, "field 'chart_statics'");
    target.chart_statics = finder.castView(view, R.id.chart_statics, "field 'chart_statics'");
  }

  @Override
  public void unbind(T target) {
    // Must list every field that bind assigns, or that view stays referenced after unbind.
    target.loadingLayout = null;
    target.mrl_history_goods = null;
    target.tv_goods = null;
    target.tagLayout = null;
    target.chart_statics = null;
  }
}
