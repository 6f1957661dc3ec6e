/*
 * Binds the picture preview screen's title widgets and its page ViewPager onto the activity's
 * fields by resource id, and clears those fields again on unbind. Each lookup goes through
 * findRequiredView, so a layout that lacks one of these ids fails at bind time with the field name
 * in the message, and castView checks the widget type before assignment.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.view.viewpager.ViewPagerFixed;

public class PicturePreviewActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.PicturePreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_title_middle, "field 'll_middle'");
    target.ll_middle = (LinearLayout) finder.castView(view, R.id.ll_title_middle, "field 'll_middle'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_middle'");
    target.tv_middle = (TextView) finder.castView(view, R.id.tv_title_middle, "field 'tv_middle'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_middle2, "field 'tv_middle2'");
    target.tv_middle2 = (TextView) finder.castView(view, R.id.tv_title_middle2, "field 'tv_middle2'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_right'");
    target.tv_right = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tv_right'");
    view = (View) finder.findRequiredView(source, R.id.vp_picture_preview, "field 'viewPager'");
    target.viewPager = (ViewPagerFixed) finder.castView(view, R.id.vp_picture_preview, "field 'viewPager'");
    // The back arrow gets no field. It is only wired to back() through a
    // DebouncingOnClickListener, which suppresses rapid repeated taps so finish() is not triggered
    // several times.
    view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears only the five view fields; the back arrow's click listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.ll_middle = null;
    target.tv_middle = null;
    target.tv_middle2 = null;
    target.tv_right = null;
    target.viewPager = null;
  }
}
