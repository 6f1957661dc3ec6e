/*
 * Finds the four views MessageActivity needs in the inflated layout and casts each into the
 * activity field of the same name. It also wires the service phone and QQ rows to the activity's
 * tel() and qq() methods. bind must run once the layout holding all six ids is in place, because
 * findRequiredView fails on a missing id. unbind clears only the four view fields.
 */
package com.gardetro.taopingbao.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.taopingbao.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_message_service_tel, "field 'tv_tel'");
    target.tv_tel = finder.castView(view, R.id.tv_message_service_tel, "field 'tv_tel'");
    view = finder.findRequiredView(source, R.id.tv_message_service_qq, "field 'tv_qq'");
    target.tv_qq = finder.castView(view, R.id.tv_message_service_qq, "field 'tv_qq'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_message, "field 'rv_message'");
    target.rv_message = finder.castView(view, R.id.rv_message, "field 'rv_message'");
    view = finder.findRequiredView(source, R.id.mrl_message_service_tel, "method 'tel'");
    // ButterKnife's DebouncingOnClickListener drops a second tap that comes in right after the
    // first, so a double tap starts the dialer or chat only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tel();
      }
    });
    view = finder.findRequiredView(source, R.id.mrl_message_service_qq, "method 'qq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qq();
      }
    });
  }

  /**
   * Only the view fields are set back to null here; the two click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.tv_tel = null;
    target.tv_qq = null;
    target.swipeRefreshLayout = null;
    target.rv_message = null;
  }
}
