/*
 * Connects InviteFriendActivity to its inflated views. bind looks up the loading layout and the
 * money text and puts them in the target's fields. It also attaches listeners to two row views,
 * which call inviteFriend and inviteMoney. unbind clears the two fields but leaves the listeners
 * in place.
 */
package com.gardetro.taopingbao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;

public class InviteFriendActivity$$ViewBinder<T extends InviteFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source and uses the quoted
    // description in the message, so a layout without this view fails at bind time.
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.tv_invite_friend_money, "field 'tv_invite_money'");
    target.tv_invite_money = finder.castView(view, R.id.tv_invite_friend_money, "field 'tv_invite_money'");
    view = finder.findRequiredView(source, R.id.mrl_invite_friend, "method 'inviteFriend'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap starts only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.mrl_invite_friend_money, "method 'inviteMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteMoney();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.loadingLayout = null;
    target.tv_invite_money = null;
  }
}
