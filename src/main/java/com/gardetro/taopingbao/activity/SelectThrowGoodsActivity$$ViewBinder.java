/*
 * Binds the four views of the goods-selection screen into the activity's fields and routes clicks
 * on the confirm ripple layout to the activity's confirm method. unbind clears those same fields,
 * so the activity stops holding the views.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class SelectThrowGoodsActivity$$ViewBinder<T extends SelectThrowGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tv_select_goods_confirm, "field 'tv_confirm'");
    target.tv_confirm = finder.castView(view, R.id.tv_select_goods_confirm, "field 'tv_confirm'");
    view = finder.findRequiredView(source, R.id.mrl_select_goods_confirm, "field 'mrl_confirm' and method 'confirm'");
    target.mrl_confirm = finder.castView(view, R.id.mrl_select_goods_confirm, "field 'mrl_confirm'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap starts
    // the confirm flow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_select_throw_goods, "field 'rv_goods'");
    target.rv_goods = finder.castView(view, R.id.rv_select_throw_goods, "field 'rv_goods'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
  }

  /**
   * Nulls exactly the fields that bind assigned; the click listener stays attached to the view
   * itself.
   */
  @Override public void unbind(T target) {
    target.tv_confirm = null;
    target.mrl_confirm = null;
    target.rv_goods = null;
    target.loadingLayout = null;
  }
}
