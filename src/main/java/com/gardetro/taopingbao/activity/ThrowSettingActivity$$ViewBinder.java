/*
 * Binds the views of the throw-settings layout to fields on the target activity, wires two click
 * handlers to its methods, and clears those fields again on unbind. bind looks up each view by
 * resource id through the finder, casts it to the field's type and stores it on the target. The
 * description strings it passes name the field or method being bound. unbind nulls exactly the
 * nine fields that bind assigned and does not remove the two click listeners.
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

/**
 * The type bound lets one binder serve ThrowSettingActivity or any subclass of it, so fields are
 * assigned without casting the target.
 */
public class ThrowSettingActivity$$ViewBinder<T extends ThrowSettingActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // Each field takes two steps: findRequiredView locates the view or fails with the given
        // description, then castView checks the view against the field's type, so a layout
        // mismatch is reported with the same id and name.
        View ll_content = (View) finder.findRequiredView(source, R.id.ll_activity_throwset, "field 'll_content'");
        target.ll_content = (LinearLayout) finder.castView(ll_content, R.id.ll_activity_throwset, "field 'll_content'");

        View rv_goods = (View) finder.findRequiredView(source, R.id.rv_throwset_goods, "field 'rv_goods'");
        target.rv_goods = (RecyclerView) finder.castView(rv_goods, R.id.rv_throwset_goods, "field 'rv_goods'");

        View tv_tprice = (View) finder.findRequiredView(source, R.id.tv_throwset_payprice, "field 'tv_tprice'");
        target.tv_tprice = (TextView) finder.castView(tv_tprice, R.id.tv_throwset_payprice, "field 'tv_tprice'");

        View tv_tprice_coupon = (View) finder.findRequiredView(source, R.id.tv_throwset_payprice_coupon, "field 'tv_tprice_coupon'");
        target.tv_tprice_coupon = (TextView) finder.castView(tv_tprice_coupon, R.id.tv_throwset_payprice_coupon, "field 'tv_tprice_coupon'");

        View tv_playdate = (View) finder.findRequiredView(source, R.id.tv_throwset_playdate, "field 'tv_playdate'");
        target.tv_playdate = (TextView) finder.castView(tv_playdate, R.id.tv_throwset_playdate, "field 'tv_playdate'");

        View tv_coupon = (View) finder.findRequiredView(source, R.id.tv_throwset_coupon, "field 'tv_coupon'");
        target.tv_coupon = (TextView) finder.castView(tv_coupon, R.id.tv_throwset_coupon, "field 'tv_coupon'");

        // The pay-mode and confirm ripple layouts are only stored as fields here; their clicks are
        // subscribed by the activity itself with a one-second throttle.
        View mrl_paymode = (View) finder.findRequiredView(source, R.id.mrl_throwset_paymode, "field 'mrl_paymode'");
        target.mrl_paymode = (MaterialRippleLayout) finder.castView(mrl_paymode, R.id.mrl_throwset_paymode, "field 'mrl_paymode'");

        View tv_paymode = (View) finder.findRequiredView(source, R.id.tv_throwset_paymode, "field 'tv_paymode'");
        target.tv_paymode = (TextView) finder.castView(tv_paymode, R.id.tv_throwset_paymode, "field 'tv_paymode'");

        View mrl_confirm = (View) finder.findRequiredView(source, R.id.mrl_throwset_confirm, "field 'mrl_confirm'");
        target.mrl_confirm = (MaterialRippleLayout) finder.castView(mrl_confirm, R.id.mrl_throwset_confirm, "field 'mrl_confirm'");

        // One local is reused for both click bindings and is never stored on the target, so unbind
        // has nothing to clear for these two views.
        View view;
        view = (View) finder.findRequiredView(source, R.id.mrl_throwset_coupon, "method 'chooseCoupon'");
        // The debouncing listener filters rapid repeat taps before forwarding to doClick, so the
        // coupon screen is not opened twice by one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.chooseCoupon();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.mrl_throwset_playdate, "method 'choosePlayDate'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.choosePlayDate();
            }
        });
    }

    /**
     * After this call every bound field on the target is null, so the target must not touch these
     * views until bind runs again.
     */
    @Override
    public void unbind(T target)
    {
        target.ll_content = null;
        target.rv_goods = null;
        target.tv_tprice = null;
        target.tv_tprice_coupon = null;
        target.tv_playdate = null;
        target.tv_coupon = null;
        target.mrl_paymode = null;
        target.tv_paymode = null;
        target.mrl_confirm = null;
    }
}
