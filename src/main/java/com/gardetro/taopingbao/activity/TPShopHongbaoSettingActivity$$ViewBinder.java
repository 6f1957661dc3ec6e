/*
 * Wires the settings screen's views to TPShopHongbaoSettingActivity. bind looks up each view by id
 * in source and stores nine of them in the target's fields. It also attaches click handlers that
 * call open, chooseDate and agree, and unbind clears those fields again. The lookups use
 * ButterKnife's required-view finder, so a layout that lacks any of these ids fails at bind time
 * instead of leaving a null field.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;

public class TPShopHongbaoSettingActivity$$ViewBinder<T extends TPShopHongbaoSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only describes the binding and is used in the error raised when the id is
    // not in the layout.
    view = finder.findRequiredView(source, R.id.et_tpshop_hongbao_setting_price, "field 'et_price'");
    target.et_price = finder.castView(view, R.id.et_tpshop_hongbao_setting_price, "field 'et_price'");
    view = finder.findRequiredView(source, R.id.et_tpshop_hongbao_setting_num, "field 'et_num'");
    target.et_num = finder.castView(view, R.id.et_tpshop_hongbao_setting_num, "field 'et_num'");
    view = finder.findRequiredView(source, R.id.et_tpshop_hongbao_setting_remark, "field 'et_remark'");
    target.et_remark = finder.castView(view, R.id.et_tpshop_hongbao_setting_remark, "field 'et_remark'");
    view = finder.findRequiredView(source, R.id.tv_tpshop_hongbao_setting_enddate, "field 'tv_enddate'");
    target.tv_enddate = finder.castView(view, R.id.tv_tpshop_hongbao_setting_enddate, "field 'tv_enddate'");
    view = finder.findRequiredView(source, R.id.tv_tpshop_hongbao_setting_totalprice, "field 'tv_totalprice'");
    target.tv_totalprice = finder.castView(view, R.id.tv_tpshop_hongbao_setting_totalprice, "field 'tv_totalprice'");
    view = finder.findRequiredView(source, R.id.mrl_tpshop_hongbao_setting_rule, "field 'mrl_rule'");
    target.mrl_rule = finder.castView(view, R.id.mrl_tpshop_hongbao_setting_rule, "field 'mrl_rule'");
    view = finder.findRequiredView(source, R.id.cb_tpshop_hongbao_setting_agree, "field 'checkBoxAgree'");
    target.checkBoxAgree = finder.castView(view, R.id.cb_tpshop_hongbao_setting_agree, "field 'checkBoxAgree'");
    // This view is both a field and the open click target, so it is cast into mrl_open and then,
    // through the same local view, given the listener.
    view = finder.findRequiredView(source, R.id.mrl_tpshop_hongbao_setting_open, "field 'mrl_open' and method 'open'");
    target.mrl_open = finder.castView(view, R.id.mrl_tpshop_hongbao_setting_open, "field 'mrl_open'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before it re-arms, so a
    // double tap does not run open twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.open();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tpshop_hongbao_setting_open, "field 'tv_open'");
    target.tv_open = finder.castView(view, R.id.tv_tpshop_hongbao_setting_open, "field 'tv_open'");
    // The end-date and agree rows are bound only for clicks, so they get no field and have nothing
    // to clear in unbind.
    view = finder.findRequiredView(source, R.id.mrl_tpshop_hongbao_setting_enddate, "method 'chooseDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseDate();
      }
    });
    view = finder.findRequiredView(source, R.id.mrl_tpshop_hongbao_setting_agree, "method 'agree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.agree();
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.et_price = null;
    target.et_num = null;
    target.et_remark = null;
    target.tv_enddate = null;
    target.tv_totalprice = null;
    target.mrl_rule = null;
    target.checkBoxAgree = null;
    target.mrl_open = null;
    target.tv_open = null;
  }
}
