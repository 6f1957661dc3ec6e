/*
 * Shows the invite screen. On creation it fetches invite info from the user API, keeps it in a
 * field and shows the reward amount. The two click handlers read that same field: one picks the
 * share link, the other picks the amount handed to InviteGiveActivity. Both handlers fall back to
 * defaults while the fetch is pending or after it fails, because the field is then still null.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.user.InviteInfo;
import com.gardetro.taopingbao.controller.WXApiController;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.ToastUtils;

public class InviteFriendActivity extends BaseActivity {
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.tv_invite_friend_money)
    TextView tv_invite_money;

    /**
     * Last invite info received from the server; null until onNext runs, and still null after an
     * error.
     */
    private InviteInfo inviteInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);

        getInviteInfo();
    }

    /**
     * The layout switches from loading to content in onNext, and in onError after a toast.
     */
    private void getInviteInfo() {
        loadingLayout.showLoading();
        subscription = RxService.createApi(UserApi.class).getInviteInfo()
                .compose(TransformUtils.<InviteInfo>defaultSchedulers())
                .subscribe(new BaseSubscriber<InviteInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                        loadingLayout.showContent();
                    }

                    @Override
                    public void onNext(InviteInfo inviteInfo) {
                        InviteFriendActivity.this.inviteInfo = inviteInfo;
                        // The amount gets two decimals plus a fixed unit suffix, e.g. 12.5 becomes
                        // "12.50" followed by the suffix; a null amount leaves the layout's text
                        // unchanged.
                        if (inviteInfo != null && inviteInfo.getMoney() != null) {
                            tv_invite_money.setText(String.format("%.2f", inviteInfo.getMoney()) + "淘币");
                        }
                        loadingLayout.showContent();
                    }
                });
    }

    @OnClick(R.id.mrl_invite_friend)
    public void inviteFriend() {
        if (WXApiController.getmInstance().isWxSupported()) {
            // Default share link, used whenever no server URL is available.
            String url = "www.promo-share.example";
            if (inviteInfo != null && inviteInfo.getUrl() != null) url = inviteInfo.getUrl();
            String nickName = UserSP.getInstance().getNickName();
            // The inviter label includes the stored nickname in brackets only when one is saved.
            String invitee = TextUtils.isEmpty(nickName) ? "好友" : "好友[" + nickName + "]";
            WXApiController.getmInstance().wxShare(url,
                    "淘屏邀请你的加入", invitee + "邀请你加入淘屏APP，让天下没有难做的推广", 0);
        } else {
            // Shown when WXApiController reports that sharing is not supported, in which case
            // nothing is shared.
            ToastUtils.showShort("当前微信版本不支持");
        }
    }

    @OnClick(R.id.mrl_invite_friend_money)
    public void inviteMoney() {
        Intent intent = new Intent(this, InviteGiveActivity.class);
        // The extra is added only when an amount is known; InviteGiveActivity reads it as a float
        // with a default of 0.
        if (inviteInfo != null && inviteInfo.getMoney() != null) intent.putExtra("givemoney", inviteInfo.getMoney());
        startActivity(intent);
    }
}
