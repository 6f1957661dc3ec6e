/*
 * Connects PosterMakedActivity to its layout. bind finds each required view by id, casts it to its
 * field's type and stores it on the target. unbind clears both fields so the activity no longer
 * holds the views.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.view.goods.GoodsThrowView;
import com.gardetro.taopingbao.view.imageview.ImagePreview;

public class PosterMakedActivity$$ViewBinder<T extends PosterMakedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgpre_poster_maked, "field 'imagePreview'");
    target.imagePreview = finder.castView(view, R.id.imgpre_poster_maked, "field 'imagePreview'");
    view = finder.findRequiredView(source, R.id.gtv_poster_maked, "field 'goodsThrowView'");
    target.goodsThrowView = finder.castView(view, R.id.gtv_poster_maked, "field 'goodsThrowView'");
  }

  @Override public void unbind(T target) {
    target.imagePreview = null;
    target.goodsThrowView = null;
  }
}
