/*
 * Binds TPMsgDetailOfficialActivity's loading wrapper and detail list to their views by id, and
 * unbind nulls both fields so they no longer hold the views.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import com.gardetro.taopingbao.R;

public class TPMsgDetailOfficialActivity$$ViewBinder<T extends com.gardetro.taopingbao.activity.TPMsgDetailOfficialActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override 
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Both lookups are required, so a layout missing either id fails when bind runs.
        view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
        target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");

        view = finder.findRequiredView(source, R.id.rv_tpmsg_detail_official, "field 'rv_detail'");
        target.rv_detail = finder.castView(view, R.id.rv_tpmsg_detail_official, "field 'rv_detail'");
    }

    @Override 
    public void unbind(T target) {
        target.loadingLayout = null;
        target.rv_detail = null;
    }
}
