/*
 * Butter Knife binder for PhotoAlbumFragment: bind looks up each of the five views by id in source
 * and assigns it, cast to the field's type, to the matching field of target, and unbind nulls
 * those same fields. findRequiredView makes a missing view fail the whole bind rather than leave a
 * field null.
 */
package com.gardetro.taopingbao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;

public class PhotoAlbumFragment$$ViewBinder<T extends com.gardetro.taopingbao.fragment.PhotoAlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_album, "field 'rl_album'");
    target.rl_album = finder.castView(view, R.id.rl_album, "field 'rl_album'");
    view = finder.findRequiredView(source, R.id.rl_photo, "field 'rl_photo'");
    target.rl_photo = finder.castView(view, R.id.rl_photo, "field 'rl_photo'");
    view = finder.findRequiredView(source, R.id.rv_album, "field 'rv_album'");
    target.rv_album = finder.castView(view, R.id.rv_album, "field 'rv_album'");
    view = finder.findRequiredView(source, R.id.rv_photo, "field 'rv_photo'");
    target.rv_photo = finder.castView(view, R.id.rv_photo, "field 'rv_photo'");
    view = finder.findRequiredView(source, R.id.rv_poster, "field 'rv_poster'");
    target.rv_poster = finder.castView(view, R.id.rv_poster, "field 'rv_poster'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the old view hierarchy; the next bind
    // assigns them again.
    target.rl_album = null;
    target.rl_photo = null;
    target.rv_album = null;
    target.rv_photo = null;
    target.rv_poster = null;
  }
}
