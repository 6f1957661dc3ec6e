/*
 * Builds the user profile screen, showing the cached profile and balance from UserSP at once and
 * then fetching fresh data to rewrite both the cache and the views. Two three-column grids of menu
 * entries are built from SettingView lists, and click listeners keyed by item position open the
 * matching screens. Some screens start for a result, and onActivityResult either redraws from the
 * cache, fetches again, or updates hasPayPsd. The fetch also fills hasPayPsd and remark, which are
 * later passed as extras to the pay-safe and recharge screens, so those screens see the values
 * from the last successful response.
 */
package com.gardetro.taopingbao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.CouponActivity;
import com.gardetro.taopingbao.activity.InviteFriendActivity;
import com.gardetro.taopingbao.activity.MyMoneyActivity;
import com.gardetro.taopingbao.activity.OrderListActivity;
import com.gardetro.taopingbao.activity.PaySafeActivity;
import com.gardetro.taopingbao.activity.PosterListActivity;
import com.gardetro.taopingbao.activity.RechargeActivity;
import com.gardetro.taopingbao.activity.SettingActivity;
import com.gardetro.taopingbao.activity.TPShopActivity;
import com.gardetro.taopingbao.activity.ThrowProgramActivity;
import com.gardetro.taopingbao.activity.UserInfoActivity;
import com.gardetro.taopingbao.bean.SettingView;
import com.gardetro.taopingbao.bean.user.UserTP;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的界面
 */

public class UserCenterFragment extends BaseFragment {

    /**
     * The view fields are filled by the generated ViewBinder, so they must not be private or
     * renamed on their own.
     */
    @Bind(R.id.sdv_usercenter_headbg)
    SimpleDraweeView sdv_headbg;
    @Bind(R.id.sdv_usercenter_headimg)
    SimpleDraweeView sdv_headimg;
    @Bind(R.id.tv_usercenter_name)
    TextView tv_name;
    @Bind(R.id.tv_usercenter_phone)
    TextView tv_phone;

    @Bind(R.id.view_usercenter_coupon_new)
    View view_coupon_new;

    /**
     * Its RelativeLayout params get an extra rule when the server sends a non-empty remark.
     */
    @Bind(R.id.mrl_usercenter_money_pay)
    MaterialRippleLayout mrl_recharge;
    @Bind(R.id.tv_usercenter_recharge_huodong)
    TextView tv_huodong;
    @Bind(R.id.tv_usercenter_money)
    TextView tv_money;
    @Bind(R.id.tv_usercenter_money2)
    TextView tv_money2;

    @Bind(R.id.rv_usercenter1)
    RecyclerView rv_usercenter1;
    /**
     * The order of this list must match the positions tested in onItemClickListener1.
     */
    private List<SettingView> settingViews1;
    private UserCenterAdapter userCenterAdapter1;
    @Bind(R.id.rv_usercenter2)
    RecyclerView rv_usercenter2;
    /**
     * The order of this list must match the positions tested in onItemClickListener2.
     */
    private List<SettingView> settingViews2;
    private UserCenterAdapter userCenterAdapter2;

    /**
     * Pixel size of 72dp, computed in onActivityCreated before updateUserInfo passes it to the
     * image controller.
     */
    private int dp72;

    /**
     * It stays false until getUserInfo gets a response, and a PaySafeActivity result can also
     * change it.
     */
    private boolean hasPayPsd;//是否设置支付密码
    /**
     * Promotion text from the last response, null until then; moneypay forwards it to the recharge
     * screen.
     */
    private String remark;

    /**
     * These request codes are matched in onActivityResult to decide whether to redraw, refetch or
     * read an extra.
     */
    private int CODE_INTENT_REQUEST_USERINFO = 101;
    private int CODE_INTENT_REQUEST_MONDYINFO = 102;
    private int CODE_INTENT_REQUEST_POSTER = 103;
    private int CODE_INTENT_REQUEST_PAYSAFE = 104;
    private int CODE_INTENT_REQUEST_RECHARGE = 105;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_usercenter;
    }

    @Override
    protected int getStatusViewColor() {
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs first because updateUserInfo reads dp72.
        dp72 = AppUtil.dp2px(getContext(), 72);

        // The cached values go on screen first, so the page is filled before the network request
        // returns.
        updateUserInfo();
        tv_money.setText(UserSP.getInstance().getTPMoney());

        // The new-coupon marker starts hidden, and nothing in this class shows it.
        view_coupon_new.setVisibility(View.GONE);
        //禁止嵌套滑动
        rv_usercenter1.setNestedScrollingEnabled(false);
        rv_usercenter2.setNestedScrollingEnabled(false);
        // The adapters and their click listeners are set up here, once per activity creation.
        initUserCenterAdapter();

        // The refresh is asynchronous, and its result overwrites the cached values shown above.
        getUserInfo();
    }

    /**
     * 刷新用户头像信息
     */
    private void updateUserInfo(){
        // Reads cached values only; getUserInfo calls this after saving a response, so both paths
        // display the same data.
        String headimg = UserSP.getInstance().getHeadPic();
        String nickname = UserSP.getInstance().getNickName();
        String phone = UserSP.getInstance().getPhone();

        if (headimg == null) {
            headimg = "res://com.gardetro.taopingbao/2130903071";
        }

        // A null nickname or phone shows the user name in its place, so a user with neither shows
        // the user name twice.
        if (nickname == null){
            nickname = UserSP.getInstance().getUserName();
        }

        if (phone == null){
            phone = UserSP.getInstance().getUserName();
        }

        // The existing controller is handed to FrescoConfig along with the 72dp size, so a redraw
        // builds on the current image request.
        sdv_headimg.setController(FrescoConfig.getDraweeController(Uri.parse(headimg), sdv_headimg.getController(), dp72, dp72));
        tv_name.setText(nickname);
        tv_phone.setText(phone);
    }

    /**
     * 设置菜单数据
     */
    private void initSettingViews() {
        int colorLeft = ContextCompat.getColor(getContext(), R.color.black1);
        int colorRight = ContextCompat.getColor(getContext(), R.color.gray1);

        // Each call builds new lists, and the three entries per list fill one grid row.
        settingViews1 = new ArrayList<>();
        SettingView settingViewTPShop = new SettingView("我的店铺", R.mipmap.ic_shop_n, colorLeft, 16, "", 0xFF737980, 10);
        settingViews1.add(settingViewTPShop);
        SettingView settingViewAlliance = new SettingView("我的订单", R.mipmap.ic_order_n, colorLeft, 16, "", 0xFF737980, 10);
        settingViews1.add(settingViewAlliance);
        SettingView settingViewCoupon = new SettingView("我的监播", R.mipmap.ic_supervise_n, colorLeft, 16, "", 0xFF737980, 10);
        settingViews1.add(settingViewCoupon);

        settingViews2 = new ArrayList<>();
        // This is the only entry with non-empty right text, so it is the only one whose second
        // label the adapter shows.
        SettingView settingViewAppreciationcode = new SettingView("邀请好友", R.mipmap.ic_invite_n, colorLeft, 16, "10%充值分佣", 0xFFFF4D4D, 10);
        settingViews2.add(settingViewAppreciationcode);
        SettingView settingViewAdvertisement = new SettingView("我的广告", R.mipmap.ic_poster_n, colorLeft, 16, "", 0xFF737980, 10);
        settingViews2.add(settingViewAdvertisement);
        SettingView settingViewTransactionPin = new SettingView("支付安全", R.mipmap.ic_transactionpin_n, colorLeft, 16, "", 0xFF737980, 10);
        settingViews2.add(settingViewTransactionPin);
    }

    /**
     * 设置菜单适配器
     */
    private void initUserCenterAdapter() {
        // The lists must exist before the adapters are built from them.
        initSettingViews();

        this.userCenterAdapter1 = new UserCenterAdapter(getContext(), R.layout.adapter_usercenter, settingViews1);
        // Three columns make each three-item list a single row.
        this.rv_usercenter1.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Fixed size is set because the item count never changes after setup.
        this.rv_usercenter1.setHasFixedSize(true);
        this.rv_usercenter1.setAdapter(userCenterAdapter1);
        // The click helper is not kept in a field, and taps on grid items reach
        // onItemClickListener1 through it.
        new RecyclerViewClickListener(getContext(), rv_usercenter1).setOnItemClickListener(onItemClickListener1);

        this.userCenterAdapter2 = new UserCenterAdapter(getContext(), R.layout.adapter_usercenter, settingViews2);
        this.rv_usercenter2.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.rv_usercenter2.setHasFixedSize(true);
        this.rv_usercenter2.setAdapter(userCenterAdapter2);
        new RecyclerViewClickListener(getContext(), rv_usercenter2).setOnItemClickListener(onItemClickListener2);
    }

    /**
     * 获取更新用户信息（用户信息、余额、充值活动等）
     */
    public void getUserInfo() {
        // Only onNext acts on the response, and onError is empty, so a failed request leaves the
        // cached values on screen.
        RxService.createApi(UserApi.class)
                .getTPUserInfo()
                .compose(TransformUtils.<UserTP>defaultSchedulers())
                .subscribe(new BaseSubscriber<UserTP>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UserTP user) {
                        // The balance is saved as text with two decimals, for example 12.5 becomes
                        // "12.50", and the next two calls read it back from the cache.
                        UserSP.getInstance().saveUserInfo(
                                String.valueOf(user.getId()),
                                user.getUsername(),
                                user.getNickname(),
                                user.getHeadimgurl(),
                                user.getPhone(),
                                user.getUserMaterialCount(),
                                user.getSettlementOrderCount(),
                                String.format("%.2f", user.getMoney()),
                                user.getMonitoredshowingProgrammeCount());
                        updateUserInfo();
                        tv_money.setText(UserSP.getInstance().getTPMoney());

                        // A null or empty pay password gives false, and any other value gives
                        // true.
                        hasPayPsd = !TextUtils.isEmpty(user.getPayPassword());

                        remark = user.getRemark();
                        // When the remark is present it is shown and the recharge layout is pinned
                        // to the bottom of its parent; an empty remark leaves the views as they
                        // were.
                        if (!TextUtils.isEmpty(remark)){
                            tv_huodong.setText(remark);
                            tv_huodong.setVisibility(View.VISIBLE);
                            // The cast holds only while mrl_recharge sits inside a RelativeLayout.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mrl_recharge.getLayoutParams();
                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }

                        // Both amounts must be non-null; for example 100 and 20 give
                        // "100.00(充值)+20.00(赠送)".
                        if (user.getShowMoney() != null && user.getShowGiveMoney() !=null){
                            tv_money2.setText(String.format("%.2f", user.getShowMoney()) + "(充值)+" + String.format("%.2f", user.getShowGiveMoney()) + "(赠送)");
                            tv_money2.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @OnClick(R.id.mrl_usercenter_coupon)
    public void coupon(){
        startActivity(new Intent(getActivity(), CouponActivity.class));
    }

    @OnClick(R.id.mrl_usercenter_setting)
    public void setting(){
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @OnClick({R.id.sdv_usercenter_headimg, R.id.tv_usercenter_name, R.id.tv_usercenter_phone})
    public void userinfo(){
        // The result is handled for every resultCode, so returning from this screen always redraws
        // from the cache.
        startActivityForResult(new Intent(getActivity(), UserInfoActivity.class),CODE_INTENT_REQUEST_USERINFO);
    }

    @OnClick(R.id.mrl_usercenter_money_info)
    public void moneyInfo(){
        startActivityForResult(new Intent(getActivity(),MyMoneyActivity.class),CODE_INTENT_REQUEST_MONDYINFO);
    }

    @OnClick(R.id.mrl_usercenter_money_pay)
    public void moneypay(){
        Intent intent = new Intent(getActivity(),RechargeActivity.class);
        // The extra is sent only for a non-empty remark, so the recharge screen finds it absent
        // before the first successful fetch.
        if(!TextUtils.isEmpty(remark)) {
            intent.putExtra("remark", remark);
        }
        startActivityForResult(intent,CODE_INTENT_REQUEST_RECHARGE);

    }

    private class UserCenterAdapter extends BaseAdapter<SettingView> {

        public UserCenterAdapter(Context context, int layoutId, List<SettingView> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Binds one SettingView to the icon and two labels of the item layout.
         */
        @Override
        protected void convert(BaseViewHolder holder, SettingView settingView, int position) {
            ImageView iv_icon = (ImageView) holder.getView(R.id.iv_usercenter_item_icon);
            TextView tv1 = (TextView) holder.getView(R.id.tv_usercenter_item_text1);
            TextView tv2 = (TextView) holder.getView(R.id.tv_usercenter_item_text2);

            iv_icon.setImageResource(settingView.getLeftResId());
            tv1.setText(settingView.getLeftText());

            // Empty right text hides the second label; otherwise the label gets the entry's text
            // and color.
            if (TextUtils.isEmpty(settingView.getRightText())) {
                tv2.setVisibility(View.GONE);
            } else {
                tv2.setText(settingView.getRightText());
                tv2.setTextColor(settingView.getRightTextColor());
                tv2.setVisibility(View.VISIBLE);
            }
        }
    }

    RecyclerViewClickListener.OnItemClickListener onItemClickListener1 = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // Position 0 is the shop, 1 is orders and 2 is monitoring, matching the order of
            // settingViews1.
            if (position == 0) {
                startActivity(new Intent(getActivity(), TPShopActivity.class));
            } else if (position == 1) {
                startActivity(new Intent(getActivity(), OrderListActivity.class));
            } else if (position == 2) {
                startActivity(new Intent(getActivity(), ThrowProgramActivity.class));
            }
        }
    };

    RecyclerViewClickListener.OnItemClickListener onItemClickListener2 = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // Position 0 is invite, 1 is adverts and 2 is pay safety, matching the order of
            // settingViews2.
            if(position == 0){
                startActivity(new Intent(getActivity(), InviteFriendActivity.class));
            }else if (position == 1) {
                //跳转到我的广告
                startActivityForResult(new Intent(getActivity(), PosterListActivity.class),CODE_INTENT_REQUEST_POSTER);
            } else if (position == 2) {
                //支付安全首页
                Intent intent = new Intent(getActivity(), PaySafeActivity.class);
                // The flag comes from the last successful fetch or the last pay-safe result.
                intent.putExtra("hasPayPsd",hasPayPsd);
                startActivityForResult(intent,CODE_INTENT_REQUEST_PAYSAFE);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("qzt","onActivityResult, UserCenterFragment");
        // Profile edits are redrawn from the cache alone, with no network call.
        if (requestCode == CODE_INTENT_REQUEST_USERINFO) {
            Log.d("qzt","onActivityResult, UserCenterFragment, userinfo");
            updateUserInfo();
        } else if((requestCode == CODE_INTENT_REQUEST_MONDYINFO) && resultCode == Activity.RESULT_OK){
            getUserInfo();
        }else if((requestCode == CODE_INTENT_REQUEST_RECHARGE) && resultCode == Activity.RESULT_OK){
            getUserInfo();
        }else if (requestCode == CODE_INTENT_REQUEST_POSTER){

        }else if (requestCode == CODE_INTENT_REQUEST_PAYSAFE && resultCode == Activity.RESULT_OK){

            // The pay-safe screen reports the new password state, which defaults to false when the
            // extra is absent.
            hasPayPsd = data.getBooleanExtra("hasPayPsd",false);
        }
    }
}
