/*
 * Connects BDMapSearchActivity to its layout. bind looks up the search box and the result list by
 * id, casts each to its field type and stores it on the target, then wires the cancel button to
 * the activity's cancle method. unbind clears the two view fields so the activity no longer holds
 * them.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;

public class BDMapSearchActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.BDMapSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_bdmap_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_bdmap_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.rv_bdmap_search, "field 'rv_search'");
    target.rv_search = finder.castView(view, R.id.rv_bdmap_search, "field 'rv_search'");
    // The cancel view is not kept in a field. Only its click listener refers back to the target,
    // and that listener is debounced against rapid repeated taps.
    view = finder.findRequiredView(source, R.id.mrl_bdmap_search_cancle, "method 'cancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cancle();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.et_search = null;
    target.rv_search = null;
  }
}
