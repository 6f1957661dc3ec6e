/*
 * Connects each view field of TPShopDetailActivity to the view carrying the matching layout id,
 * and clears those fields again on unbind. bind looks up each id in the given source through the
 * ButterKnife finder, then casts the found view to the field's declared type. The quoted names are
 * only the description used in error messages. unbind nulls the same thirteen fields, so the
 * fields hold views only between the two calls. bind needs a layout that already contains every
 * one of these ids.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;

public class TPShopDetailActivity$$ViewBinder<T extends TPShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A single local is reused for every lookup, so each found view is cast and stored in its field
   * before the next lookup overwrites it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent, so a layout missing
    // any of these ids stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.sdv_shop_detail_bannerbg, "field 'sdv_bannerbg'");
    target.sdv_bannerbg = finder.castView(view, R.id.sdv_shop_detail_bannerbg, "field 'sdv_bannerbg'");
    view = finder.findRequiredView(source, R.id.banner_shop_detail, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner_shop_detail, "field 'banner'");
    view = finder.findRequiredView(source, R.id.tv_shop_detail_name, "field 'tv_shop_name'");
    target.tv_shop_name = finder.castView(view, R.id.tv_shop_detail_name, "field 'tv_shop_name'");
    view = finder.findRequiredView(source, R.id.tv_shop_detail_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_shop_detail_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.ll_shop_detail_coupon, "field 'll_coupon'");
    target.ll_coupon = finder.castView(view, R.id.ll_shop_detail_coupon, "field 'll_coupon'");
    view = finder.findRequiredView(source, R.id.ll_shop_detail_desc, "field 'll_desc'");
    target.ll_desc = finder.castView(view, R.id.ll_shop_detail_desc, "field 'll_desc'");
    view = finder.findRequiredView(source, R.id.rv_shop_detail_coupon, "field 'rv_coupon'");
    target.rv_coupon = finder.castView(view, R.id.rv_shop_detail_coupon, "field 'rv_coupon'");
    view = finder.findRequiredView(source, R.id.rv_shop_detail_desc, "field 'rv_desc'");
    target.rv_desc = finder.castView(view, R.id.rv_shop_detail_desc, "field 'rv_desc'");
    view = finder.findRequiredView(source, R.id.ll_shop_detail_hongbao, "field 'll_hongbao'");
    target.ll_hongbao = finder.castView(view, R.id.ll_shop_detail_hongbao, "field 'll_hongbao'");
    // These four ids use a tv_tpshop_detail prefix, unlike the others. Renaming an id or a field
    // needs the same change here and in the activity's @Bind annotations.
    view = finder.findRequiredView(source, R.id.tv_tpshop_detail_hongbao_price, "field 'tv_hongbao_price'");
    target.tv_hongbao_price = finder.castView(view, R.id.tv_tpshop_detail_hongbao_price, "field 'tv_hongbao_price'");
    view = finder.findRequiredView(source, R.id.tv_tpshop_detail_hongbao_enddate, "field 'tv_hongbao_enddate'");
    target.tv_hongbao_enddate = finder.castView(view, R.id.tv_tpshop_detail_hongbao_enddate, "field 'tv_hongbao_enddate'");
    view = finder.findRequiredView(source, R.id.tv_tpshop_detail_hongbao_remark, "field 'tv_hongbao_remark'");
    target.tv_hongbao_remark = finder.castView(view, R.id.tv_tpshop_detail_hongbao_remark, "field 'tv_hongbao_remark'");
    view = finder.findRequiredView(source, R.id.tv_tpshop_detail_hongbao_lessnum, "field 'tv_hongbao_lessnum'");
    target.tv_hongbao_lessnum = finder.castView(view, R.id.tv_tpshop_detail_hongbao_lessnum, "field 'tv_hongbao_lessnum'");
  }

  /**
   * This nulls exactly the fields that bind assigned, in the same order, so any field added to
   * bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.sdv_bannerbg = null;
    target.banner = null;
    target.tv_shop_name = null;
    target.tv_address = null;
    target.ll_coupon = null;
    target.ll_desc = null;
    target.rv_coupon = null;
    target.rv_desc = null;
    target.ll_hongbao = null;
    target.tv_hongbao_price = null;
    target.tv_hongbao_enddate = null;
    target.tv_hongbao_remark = null;
    target.tv_hongbao_lessnum = null;
  }
}
