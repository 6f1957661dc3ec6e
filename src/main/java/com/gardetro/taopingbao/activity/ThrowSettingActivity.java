/*
 * Drives a checkout screen where the user reviews goods to place posters on, picks a date range, a
 * coupon and a payment method, then pays and submits the placement. totalPrice is summed per item
 * as price × area multiplier × device count × days, with each item rounded to cents. payPrice is
 * that total scaled by the coupon discount, and every change to goods, dates or coupon recomputes
 * both and calls updatePayMode. confirm asks the server to check capacity, then either verifies a
 * pay password for wallet payment or creates a WeChat or Alipay order. After payment, toThrow
 * uploads any local files one at a time and throwPosters submits everything before opening the
 * result screen. All steps share these fields across asynchronous callbacks, and the subscription
 * field always holds the most recently started request.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.materialdaterangepicker.date.DatePickerDialog;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.util.NetWorkUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.app.WXPayResult;
import com.gardetro.taopingbao.bean.coupon.Coupon;
import com.gardetro.taopingbao.bean.goods.GoodsRxbus;
import com.gardetro.taopingbao.bean.goods.ThrowCheck;
import com.gardetro.taopingbao.bean.goods.ThrowDays;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.bean.poster.ThrowArea;
import com.gardetro.taopingbao.bean.statistics.Contract;
import com.gardetro.taopingbao.controller.PosterTempletController;
import com.gardetro.taopingbao.controller.ProgramController;
import com.gardetro.taopingbao.modules.network.ftp.FtpUpDownProgress;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.OrderApi;
import com.gardetro.taopingbao.modules.network.http.api.ProgramApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.pay.alipay.PayResult;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.dialog.PayModeDialog;
import com.gardetro.taopingbao.view.dialog.PayPasswordDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * 功能：投放设置页面
 */

public class ThrowSettingActivity extends BaseActivity
{
    /**
     * The what value of the message the Alipay worker thread posts back to mHandler.
     */
    private static final int SDK_ALIPAY_FLAG = 1;
    /**
     * Request codes that tell the two screens apart in onActivityResult.
     */
    private static final int CODE_INTENT_REQUEST_COUPON = 9;
    private static final int CODE_INTENT_REQUEST_GOODS = 10;

    /**
     * Public and static so other code can set it. Within this class only wxpay writes it, with the
     * value 2, and payResultOnRxBusEvent reads it: 1 reloads the balance after a delay, and 2
     * continues to toThrow.
     */
    public static int WX_PAY_MODE;

    @Bind(R.id.ll_activity_throwset)
    LinearLayout ll_content;
    @Bind(R.id.tv_throwset_payprice_coupon)
    TextView tv_tprice_coupon;
    @Bind(R.id.tv_throwset_paymode)
    TextView tv_paymode;
    @Bind(R.id.tv_throwset_coupon)
    TextView tv_coupon;
    @Bind(R.id.tv_throwset_playdate)
    TextView tv_playdate;
    @Bind(R.id.tv_throwset_payprice)
    TextView tv_tprice;
    @Bind(R.id.rv_throwset_goods)
    RecyclerView rv_goods;
    @Bind(R.id.mrl_throwset_paymode)
    MaterialRippleLayout mrl_paymode;
    @Bind(R.id.mrl_throwset_confirm)
    MaterialRippleLayout mrl_confirm;

    private Coupon coupon;
    private GoodsAdapter goodsAdapter;
    private List<GoodsMap> goods;

    private List<Poster> posters;
    private List<MediaFile> localFiles;
    /**
     * Zero-based index into localFiles of the file currently uploading; the progress text shows it
     * plus one.
     */
    private int uploadIndex;

    private ThrowArea throwArea;

    /**
     * Payment choice: 0 is the coin wallet, 1 is WeChat and 2 is Alipay. It starts at 0, and
     * updatePayMode may only replace it while it is still 0 or below.
     */
    private int paymode;
    /**
     * Filled from the createPayOrder response. It stays null for wallet payments and is passed
     * unchanged to throwPosters3.
     */
    private String orderNo;//支付单号

    private String playrule = "1.当海报开始播放时,才进行天数记录;\n2.当日投播的广告至次日上午12点记为一天;";
    /**
     * Starts at one, so the first range built in onCreate covers a single day.
     */
    private int days = 1;//投放天数
    private float totalPrice;//订单总额
    private float payPrice;//实付款
    /**
     * Drops a trailing zero when showing the coupon rate: 8.5 shows as "8.5" and 8.0 as "8".
     */
    private DecimalFormat df = new DecimalFormat("#.#");
    /**
     * Multiplier applied to totalPrice; 1 means no coupon. A coupon discount of 85 becomes 0.85
     * here.
     */
    private float discount = 1f;
    private DatePickerDialog datePickerDialog;
    private PayModeDialog payModeDialog;
    private PayPasswordDialog payPasswordDialog;
    private ThrowDays throwDays;
    private ThrowCheck throwCheck;
    /**
     * Maps goods id to name so the capacity check can name a full item. It is built only from the
     * goods received in the intent.
     */
    private Map<Long, String> goodsNameMap;

    private IWXAPI wxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_throw_setting);
        // The goods list and throwArea must be supplied by the caller, because the price loop
        // below reads both without a null check.
        goods = getIntent().getParcelableArrayListExtra("goods");
        localFiles = getIntent().getParcelableArrayListExtra("localFiles");
        posters = getIntent().getParcelableArrayListExtra("posters");
        throwArea = getIntent().getParcelableExtra("throwArea");

        initGoodsAdapter();

        tv_coupon.setText("未使用");
        // The range strings use "-" as separator, which getContract relies on when it parses them
        // as yyyy-MM-dd. They are shown here with "/" instead.
        throwDays = new ThrowDays(days);
        tv_playdate.setText(throwDays.getStartDate().replaceAll("-", "/") + "-" + throwDays.getEndDate().replaceAll("-", "/"));

        for (GoodsMap goodsMap : goods)
        {
            // A device count of zero or below contributes nothing to the total.
            int deviceCount = (goodsMap.getDevicecount() > 0) ? goodsMap.getDevicecount() : 0;
            // Each item is rounded to cents before it is added. Price 10, multiplier 1.5, 3
            // devices and 1 day give round(4500)/100 = 45.00; a raw product of 3.333 would add
            // round(333.3)/100 = 3.33.
            totalPrice += Math.round(goodsMap.getPrice() * throwArea.getPriceTimes() * deviceCount * days * 100) / 100f;
        }
        // No coupon is chosen yet, so the amount to pay equals the total.
        payPrice = totalPrice;

        // tv_tprice is struck through because it only shows the original total next to a
        // discounted price; it stays hidden until a coupon is applied.
        tv_tprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_tprice.setVisibility(View.GONE);
        tv_tprice_coupon.setText("￥" + String.format("%.2f", totalPrice));

        // The same instance is later used by createPayOrder to check WeChat support and by wxpay
        // to send the pay request.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");

        // throttleFirst passes the first click and ignores further clicks for one second, so a
        // double tap cannot open two dialogs or start two payments.
        RxView.clicks(mrl_paymode).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                choosePayMode();
            }
        });
        RxView.clicks(mrl_confirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                confirm();
            }
        });

        // The balance arrives asynchronously. Until it does, throwCheck is null, updatePayMode
        // does nothing and paymode stays at wallet (0).
        getMoneyInfo();

        // WeChat pay results come back as RxBus events rather than through onActivityResult.
        subscribeEvent(WXPayResult.class, payResultOnRxBusEvent);
    }

    private void initGoodsAdapter()
    {
        goodsNameMap = new HashMap<>();
        for (GoodsMap goodsMap : goods)
        {
            // A duplicate id keeps the name of the last item that has that id.
            goodsNameMap.put(goodsMap.getId(), goodsMap.getName());
        }
        goodsAdapter = new GoodsAdapter(this, R.layout.adapter_goods_throwset, goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(this));
        rv_goods.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(this, 12)));
        // The rows share one spacing decoration, and the list size is declared fixed so item
        // changes do not force the RecyclerView to re-measure itself.
        rv_goods.setHasFixedSize(true);
        rv_goods.setAdapter(goodsAdapter);
    }

    private void updatePayMode()
    {
        // Chooses a default only once the balance is known and only while paymode is still 0, so
        // an explicit choice of WeChat or Alipay is never overridden. With a balance of 30 and a
        // payPrice of 45 it switches to WeChat (1); with a balance of 50 it keeps the wallet and
        // shows the balance.
        if (throwCheck != null && throwCheck.getMoney() != null && paymode <= 0)
        {
            if (throwCheck.getMoney() < payPrice)
            {
                tv_paymode.setText("微信支付");
                paymode = 1;
            } else
            {
                tv_paymode.setText("淘币支付(余额:" + String.format("%.2f", throwCheck.getMoney()) + ")");
                paymode = 0;
            }
        }
    }

    @Override
    protected void onTitleRightClick()
    {
        super.onTitleRightClick();
        // The builder starts with a comma and puts one after every id, so ids 3 and 7 become
        // ",3,7," and each id is delimited on both sides.
        StringBuilder sb = new StringBuilder(",");
        for (GoodsMap goodsMap : goods)
        {
            sb.append(goodsMap.getId() + ",");
        }
        Intent intent = new Intent(this, SelectThrowGoodsActivity.class);
        intent.putExtra("ids", sb.toString());
        startActivityForResult(intent, CODE_INTENT_REQUEST_GOODS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加商品
        if (requestCode == CODE_INTENT_REQUEST_GOODS && resultCode == RESULT_OK)
        {
            // addGoods appends the returned items and also recomputes the totals and the pay mode.
            List<GoodsMap> gms = data.getParcelableArrayListExtra("goods");
            goodsAdapter.addGoods(gms);
        }
        // 选择优惠券
        else if (requestCode == CODE_INTENT_REQUEST_COUPON && resultCode == RESULT_OK)
        {
            // A RESULT_OK with no intent is treated as removing the coupon.
            if (data != null)
            {
                coupon = data.getParcelableExtra("coupon");
            } else
            {
                coupon = null;
            }
            if (coupon == null)
            {
                discount = 1f;
                payPrice = totalPrice;
                tv_coupon.setText("未使用");
                tv_tprice.setVisibility(View.GONE);
                tv_tprice_coupon.setText("￥" + String.format("%.2f", totalPrice));
            } else
            {
                // The coupon discount is a percentage: 85 gives dcount 8.5, labelled "8.5折券", and
                // discount 0.85. A total of 45 then pays round(3825)/100 = 38.25.
                float dcount = coupon.getDiscount() / 10f;
                tv_coupon.setText(df.format(dcount) + "折券");
                discount = coupon.getDiscount() / 100f;
                payPrice = Math.round(totalPrice * discount * 100) / 100f;

                tv_tprice.setText(String.format("%.2f", totalPrice));
                tv_tprice.setVisibility(View.VISIBLE);
                tv_tprice_coupon.setText("￥" + String.format("%.2f", payPrice));
            }
            // payPrice may have changed, so the default pay mode is re-evaluated; this only has an
            // effect while paymode is still 0.
            updatePayMode();
        }
    }

    @OnClick({R.id.mrl_throwset_coupon})
    public void chooseCoupon()
    {
        Intent intent = new Intent(this, CouponActivity.class);
        // The current coupon id, or 0 when none is chosen, lets the coupon screen mark the
        // selection.
        intent.putExtra("throwCouponId", coupon != null ? coupon.getID() : 0);
        startActivityForResult(intent, CODE_INTENT_REQUEST_COUPON);
    }

    @OnClick(R.id.mrl_throwset_playdate)
    public void choosePlayDate()
    {
        // The dialog is built once with today as the earliest selectable date. The listener and
        // the initial range are supplied again by initialize on every open, so it always starts
        // from the current throwDays.
        if (datePickerDialog == null)
        {
            datePickerDialog = DatePickerDialog.newInstance(null, 0, 0, 0);
            datePickerDialog.setStartTitle("开始日期");
            datePickerDialog.setEndTitle("结束日期");
            Calendar minCal = Calendar.getInstance();
            datePickerDialog.setMinDate(minCal);
        }
        datePickerDialog.initialize(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog view, int startYear, int startMonthOfYear, int startDayOfMonth, int endYear, int endMonthOfYear, int endDayOfMonth)
            {
                // throwDays derives the day count from the chosen range, and the total is then
                // rebuilt from zero over the adapter's items instead of being rescaled.
                throwDays.setDate(startYear, startMonthOfYear, startDayOfMonth,
                        endYear, endMonthOfYear, endDayOfMonth);
                days = throwDays.getDays();
                totalPrice = 0;

                for (GoodsMap goodsMap : goodsAdapter.getDatas())
                {
                    int deviceCount = (goodsMap.getDevicecount() > 0) ? goodsMap.getDevicecount() : 0;
                    totalPrice = totalPrice + Math.round(goodsMap.getPrice() * throwArea.getPriceTimes() * deviceCount * days * 100) / 100f;
                }
                // Each row shows the number of days, so every row must be redrawn.
                goodsAdapter.notifyDataSetChanged();

                tv_playdate.setText(throwDays.getStartDate().replaceAll("-", "/") + "-" + throwDays.getEndDate().replaceAll("-", "/"));
                if (coupon == null)
                {
                    payPrice = totalPrice;
                    tv_tprice.setVisibility(View.GONE);
                    tv_tprice_coupon.setText("￥" + String.format("%.2f", totalPrice));
                } else
                {
                    // The discount kept from the last coupon selection is reapplied to the new
                    // total.
                    payPrice = Math.round(totalPrice * discount * 100) / 100f;

                    tv_tprice.setText(String.format("%.2f", totalPrice));
                    tv_tprice.setVisibility(View.VISIBLE);
                    tv_tprice_coupon.setText("￥" + String.format("%.2f", payPrice));
                }
                updatePayMode();
            }
        }, throwDays.getStartY(), throwDays.getStartM(), throwDays.getStartD(),
                throwDays.getEndY(), throwDays.getEndM(), throwDays.getEndD());
        datePickerDialog.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Stores the mode picked in the dialog and updates the label. The wallet label reads
     * throwCheck, so it relies on the balance having loaded.
     */
    PayModeDialog.PayModeDialogListener payModeDialogListener = new PayModeDialog.PayModeDialogListener()
    {
        @Override
        public void onChoosePayMode(int payMode)
        {
            paymode = payMode;
            if (payMode == 0)
            {
                tv_paymode.setText("淘币支付(余额:" + String.format("%.2f", throwCheck.getMoney()) + ")");
            } else if (payMode == 1)
            {
                tv_paymode.setText("微信支付");
            } else if (payMode == 2)
            {
                tv_paymode.setText("支付宝支付");
            }
        }
    };

    private void choosePayMode()
    {
        if (payModeDialog == null)
        {
            payModeDialog = new PayModeDialog();
        }
        // The single dialog instance receives the balance, the current price and the current mode
        // each time it opens, so it reflects the latest totals.
        payModeDialog.setParam(throwCheck, payPrice, paymode, payModeDialogListener)
                .show(getSupportFragmentManager(), "payModeDialog");
    }

    /**
     * A correct password goes straight to uploading and submitting; wallet payment creates no pay
     * order here.
     */
    PayPasswordDialog.PayPasswordDialogListener payPasswordDialogListener = new PayPasswordDialog.PayPasswordDialogListener()
    {
        @Override
        public void onPasswordTrue()
        {
            toThrow();
        }
    };

    /**
     * The listener is attached only when the dialog is first created, because the same instance is
     * reused for later opens.
     */
    private void checkPayPassword(Float price, String paypassword)
    {
        if (payPasswordDialog == null)
        {
            payPasswordDialog = new PayPasswordDialog();
            payPasswordDialog.setPayPasswordDialogListener(payPasswordDialogListener);
        }
        payPasswordDialog.setParam(paypassword, String.format("%.2f", price))
                .show(getSupportFragmentManager(), "payPasswordDialog");
    }

    private void getMoneyInfo()
    {
        // Also called two seconds after a successful WeChat result when WX_PAY_MODE is 1.
        // Assigning subscription replaces the reference to any earlier request.
        subscription = RxService.createApi(ProgramApi.class)
                .getMoneyInfo()
                .compose(TransformUtils.<ThrowCheck>defaultSchedulers())
                .subscribe(new BaseSubscriber<ThrowCheck>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ThrowCheck tcheck)
                    {
                        // Caches the balance for updatePayMode and for the pay-mode dialogs.
                        throwCheck = tcheck;
                        updatePayMode();
                    }
                });
    }

    public void confirm()
    {
        // With no goods nothing happens and no message is shown.
        if (goodsAdapter.getItemCount() != 0)
        {
            List<Long> ids = new ArrayList<>();
            for (GoodsMap goodsMap : goodsAdapter.getDatas())
            {
                ids.add(goodsMap.getId());
            }
            // Maps the area name to the numeric type the server expects; an unrecognised name
            // keeps 0.
            Byte areaType = 0;
            if (throwArea.getName().equals("区域A"))
            {
                areaType = 0;
            } else if (throwArea.getName().equals("区域B"))
            {
                areaType = 1;
            } else if (throwArea.getName().equals("区域C"))
            {
                areaType = 2;
            } else if (throwArea.getName().equals("整屏"))
            {
                areaType = 3;
            }

            // The server checks the date range, goods, area and coupon (null when none) before any
            // payment starts.
            subscription = RxService.createApi(ProgramApi.class)
                    .checkBalance(throwDays.getStartDate(), throwDays.getEndDate(), ids, areaType, coupon != null ? coupon.getID() : null)
                    .compose(TransformUtils.<ThrowCheck>defaultSchedulers())
                    .subscribe(new BaseSubscriber<ThrowCheck>()
                    {
                        @Override
                        public void onError(Throwable e)
                        {
                            ToastUtils.showShort(e.getMessage());
                        }

                        // The parameter shadows the field, so this check result is used only here
                        // and the balance cached by getMoneyInfo is left unchanged.
                        @Override
                        public void onNext(ThrowCheck throwCheck)
                        {
                            //判断满幅：剩余数量不大于0的点位已满
                            if (throwCheck.getPictureCountMap() != null)
                            {
                                // Stops at the first entry with no remaining count and names that
                                // item through goodsNameMap. The map's iteration order decides
                                // which full item is reported when several are full.
                                for (Map.Entry<Long, Integer> entry : throwCheck.getPictureCountMap().entrySet())
                                {
                                    if (entry.getValue() <= 0)
                                    {
                                        ToastUtils.showShort("点位[" + goodsNameMap.get(entry.getKey()) + "]在" + throwArea.getName() + "已满幅，请重新选择");
                                        return;
                                    }
                                }
                            }

                            //满足条件，进入支付逻辑
                            if (paymode == 0)//淘币
                            {
                                // An empty pay password means none is set, so the wallet is
                                // charged without a prompt. Otherwise the dialog checks the
                                // entered password and displays the server's total.
                                if (TextUtils.isEmpty(throwCheck.getPaypassword()))
                                {
                                    toThrow();
                                } else
                                {
                                    checkPayPassword(throwCheck.getTotal(), throwCheck.getPaypassword());
                                }
                            } else if (paymode == 1 || paymode == 2)//微信或支付宝
                            {
                                // WeChat and Alipay go through order creation; any other mode
                                // value does nothing.
                                createPayOrder();
                            }
                        }
                    });
        }
    }

    private void createPayOrder()
    {
        // The client IP is sent only for WeChat; Alipay passes null.
        String ip = null;
        if (paymode == 1)
        {
            // The installed WeChat's API level is compared with a fixed minimum, and an older
            // version stops here before the loading dialog opens.
            boolean isPaySupported = wxapi.getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported)
            {
                ToastUtils.showShort("您的微信版本不支持支付功能");
                return;
            }
            ip = NetWorkUtil.getLocalIpAddress();
            // Falls back to the loopback address when no local address is found.
            if (ip == null)
            {
                ip = "127.0.0.1";
            }
        }
        showLoadingDialog("正在支付");

        // The third argument is 1 for WeChat and 0 for Alipay, and the amount sent is the
        // discounted payPrice computed on the client.
        subscription = RxService.createApi(OrderApi.class)
                .createPayOrderV2("1", 0, paymode == 1 ? 1 : 0, payPrice, ip)
                .compose(TransformUtils.<Map<String, String>>defaultSchedulers())
                .subscribe(new BaseSubscriber<Map<String, String>>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        dismissLoadingDialog();
                        Log.d("lwl", String.valueOf(e.getMessage()));
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Map<String, String> map)
                    {
                        // The dialog is closed before the payment SDK takes over the screen.
                        // orderNo is kept so throwPosters can link the placement to the payment.
                        dismissLoadingDialog();
                        //从服务器获取订单号
                        orderNo = map.get("orderNo");
                        //支付宝
                        if (paymode == 2)
                        {
                            alipay(map.get("orderInfo"));
                        }
                        //微信
                        else if (paymode == 1)
                        {
                            wxpay(map);
                        }
                    }
                });
    }

    private void wxpay(Map<String, String> map)
    {
        // Marks the upcoming WXPayResult event as belonging to this checkout, so
        // payResultOnRxBusEvent continues to toThrow.
        WX_PAY_MODE = 2;
        PayReq req = new PayReq();
        req.appId = map.get("appid");
        req.partnerId = map.get("partnerid");
        req.prepayId = map.get("prepayid");
        req.nonceStr = map.get("noncestr");
        req.timeStamp = map.get("timestamp");
        // Every field except packageValue is copied from the server response keys; packageValue is
        // a fixed literal.
        req.packageValue = "Sign=WXPay";
        req.sign = map.get("sign");
        wxapi.sendReq(req);
    }

    private void alipay(final String orderInfo)
    {
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // payV2 blocks until the payment finishes, so it runs on a new thread and hands
                // its result to mHandler.
                PayTask alipay = new PayTask(ThrowSettingActivity.this);
                Log.d("lwl", "alipay, orderInfo = " + orderInfo);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.d("lwl", "alipay, result = " + result.toString());

                Message msg = new Message();
                msg.what = SDK_ALIPAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * touch views.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_ALIPAY_FLAG:
                    // resultStatus decides the outcome: "9000" shows success and proceeds to
                    // toThrow, "6001" shows nothing, "6002" reports a network error, and any other
                    // value reports failure.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        ToastUtils.showShort("付款成功");
                        toThrow();
                    } else
                    {
                        if (TextUtils.equals(resultStatus, "6001"))
                        {
                            // 用户取消支付，不提示
                        } else if (TextUtils.equals(resultStatus, "6002"))
                        {
                            ToastUtils.showShort("网络连接出错");
                        } else
                        {
                            // 其它值就可以判断为支付失败，或者系统返回的错误
                            ToastUtils.showShort("付款失败");
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Without local files the existing posters are submitted at once. Otherwise the upload chain
     * ends by calling throwPosters from onCompleted.
     */
    private void toThrow()
    {
        if (localFiles == null || localFiles.size() == 0)
        {
            throwPosters();
        } else
        {
            uploadFiles();
        }
    }

    private void uploadFiles()
    {
        // Resets to the first file so a repeated attempt starts over.
        uploadIndex = 0;
        showLoadingDialog("正在上传", false);
        // Always returns true, so the back key never closes the loading dialog itself. Back opens
        // a cancel prompt unless one is already showing, and confirming it cancels requests tagged
        // "upload", unsubscribes the current upload and closes the dialog.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_BACK:
                        if (loadingDialog != null && loadingDialog.isShowing() && (confirmDialog == null || !confirmDialog.isShowing()))
                        {
                            Log.d("lwl", "showCancleDialog");
                            showConfirmDialog("取消投放",
                                    "确定取消投放吗",
                                    "确定",
                                    "取消",
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            OkGo.getInstance().cancelTag("upload");
                                            if (subscription != null && !subscription.isUnsubscribed())
                                            {
                                                subscription.unsubscribe();
                                            }
                                            loadingDialog.dismiss();
                                        }
                                    }, null);
                        }
                        break;
                }
                return true;
            }
        });

        // Only the first file is started here; each later file is started by onCompleted.
        subscription = PosterTempletController.getInstance().updateLocalFile(localFiles.get(uploadIndex).getPath(), onFileThrowListener);
    }

    PosterTempletController.OnFileThrowListener onFileThrowListener = new PosterTempletController.OnFileThrowListener()
    {
        @Override
        public void onError(final String error)
        {
            // Text is set through runOnUiThread, which means these callbacks may arrive off the
            // main thread.
            dismissLoadingDialog();
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ToastUtils.showShort(error);
                }
            });
        }

        @Override
        public void onProgress(final FtpUpDownProgress ftpDownloadProgress)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (loadingDialog != null)
                    {
                        // With several files the text reads like "正在上传第2张(40%)", and with one file
                        // only "正在上传(40%)".
                        loadingDialog.setContent((localFiles.size() > 1 ? "正在上传第" + (uploadIndex + 1) + "张" : "正在上传") + "(" + ftpDownloadProgress.getProgress() + "%)");
                    }
                }
            });
        }

        @Override
        public void onCompleted(Poster poster)
        {
            Log.d("lwl", "uploadFile, 上传完成");
            // posters may be null when the intent supplied none. Uploaded posters are appended
            // after any posters that were passed in.
            if (posters == null)
            {
                posters = new ArrayList<>();
            }
            posters.add(poster);
            // The index is incremented before the compare: with 3 files, the third completion
            // makes it 3, which equals the size, so the placement is submitted. Any open cancel
            // prompt is closed first so it cannot act after the uploads have finished.
            if (++uploadIndex == localFiles.size())
            {
                if (confirmDialog != null && confirmDialog.isShowing())
                {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                throwPosters();
            } else
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (loadingDialog != null)
                        {
                            loadingDialog.setContent("正在上传第" + (uploadIndex + 1) + "张");
                        }
                    }
                });
                // Reassigns subscription, so a cancel from the back-key prompt stops the file that
                // is uploading now.
                subscription = PosterTempletController.getInstance().updateLocalFile(localFiles.get(uploadIndex).getPath(), onFileThrowListener);
            }
        }
    };

    private void throwPosters()
    {
        showLoadingDialog("正在投放");

        // Stamps the chosen day count and range onto every item before submission.
        for (int i = 0; i < goods.size(); i++)
        {
            goods.get(i).setDays(days);
            goods.get(i).setStartDate(throwDays.getStartDate());
            goods.get(i).setEndDate(throwDays.getEndDate());
        }

        // The server's codes differ from paymode: wallet 0 sends "0", WeChat 1 sends "2" and
        // Alipay 2 sends "1".
        String paymentMode = null;
        if (paymode == 0)
        {
            //钱包支付
            paymentMode = "0";

        } else if (paymode == 1)
        {
            //微信支付
            paymentMode = "2";

        } else if (paymode == 2)
        {
            //支付宝支付
            paymentMode = "1";
        }
        subscription = ProgramController.getInstance().throwPosters3(posters, goods, throwArea, coupon != null ? coupon.getID() : null, paymentMode, orderNo, new ProgramController.OnPosterDaysThrowListener()
        {
            @Override
            public void onCompleted(ArrayList<GoodsMap> goodsList)
            {
                dismissLoadingDialog();
                // Announces the finished placement with type 2 and the id of the first goods item.
                RxBus.getDefault().post(new GoodsRxbus(2, goods.get(0).getId()));
                // finish removes this screen, so pressing back on the result screen does not
                // return to a checkout that has been paid.
                Intent intent = new Intent(ThrowSettingActivity.this, ThrowResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("contract", getContract());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String error)
            {
                dismissLoadingDialog();
                ToastUtils.showShort(error);
                Log.d("lwl", error);
            }
        });
    }

    /**
     * Builds the result-screen summary: the amount is totalPrice × discount, devices are the sum
     * of raw device counts, and dates are rewritten from yyyy-MM-dd to yyyy年MM月dd日. If parsing
     * fails, the play date and creation date are left unset.
     */
    private Contract getContract()
    {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        Contract contract = new Contract();
        contract.setUsername(UserSP.getInstance().showName());
        contract.setTotalMoney(totalPrice * discount);
        contract.setGoodsNum(goods.size());
        int devNum = 0;
        for (GoodsMap goodsMap : goods)
        {
            devNum += goodsMap.getDevicecount();
        }
        contract.setDeviceNum(devNum);
        contract.setDays(days);
        try
        {
            String playdate = sdf2.format(sdf1.parse(throwDays.getStartDate())) + "至" + sdf2.format(sdf1.parse(throwDays.getEndDate()));
            contract.setPlayDate(playdate);
            contract.setCreateDate(sdf2.format(System.currentTimeMillis()));
        } catch (Exception e)
        {
        }
        return contract;
    }

    private class GoodsAdapter extends BaseAdapter<GoodsMap>
    {
        /**
         * The thumbnail size in pixels, computed once per adapter instead of for each row.
         */
        private int dp48;

        public GoodsAdapter(Context context, int layoutId, List<GoodsMap> datas)
        {
            super(context, layoutId, datas);
            dp48 = AppUtil.dp2px(context, 48);
        }

        @Override
        public void setDatas(List<GoodsMap> datas)
        {
            // Replaces the list reference and redraws; it does not touch the activity's goods
            // field or the totals.
            this.mDatas = datas;
            notifyDataSetChanged();
        }

        /**
         * Appends to the activity's goods list and adds each item to totalPrice with the same
         * per-item rounding, then refreshes the struck-through total, the pay price and the
         * default pay mode.
         */
        public void addGoods(List<GoodsMap> gms)
        {
            for (GoodsMap gm : gms)
            {
                goods.add(gm);
                int deviceCount = (gm.getDevicecount() > 0) ? gm.getDevicecount() : 0;
                totalPrice = totalPrice + Math.round(gm.getPrice() * throwArea.getPriceTimes() * deviceCount * days * 100) / 100f;
            }
            goodsAdapter.notifyDataSetChanged();
            tv_tprice.setText(String.format("%.2f", totalPrice));
            payPrice = (coupon == null) ? totalPrice : Math.round(totalPrice * discount * 100) / 100f;
            tv_tprice_coupon.setText("￥" + String.format("%.2f", payPrice));
            updatePayMode();
        }

        public void delGoods(int position)
        {
            // Subtracts the item's share from the total using its order price × device count ×
            // days, rounded to cents the same way.
            float orderPrice = mDatas.get(position).getOrderPrice();
            float itemPrice = Math.round(mDatas.get(position).getDevicecount() * orderPrice * days * 100) / 100f;
            totalPrice = totalPrice - itemPrice;
            goods.remove(position);
            goodsAdapter.notifyDataSetChanged();
            tv_tprice.setText(String.format("%.2f", totalPrice));
        }

        @Override
        protected void convert(BaseViewHolder holder, GoodsMap gm, int position)
        {
            SimpleDraweeView sdv_goods = holder.getView(R.id.sdv_throwset_goods);
            TextView tv_name = holder.getView(R.id.tv_throwset_goods_text1);
            TextView tv_text11 = holder.getView(R.id.tv_throwset_goods_text11);
            TextView tv_price = holder.getView(R.id.tv_throwset_goods_text2);
            MaterialRippleLayout mrl_itemdel = holder.getView(R.id.mrl_throwset_itemdel);
            // The per-row delete button is hidden on every row.
            mrl_itemdel.setVisibility(View.GONE);

            sdv_goods.setController(FrescoConfig.getDraweeController(Uri.parse(gm.getFirstCoverImg()), sdv_goods.getController(), dp48, dp48));
            tv_name.setText(gm.getName());
            int deviceCount = (gm.getDevicecount() > 0) ? gm.getDevicecount() : 0;
            // Each row shows unit price × devices × days: price 10 with multiplier 1.5, 3 devices
            // and 2 days gives "￥15.00 X 3台 X 2天 = ￥90.00元". This line total is formatted without
            // the per-item rounding used for totalPrice.
            tv_price.setText("￥" + String.format("%.2f", gm.getPrice() * throwArea.getPriceTimes()) + " X " + deviceCount + "台 X " + days + "天 = ￥" + String.format("%.2f", gm.getPrice() * throwArea.getPriceTimes() * days * deviceCount) + "元");
        }
    }

    /**
     * Only successful results are handled; a failed or cancelled WeChat payment leaves the screen
     * as it is.
     */
    com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<WXPayResult> payResultOnRxBusEvent = new com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<WXPayResult>()
    {
        @Override
        public void receiveRxBusEvent(final WXPayResult wxPayResult)
        {
            if (wxPayResult.isPaySuccess())
            {
                if (WX_PAY_MODE == 1)
                {
                    // Waits two seconds before reloading the balance.
                    Observable.timer(2, TimeUnit.SECONDS).subscribe(new Action1<Long>()
                    {
                        @Override
                        public void call(Long aLong)
                        {
                            getMoneyInfo();
                        }
                    });
                } else if (WX_PAY_MODE == 2)
                {
                    ToastUtils.showShort("付款成功");
                    toThrow();
                }
            }
        }
    };
}
