/*
 * Connects StatisticsActivity's bound fields and click handlers to views in its layout. bind looks
 * up each view by id in source through the Finder, casts it to the field's type and stores it on
 * target. It then wires two click listeners that forward to goodsRight and wxshare. unbind clears
 * every field that bind set, so the activity no longer holds the views. bind must run after the
 * layout is set, because every lookup is required and fails when an id is absent.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import com.gardetro.taopingbao.R;

public class StatisticsActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.StatisticsActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override 
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The description string only labels the field in the error raised when the view is
        // missing or has the wrong type.
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");

        view = finder.findRequiredView(source, R.id.sdv_bdmap_goods, "field 'sdv_goods'");
        target.sdv_goods = finder.castView(view, R.id.sdv_bdmap_goods, "field 'sdv_goods'");

        view = finder.findRequiredView(source, R.id.tv_bdmap_goods_name, "field 'tv_goods_name'");
        target.tv_goods_name = finder.castView(view, R.id.tv_bdmap_goods_name, "field 'tv_goods_name'");

        view = finder.findRequiredView(source, R.id.tv_bdmap_goods_price, "field 'tv_goods_price'");
        target.tv_goods_price = finder.castView(view, R.id.tv_bdmap_goods_price, "field 'tv_goods_price'");

        view = finder.findRequiredView(source, R.id.vf_bdmap_goods, "field 'vf_goods'");
        target.vf_goods = finder.castView(view, R.id.vf_bdmap_goods, "field 'vf_goods'");

        view = finder.findRequiredView(source, R.id.tv_bdmap_goods_throwed, "field 'tv_goods_right'");
        target.tv_goods_right = finder.castView(view, R.id.tv_bdmap_goods_throwed, "field 'tv_goods_right'");
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // starts the screenshot lookup only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.goodsRight();
            }
        });

        view = finder.findRequiredView(source, R.id.mrl_statistics_share, "field 'mrl_share' and method 'wxshare'");
        target.mrl_share = finder.castView(view, R.id.mrl_statistics_share, "field 'mrl_share'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.wxshare();
            }
        });
    }

    @Override 
    public void unbind(T target) {
        target.swipeRefreshLayout = null;
        target.sdv_goods = null;
        target.tv_goods_name = null;
        target.tv_goods_price = null;
        target.vf_goods = null;
        target.tv_goods_right = null;
        target.mrl_share = null;
    }
}
