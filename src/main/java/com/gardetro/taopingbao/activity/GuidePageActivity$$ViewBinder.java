/*
 * Binds GuidePageActivity's viewPager field to the required view vp_guide_page, throwing if the
 * layout lacks it, and sets the field back to null in unbind.
 */
package com.gardetro.taopingbao.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;

public class GuidePageActivity$$ViewBinder<T extends GuidePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_guide_page, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_guide_page, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
  }
}
