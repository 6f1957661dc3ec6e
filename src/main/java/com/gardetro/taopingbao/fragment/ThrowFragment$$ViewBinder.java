/*
 * Connects the ThrowFragment's view fields to its inflated layout. bind looks up each required
 * view by id in source through the finder, casts it to the field's type and assigns it to target.
 * It also gives the next-step ripple view a debouncing click listener that calls target.nextStep.
 * unbind sets the same eight fields back to null. bind must run before the fragment reads any of
 * these fields.
 */
package com.gardetro.taopingbao.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class ThrowFragment$$ViewBinder<T extends ThrowFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view has this id, and the text names the field for that
    // failure message.
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rv_throw_goods, "field 'rv_goods'");
    target.rv_goods = finder.castView(view, R.id.rv_throw_goods, "field 'rv_goods'");
    view = finder.findRequiredView(source, R.id.rv_throw_users, "field 'rv_users'");
    target.rv_users = finder.castView(view, R.id.rv_throw_users, "field 'rv_users'");
    // The message names both the field and the method because this one view fills mrl_next and
    // also drives nextStep.
    view = finder.findRequiredView(source, R.id.mrl_throw_nextstep, "field 'mrl_next' and method 'nextStep'");
    target.mrl_next = finder.castView(view, R.id.mrl_throw_nextstep, "field 'mrl_next'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap starts the next
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_throw_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_throw_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.tv_throw_seltips, "field 'tv_seltips'");
    target.tv_seltips = finder.castView(view, R.id.tv_throw_seltips, "field 'tv_seltips'");
    view = finder.findRequiredView(source, R.id.tv_throw_selnums, "field 'tv_selnums'");
    target.tv_selnums = finder.castView(view, R.id.tv_throw_selnums, "field 'tv_selnums'");
    view = finder.findRequiredView(source, R.id.tv_throw_nextstep, "field 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_throw_nextstep, "field 'tv_next'");
  }

  @Override
  public void unbind(T target) {
    target.loadingLayout = null;
    target.rv_goods = null;
    target.rv_users = null;
    target.mrl_next = null;
    target.ll_bottom = null;
    target.tv_seltips = null;
    target.tv_selnums = null;
    target.tv_next = null;
  }
}
