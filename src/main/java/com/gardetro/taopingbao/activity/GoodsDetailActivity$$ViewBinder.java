/*
 * Wires a GoodsDetailActivity's views to its fields and click methods through ButterKnife. bind
 * looks up each view in source by resource id, casts it to the field's declared type and stores it
 * on the target. For four ids it also sets a DebouncingOnClickListener that calls the matching
 * method on the target. unbind sets the fifteen view fields back to null. Every lookup is
 * required, so bind only works once the target's layout holds all these ids.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the local view. The description string names the field, and any
   * method, so a lookup that fails reports which binding is at fault. castView then converts the
   * view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_goods_detail_bannerbg, "field 'sdv_bannerbg'");
    target.sdv_bannerbg = finder.castView(view, R.id.sdv_goods_detail_bannerbg, "field 'sdv_bannerbg'");
    view = finder.findRequiredView(source, R.id.banner_goods_detail, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner_goods_detail, "field 'banner'");
    // This view is both stored in mrl_more and given a click listener. The listener is set on the
    // same view just looked up, so a tap calls more() on the bound activity.
    view = finder.findRequiredView(source, R.id.mrl_goods_detail_more, "field 'mrl_more' and method 'more'");
    target.mrl_more = finder.castView(view, R.id.mrl_goods_detail_more, "field 'mrl_more'");
    // ButterKnife's debouncing listener ignores clicks on any debounced view until its re-enable
    // message has run on the main thread, so a fast double tap calls more only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.more();
      }
    });
    view = finder.findRequiredView(source, R.id.mrl_goods_detail_user, "field 'mrl_user' and method 'goodsUser'");
    target.mrl_user = finder.castView(view, R.id.mrl_goods_detail_user, "field 'mrl_user'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goodsUser();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_goods_detail_usericon, "field 'sdv_usericon'");
    target.sdv_usericon = finder.castView(view, R.id.sdv_goods_detail_usericon, "field 'sdv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_goods_detail_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.ll_goods_detail_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_goods_detail_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_goods_detail_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_price2, "field 'tv_price2'");
    target.tv_price2 = finder.castView(view, R.id.tv_goods_detail_price2, "field 'tv_price2'");
    // The resource ids here use the spelling comfirm, while the field and the method use confirm.
    view = finder.findRequiredView(source, R.id.mrl_goods_detail_comfirm, "field 'mrl_confirm' and method 'confirm'");
    target.mrl_confirm = finder.castView(view, R.id.mrl_goods_detail_comfirm, "field 'mrl_confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_detail_comfirm, "field 'tv_confirm'");
    target.tv_confirm = finder.castView(view, R.id.tv_goods_detail_comfirm, "field 'tv_confirm'");
    view = finder.findRequiredView(source, R.id.rv_goods_detail_info, "field 'rv_info'");
    target.rv_info = finder.castView(view, R.id.rv_goods_detail_info, "field 'rv_info'");
    view = finder.findRequiredView(source, R.id.ll_goods_detail_adflag, "field 'll_adflag'");
    target.ll_adflag = finder.castView(view, R.id.ll_goods_detail_adflag, "field 'll_adflag'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_adflag_praise_num, "field 'tv_praise_num'");
    target.tv_praise_num = finder.castView(view, R.id.tv_goods_detail_adflag_praise_num, "field 'tv_praise_num'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_adflag_watch_num, "field 'tv_watch_num'");
    target.tv_watch_num = finder.castView(view, R.id.tv_goods_detail_adflag_watch_num, "field 'tv_watch_num'");
    // Back is bound only as a click method with no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.mrl_goods_detail_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Nulls every field set in bind, in the same order, so the target stops referencing its views.
   * The click listeners set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.sdv_bannerbg = null;
    target.banner = null;
    target.mrl_more = null;
    target.mrl_user = null;
    target.sdv_usericon = null;
    target.tv_username = null;
    target.ll_bottom = null;
    target.tv_price = null;
    target.tv_price2 = null;
    target.mrl_confirm = null;
    target.tv_confirm = null;
    target.rv_info = null;
    target.ll_adflag = null;
    target.tv_praise_num = null;
    target.tv_watch_num = null;
  }
}
