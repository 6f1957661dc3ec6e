/*
 * Connects PosterPreviewActivity to its layout. bind finds each required view by id, casts it to
 * its field's type and stores it on the target, and unbind sets all six fields back to null. The
 * throw and throw-again buttons share one click path, so either ends in posterThrow, while the
 * remove button gets no listener here.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.view.goods.GoodsThrowView;
import com.gardetro.taopingbao.view.viewpager.ViewPagerFixed;

public class PosterPreviewActivity$$ViewBinder<T extends PosterPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_poster_preview, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_poster_preview, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.vf_poster_preview, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.vf_poster_preview, "field 'viewFlipper'");
    view = finder.findRequiredView(source, R.id.btn_poster_preview_throw, "field 'btn_throw' and method 'posterThrow'");
    target.btn_throw = finder.castView(view, R.id.btn_poster_preview_throw, "field 'btn_throw'");
    // The debouncing listener ignores further clicks until its posted re-enable runs, then passes
    // the clicked view on to posterThrow as a Button.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.posterThrow(
            finder.<Button>castParam(p0, "doClick", 0, "posterThrow", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_poster_remove, "field 'btn_remove'");
    target.btn_remove = finder.castView(view, R.id.btn_poster_remove, "field 'btn_remove'");
    // Wired the same way as the first throw button, so both ids call the same method.
    view = finder.findRequiredView(source, R.id.btn_poster_throw_again, "field 'btn_throw_again' and method 'posterThrow'");
    target.btn_throw_again = finder.castView(view, R.id.btn_poster_throw_again, "field 'btn_throw_again'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.posterThrow(
            finder.<Button>castParam(p0, "doClick", 0, "posterThrow", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.gtv_poster_preview, "field 'goodsThrowView'");
    target.goodsThrowView = finder.castView(view, R.id.gtv_poster_preview, "field 'goodsThrowView'");
  }

  /**
   * Nulling all six fields lets the views be released even while the activity object lives on.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.viewFlipper = null;
    target.btn_throw = null;
    target.btn_remove = null;
    target.btn_throw_again = null;
    target.goodsThrowView = null;
  }
}
