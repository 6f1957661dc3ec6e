/*
 * Shows a shop's red-packet campaign and its verification records, and lets the owner close it or
 * open a new or reopened one. onCreate reads the shop id, sets up the record list and calls
 * getHongBaoInfo. That load fills the list, takes status and tpShopHongBaoInfo from the first
 * campaign, and then initStatus redraws the header views from those two fields. Closing goes
 * through a confirm dialog and a close request that changes status only locally. Opening or
 * reopening hands off to TPShopHongbaoSettingActivity, and a successful return triggers a fresh
 * load.
 */
package com.gardetro.taopingbao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.tpshop.TPShopCardCheckRecord;
import com.gardetro.taopingbao.bean.tpshop.TPShopHongBaoDto;
import com.gardetro.taopingbao.bean.tpshop.TPShopHongBaoInfo;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.TPShopApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.Subscriber;

public class TPShopHongbaoActivity extends BaseActivity
{
    /**
     * Request code shared by both launches of the setting screen, so onActivityResult reloads
     * after either one.
     */
    private static final int CODE_INTENT_HB_OPEN = 10;
    @Bind ( R.id.loadingLayout ) LoadingLayout loadingLayout;
    @Bind ( R.id.sdv_tpshop_hongbao_logo ) SimpleDraweeView sdv_logo;
    @Bind ( R.id.vf_tpshop_hongbao_right ) ViewFlipper vf_right;
    @Bind ( R.id.mrl_tpshop_hongbao_reopen_or_close ) MaterialRippleLayout mrl_reOpenOrClose;
    @Bind ( R.id.tv_tpshop_hongbao_reopen_or_close ) TextView tv_reOpenOrClose;
    @Bind ( R.id.ll_tpshop_hongbao_line1 ) LinearLayout ll_line1;
    @Bind ( R.id.tv_tpshop_hongbao_text1 ) TextView tv_1;
    @Bind ( R.id.tv_tpshop_hongbao_text11 ) TextView tv_11;
    @Bind ( R.id.tv_tpshop_hongbao_text2 ) TextView tv_2;
    @Bind ( R.id.tv_tpshop_hongbao_text3 ) TextView tv_3;
    @Bind ( R.id.tv_tpshop_hongbao_checkrecord ) TextView tv_checkrecord;
    @Bind ( R.id.rv_tpshop_hongbao_checkrecord ) RecyclerView rv_record;

    /**
     * Read once from the launching intent; an intent without the extra leaves it at 0, which is
     * then sent as-is to the load and setting requests.
     */
    private Long shopId;
    /**
     * First campaign from the last load that returned one; it keeps its previous value when a load
     * returns no campaigns, and is read by initStatus for status 0 and by reopen and close for its
     * id.
     */
    private TPShopHongBaoInfo tpShopHongBaoInfo;
    // status: 0 active, 1 all claimed, 2 expired, 3 not opened
    private int status;
    /**
     * Indexed by status in initStatus only for the non-active states 1 to 3; slot 0 goes unused
     * there because status 0 shows the campaign details instead.
     */
    private String[] statusTexts = { "", "红包已被全部领完", "红包活动已到期", "未开启" };
    private HongBaoCheckRecordAdapter hongBaoCheckRecordAdapter;

    /**
     * sdf1 parses the end date in the form it arrives in and sdf2 reformats it for display in
     * tv_2.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
    private SimpleDateFormat sdf2 = new SimpleDateFormat ( "yyyy年MM月dd日" );

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_tpshop_hongbao);
        shopId = getIntent ().getLongExtra ("shopId", 0L);
        // The adapter must exist before getHongBaoInfo, because the load's onNext hands the
        // records to it.
        initCardRecordAdapter ();
        getHongBaoInfo ();
    }

    private void initCardRecordAdapter ()
    {
        // Starts with a null list; records arrive later through setDatas or are cleared with
        // removeAll.
        hongBaoCheckRecordAdapter = new HongBaoCheckRecordAdapter (this, R.layout.adapter_tpcard_checkrecord, null);
        rv_record.setLayoutManager (new LinearLayoutManager (this));
        rv_record.setHasFixedSize (true);
        rv_record.setAdapter (hongBaoCheckRecordAdapter);
    }

    private void initStatus ()
    {
        // The logo placeholder, the flipper page and the button all depend only on status: flipper
        // child 1 is shown for status 3 and child 0 otherwise.
        sdv_logo.getHierarchy ().setPlaceholderImage (status == 0 ? R.mipmap.ic_redenvelopemax_h : R.mipmap.ic_redenvelopemax_n);
        vf_right.setDisplayedChild (status == 3 ? 1 : 0);
        // Active: the button's FrameLayout gravity becomes RIGHT + BOTTOM, and because the two
        // flags use separate bits (0x05 and 0x50), the sum 0x55 equals their OR.
        if ( status == 0 )
        {
            ( (FrameLayout.LayoutParams)mrl_reOpenOrClose.getLayoutParams () ).gravity = Gravity.RIGHT + Gravity.BOTTOM;
            tv_reOpenOrClose.setTextColor (ContextCompat.getColor (this, R.color.black1));
            tv_reOpenOrClose.setText ("关闭红包");
        }
        else
        {
            // Status 3 keeps whatever label and color the button already had, since only statuses
            // 1 and 2 get the reopen text here.
            if ( status != 3 )
            {
                tv_reOpenOrClose.setTextColor (ContextCompat.getColor (this, R.color.yellow4));
                tv_reOpenOrClose.setText ("重新开启");
            }
        }
        if ( status == 0 )
        {
            ll_line1.setVisibility (View.VISIBLE);
            tv_3.setVisibility (View.VISIBLE);
            tv_2.setTextColor (0xffaaaaaa);
            tv_2.setTextSize (10);
            tv_11.setText ("/个");
            // Formats the per-packet amount to two decimals, so 5.5 becomes ￥5.50元.
            tv_1.setText ("￥" + String.format ("%.2f", tpShopHongBaoInfo.getSingleMoney ()) + "元");
            // If the end date is null or doesn't match sdf1, the catch shows the raw value after
            // the prefix instead of failing.
            try
            {
                tv_2.setText ("有效期至" + sdf2.format (sdf1.parse (tpShopHongBaoInfo.getEndDate ())));
            }
            catch ( Exception e )
            {
                tv_2.setText ("有效期至" + tpShopHongBaoInfo.getEndDate ());
            }
            // Joins the three counts with slashes, so counts of 3, 1 and 10 give 待领取3/待核销1/总数10.
            tv_3.setText ("待领取" + tpShopHongBaoInfo.getNumber () + "/待核销" + tpShopHongBaoInfo.getNoVerificationNumber () + "/总数" + tpShopHongBaoInfo.getTotalNumber ());
        }
        else
        {
            // Non-active states hide the amount line and counts and reuse tv_2, enlarged, for the
            // status message; size and color are set on both branches because the same views are
            // redrawn on every reload.
            ll_line1.setVisibility (View.GONE);
            tv_3.setVisibility (View.GONE);
            tv_2.setTextColor (ContextCompat.getColor (this, R.color.black1));
            tv_2.setTextSize (16);
            tv_2.setText (statusTexts[status]);
        }
    }

    @OnClick ( R.id.mrl_tpshop_hongbao_open )
    public void open ()
    {
        // Starts the setting screen without hbId, unlike the reopen path.
        Intent intent = new Intent (this, TPShopHongbaoSettingActivity.class);
        intent.putExtra ("shopId", shopId);
        startActivityForResult (intent, CODE_INTENT_HB_OPEN);
    }

    @OnClick ( R.id.mrl_tpshop_hongbao_reopen_or_close )
    public void reOpenOrClose ()
    {
        // An active campaign is closed only once the dialog's confirm button is pressed; any other
        // status opens the setting screen with the current campaign id.
        if ( status == 0 )
        {
            showConfirmDialog ("关闭红包", "确认关闭此红包吗", "确认", "取消", new DialogInterface.OnClickListener ()
            {
                @Override
                public void onClick ( DialogInterface dialog, int which )
                {
                    closeHongBao ();
                }
            }, null);
        }
        else
        {
            Intent intent = new Intent (this, TPShopHongbaoSettingActivity.class);
            intent.putExtra ("shopId", shopId);
            intent.putExtra ("hbId", tpShopHongBaoInfo.getID ());
            startActivityForResult (intent, CODE_INTENT_HB_OPEN);
        }
    }

    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult (requestCode, resultCode, data);
        // Only a RESULT_OK return from the setting screen reloads; a cancelled screen leaves the
        // shown state untouched.
        if ( requestCode == CODE_INTENT_HB_OPEN && resultCode == Activity.RESULT_OK )
        {
            getHongBaoInfo ();
        }
    }

    /**
     * Loads the campaign info and check records, then derives status. showContent runs only after
     * initStatus, so the content appears with its views already filled. A failed load shows a page
     * that loads again when tapped.
     */
    private void getHongBaoInfo ()
    {
        // Each call, including the retry from the failure page, first switches back to the loading
        // view.
        loadingLayout.showLoading ();
        subscription = RxService.createApi (TPShopApi.class)
                .getTPShopHongBaoInfo (shopId)
                .compose (TransformUtils.defaultSchedulers ())
                .subscribe (new BaseSubscriber<TPShopHongBaoDto> ()
                {
                    @Override
                    public void onError ( Throwable e )
                    {
                        ToastUtils.showShort (e.getMessage ());
                        loadingLayout.showEmpty ("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "加载失败，点击重试", null);
                        // The retry listener simply calls getHongBaoInfo again, so repeated
                        // failures keep offering the same retry.
                        loadingLayout.setonRefershListener (new View.OnClickListener ()
                        {
                            @Override
                            public void onClick ( View v )
                            {
                                getHongBaoInfo ();
                            }
                        });
                    }

                    @Override
                    public void onNext ( TPShopHongBaoDto tpShopHongBaoDto )
                    {
                        // The record header and rows are shown only for a non-empty list.
                        if ( tpShopHongBaoDto != null && tpShopHongBaoDto.getRedPacketsVerificationList () != null && tpShopHongBaoDto.getRedPacketsVerificationList ().size () > 0 )
                        {
                            tv_checkrecord.setVisibility (View.VISIBLE);
                            hongBaoCheckRecordAdapter.setDatas (tpShopHongBaoDto.getRedPacketsVerificationList ());
                        }
                        else
                        {
                            tv_checkrecord.setVisibility (View.GONE);
                            hongBaoCheckRecordAdapter.removeAll ();
                        }
                        // Only the first campaign in the list is used; with none, status becomes 3
                        // while tpShopHongBaoInfo keeps its earlier value.
                        if ( tpShopHongBaoDto != null && tpShopHongBaoDto.getBusinessRedPacketsList () != null && tpShopHongBaoDto.getBusinessRedPacketsList ().size () != 0 )
                        {
                            tpShopHongBaoInfo = tpShopHongBaoDto.getBusinessRedPacketsList ().get (0);
                            status = tpShopHongBaoInfo.getStatus ();
                        }
                        else
                        {
                            status = 3;
                        }
                        initStatus ();
                        loadingLayout.showContent ();
                    }
                });
    }

    private void closeHongBao ()
    {
        // The dialog is dismissed in both onError and onNext; onCompleted does nothing.
        showLoadingDialog ("正在关闭");
        subscription = RxService.createApi (TPShopApi.class)
                .closeTPShopHongBao (tpShopHongBaoInfo.getID ())
                .compose (TransformUtils.defaultSchedulers ())
                .subscribe (new Subscriber<Object> ()
                {
                    @Override
                    public void onCompleted ()
                    {

                    }

                    @Override
                    public void onError ( Throwable e )
                    {
                        dismissLoadingDialog ();
                        ToastUtils.showShort (e.getMessage ());
                    }

                    @Override
                    public void onNext ( Object o )
                    {
                        dismissLoadingDialog ();
                        ToastUtils.showShort ("关闭成功");
                        // On success the view switches to the not-opened state locally, without
                        // reloading from the server.
                        status = 3;
                        initStatus ();
                    }
                });
    }

    private class HongBaoCheckRecordAdapter extends BaseAdapter<TPShopCardCheckRecord>
    {
        public HongBaoCheckRecordAdapter ( Context context, int layoutId, List<TPShopCardCheckRecord> datas )
        {
            super (context, layoutId, datas);
        }

        /**
         * Fills one row with the amount to two decimals plus the time and nickname, showing null
         * values as empty text.
         */
        @Override
        protected void convert ( BaseViewHolder holder, TPShopCardCheckRecord tpShopCardCheckRecord, int position )
        {
            TextView tv_name = (TextView)holder.getView (R.id.tv_card_checkrecord_name);
            TextView tv_time = (TextView)holder.getView (R.id.tv_card_checkrecord_time);
            TextView tv_wxname = (TextView)holder.getView (R.id.tv_card_checkrecord_wxname);

            tv_name.setText ("￥" + String.format ("%.2f", tpShopCardCheckRecord.getSingleMoney ()) + "元");
            tv_time.setText (tpShopCardCheckRecord.getCreatedDtm () != null ? tpShopCardCheckRecord.getCreatedDtm () : "");
            tv_wxname.setText (tpShopCardCheckRecord.getNickName () != null ? tpShopCardCheckRecord.getNickName () : "");
        }
    }
}
