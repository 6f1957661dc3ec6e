/*
 * Binds PhotoSelectActivity's annotated fields and click handlers to views found under a source,
 * and clears them again. bind looks up each view id, casts it into the matching field on the
 * target, and for the start button and the throw button adds a listener that calls toMakePoster or
 * throwLocalFile. unbind sets every bound field back to null, so bind must run again before those
 * fields are used.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;

public class PhotoSelectActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.PhotoSelectActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing; the quoted text names the field, and where
        // present the method, in that failure message.
        view = finder.findRequiredView(source, R.id.rv_selected_photo, "field 'rv_photoed'");
        target.rv_photoed = finder.castView(view, R.id.rv_selected_photo, "field 'rv_photoed'");
        view = finder.findRequiredView(source, R.id.mrl_makeposter_begin, "field 'mrl_begin' and method 'toMakePoster'");
        target.mrl_begin = finder.castView(view, R.id.mrl_makeposter_begin, "field 'mrl_begin'");
        // DebouncingOnClickListener drops taps that come too quickly after one already handled, so
        // a fast double tap starts TempletMakingActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.toMakePoster();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_makeposter_begin, "field 'tv_begin'");
        target.tv_begin = finder.castView(view, R.id.tv_makeposter_begin, "field 'tv_begin'");
        view = finder.findRequiredView(source, R.id.tv_selected_count, "field 'tv_selected_count'");
        target.tv_selected_count = finder.castView(view, R.id.tv_selected_count, "field 'tv_selected_count'");
        view = finder.findRequiredView(source, R.id.tv_photo_selectnum, "field 'tv_selectnum'");
        target.tv_selectnum = finder.castView(view, R.id.tv_photo_selectnum, "field 'tv_selectnum'");
        view = finder.findRequiredView(source, R.id.ll_media_select_bottom, "field 'll_selected'");
        target.ll_selected = finder.castView(view, R.id.ll_media_select_bottom, "field 'll_selected'");
        // The same view reference is reused: the throw button is cast into btn_throwed and then
        // gets the listener that calls throwLocalFile.
        view = finder.findRequiredView(source, R.id.btn_media_throw, "field 'btn_throwed' and method 'throwLocalFile'");
        target.btn_throwed = finder.castView(view, R.id.btn_media_throw, "field 'btn_throwed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.throwLocalFile();
            }
        });
    }

    /**
     * Only fields are cleared; the click listeners stay on the views, which hold the target until
     * the views are gone.
     */
    @Override public void unbind(T target) {
        target.rv_photoed = null;
        target.mrl_begin = null;
        target.tv_begin = null;
        target.tv_selected_count = null;
        target.tv_selectnum = null;
        target.ll_selected = null;
        target.btn_throwed = null;
    }
}
