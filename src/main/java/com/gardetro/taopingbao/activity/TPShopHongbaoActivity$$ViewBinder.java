/*
 * Wires the activity's views to its fields and its clicks to its methods. bind looks up each view
 * id in the source, casts it to the field's type and stores it on the target, and attaches click
 * handlers for the close/reopen and open buttons; unbind later clears the stored view fields. bind
 * has to run after the activity's layout is set, since every lookup requires the view to exist.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TPShopHongbaoActivity$$ViewBinder<T extends TPShopHongbaoActivity> implements ButterKnife.ViewBinder<T>
{
    /**
     * Each view is fetched with findRequiredView and then castView, so a missing id or a view of
     * the wrong class fails with an exception whose message carries the quoted description string,
     * instead of leaving a null field.
     */
    @Override
    public void bind ( final ButterKnife.Finder finder, final T target, Object source )
    {
        View view;
        view = (View)finder.findRequiredView (source, R.id.loadingLayout, "field 'loadingLayout'");
        target.loadingLayout = (LoadingLayout)finder.castView (view, R.id.loadingLayout, "field 'loadingLayout'");
        view = (View)finder.findRequiredView (source, R.id.sdv_tpshop_hongbao_logo, "field 'sdv_logo'");
        target.sdv_logo = (SimpleDraweeView)finder.castView (view, R.id.sdv_tpshop_hongbao_logo, "field 'sdv_logo'");
        view = (View)finder.findRequiredView (source, R.id.vf_tpshop_hongbao_right, "field 'vf_right'");
        target.vf_right = (ViewFlipper)finder.castView (view, R.id.vf_tpshop_hongbao_right, "field 'vf_right'");
        // This one view serves both a field and a click handler, so its description names both;
        // the listener is attached to the same view object that was cast for the field.
        view = (View)finder.findRequiredView (source, R.id.mrl_tpshop_hongbao_reopen_or_close, "field 'mrl_reOpenOrClose' and method 'reOpenOrClose'");
        target.mrl_reOpenOrClose = (MaterialRippleLayout)finder.castView (view, R.id.mrl_tpshop_hongbao_reopen_or_close, "field 'mrl_reOpenOrClose'");
        // DebouncingOnClickListener forwards to doClick but drops further clicks until the main
        // thread runs the re-enable step it posts after each accepted click, so a quick double tap
        // calls reOpenOrClose once.
        view.setOnClickListener (new DebouncingOnClickListener ()
        {
            @Override
            public void doClick ( View v )
            {
                target.reOpenOrClose ();
            }
        });
        view = (View)finder.findRequiredView (source, R.id.tv_tpshop_hongbao_reopen_or_close, "field 'tv_reOpenOrClose'");
        target.tv_reOpenOrClose = (TextView)finder.castView (view, R.id.tv_tpshop_hongbao_reopen_or_close, "field 'tv_reOpenOrClose'");
        view = (View)finder.findRequiredView (source, R.id.ll_tpshop_hongbao_line1, "field 'll_line1'");
        target.ll_line1 = (LinearLayout)finder.castView (view, R.id.ll_tpshop_hongbao_line1, "field 'll_line1'");
        view = (View)finder.findRequiredView (source, R.id.tv_tpshop_hongbao_text1, "field 'tv_1'");
        target.tv_1 = (TextView)finder.castView (view, R.id.tv_tpshop_hongbao_text1, "field 'tv_1'");
        view = (View)finder.findRequiredView (source, R.id.tv_tpshop_hongbao_text11, "field 'tv_11'");
        target.tv_11 = (TextView)finder.castView (view, R.id.tv_tpshop_hongbao_text11, "field 'tv_11'");
        view = (View)finder.findRequiredView (source, R.id.tv_tpshop_hongbao_text2, "field 'tv_2'");
        target.tv_2 = (TextView)finder.castView (view, R.id.tv_tpshop_hongbao_text2, "field 'tv_2'");
        view = (View)finder.findRequiredView (source, R.id.tv_tpshop_hongbao_text3, "field 'tv_3'");
        target.tv_3 = (TextView)finder.castView (view, R.id.tv_tpshop_hongbao_text3, "field 'tv_3'");
        view = (View)finder.findRequiredView (source, R.id.tv_tpshop_hongbao_checkrecord, "field 'tv_checkrecord'");
        target.tv_checkrecord = (TextView)finder.castView (view, R.id.tv_tpshop_hongbao_checkrecord, "field 'tv_checkrecord'");
        view = (View)finder.findRequiredView (source, R.id.rv_tpshop_hongbao_checkrecord, "field 'rv_record'");
        target.rv_record = (RecyclerView)finder.castView (view, R.id.rv_tpshop_hongbao_checkrecord, "field 'rv_record'");

        // The open button is looked up only to attach its click handler; no field keeps it, which
        // is why unbind has nothing to clear for it.
        view = (View)finder.findRequiredView (source, R.id.mrl_tpshop_hongbao_open, "method 'open'");
        view.setOnClickListener (new DebouncingOnClickListener ()
        {
            @Override
            public void doClick ( View v )
            {
                target.open ();
            }
        });
    }

    /**
     * Nulls every field that bind assigned so the activity no longer holds its views; the click
     * listeners set on the views are left in place.
     */
    @Override
    public void unbind ( T target )
    {
        target.loadingLayout = null;
        target.sdv_logo = null;
        target.vf_right = null;
        target.mrl_reOpenOrClose = null;
        target.tv_reOpenOrClose = null;
        target.ll_line1 = null;
        target.tv_1 = null;
        target.tv_11 = null;
        target.tv_2 = null;
        target.tv_3 = null;
        target.tv_checkrecord = null;
        target.rv_record = null;
    }
}
