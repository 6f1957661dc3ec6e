/*
 * Lets the user pick a top-up amount from a grid of fixed amounts, or type a custom amount, and
 * choose WeChat Pay or Alipay. It then asks the server for a pay order and hands that order to the
 * chosen SDK. The selection index, price and payment mode are shared state, read and written by
 * the grid click handler, the text watcher, the adapter and the pay button. Alipay results come
 * back from a worker thread through mHandler, and WeChat results arrive as a WXPayResult bus
 * event. Either success sets paysuccess, returns RESULT_OK and closes the screen.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.util.KeyBoardUtil;
import com.gardetro.mylibrary.util.NetWorkUtil;
import com.gardetro.mylibrary.views.decoration.GridSpacingItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.app.WXPayResult;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.OrderApi;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.pay.alipay.PayResult;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseActivity {

    /**
     * This value marks messages that carry an Alipay result map from the pay thread to mHandler.
     */
    private static final int SDK_ALIPAY_FLAG = 1;
    /**
     * The flag is static, so it outlives the instance and keeps the last outcome until the next
     * onCreate resets it. onBackPressed reads it to decide the result code.
     */
    public static boolean paysuccess = false;

    /**
     * These fields must already be bound when onCreate touches them right after setContentView.
     */
    @Bind(R.id.tv_recharge_orderHint)
    TextView tv_orderHint;
    @Bind(R.id.rv_recharge_tmoney)
    RecyclerView rv_tmoney;
    @Bind(R.id.rl_recharge_othermoney)
    RelativeLayout rl_omoney;
    @Bind(R.id.et_recharge_othermoney)
    EditText et_omoney;
    @Bind(R.id.rl_recharge_huodong)
    RelativeLayout rl_huodong;
    @Bind(R.id.tv_recharge_huodong)
    TextView tv_huodong;
    @Bind(R.id.tv_recharge_price)
    TextView tv_price;
    @Bind(R.id.ll_pay_wx)
    LinearLayout ll_wxpay;
    @Bind(R.id.ll_pay_alipay)
    LinearLayout ll_alipay;
    @Bind(R.id.tv_recharge_rule)
    TextView tv_rule;

    //支付方式 1微信支付 0支付宝支付
    private int paymode = 1;
    /**
     * The grid shows one cell per fixed amount plus a trailing custom cell whose index equals
     * tmoneys.length. For example, with {500} index 0 means 500 and index 1 means a custom amount.
     */
    private int tmoneys[] = new int[]{500};
    /**
     * The valid range is 0 to tmoneys.length, and the top value selects the custom-amount cell.
     */
    private int tmoneySelectIndex = 0;
    /**
     * The amount that is displayed and sent with the order, taken either from the chosen fixed
     * amount or from the parsed custom text. Zero blocks recharge.
     */
    private float price;
    /**
     * Read from the launching intent and used only for the order hint text.
     */
    private float needPrice;
    private String rule = "1.赠送金额可在[明细]页面查看\n" +
            "2.充值金额暂不支持提现功能;\n" +
            "3.人民币与淘币兑换比例:￥1.00元=1淘币;\n" +
            "4.解释权归淘屏所有.";
    /**
     * The promo text comes first from the intent and may be replaced by the server reply in
     * getTPHuodong.
     */
    private String remark;
    /**
     * Formats needPrice with at most one decimal. For example, 12.34 becomes "12.3" and 5.0
     * becomes "5".
     */
    private DecimalFormat df = new DecimalFormat("#.#");
    /**
     * Created in onCreate and used both for the supported-version check and for sending the pay
     * request.
     */
    private IWXAPI wxapi;
    private TMoneyAdapter tMoneyAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        //返回余下所需人民币
        needPrice = getIntent().getFloatExtra("needPrice", 0);
        // The intent's promo text is shown at once so the panel is not empty while the server
        // request is pending.
        remark = getIntent().getStringExtra("remark");
        if (!TextUtils.isEmpty(remark)) {
            tv_huodong.setText(remark);
            rl_huodong.setVisibility(View.VISIBLE);
        }

        // A missing extra defaults to 0, which keeps the hint hidden. For example, needPrice 12.5
        // shows "(此次订单仍需12.5淘币)".
        if (needPrice > 0) {
            tv_orderHint.setVisibility(View.VISIBLE);
            tv_orderHint.setText("(此次订单仍需" + df.format(needPrice) + "淘币)");
        }

        initTMoneyAdapter();
        // The guard covers the case where the index points at the custom cell, which has no fixed
        // amount, and leaves price at 0.
        if (tmoneySelectIndex < tmoneys.length) {
            price = tmoneys[tmoneySelectIndex];
        }
        // Two decimals are always shown, so 500 is displayed as "应付:￥500.00元".
        tv_price.setText("应付:￥" + String.format("%.2f", price) + "元");
        // The initial highlight matches paymode's starting value of 1, which is WeChat.
        ll_wxpay.setSelected(true);
        ll_alipay.setSelected(false);
        // The custom input row is visible only while the custom cell is selected, so it starts
        // hidden for index 0.
        rl_omoney.setVisibility(tmoneySelectIndex == tmoneys.length ? View.VISIBLE : View.GONE);
        tv_rule.setText(rule);
        et_omoney.addTextChangedListener(textWatcher);

        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");
        // Clears any success left over from an earlier instance so a back press here does not
        // report RESULT_OK by mistake.
        paysuccess = false;

        //设置充值赠送信息
        getTPHuodong();
        // WeChat results reach this screen only through this bus subscription, since wxpay just
        // sends the request and returns.
        subscribeEvent(WXPayResult.class, payResultOnRxBusEvent);
    }

    /**
     * A two-column grid with 12dp spacing. The adapter gets no data list because getItemCount and
     * convert read tmoneys by position instead.
     */
    private void initTMoneyAdapter() {
        tMoneyAdapter = new TMoneyAdapter(this, R.layout.adapter_recharge_tmoney, null);
        rv_tmoney.setLayoutManager(new GridLayoutManager(this, 2));
        rv_tmoney.addItemDecoration(new GridSpacingItemDecoration(2, AppUtil.dp2px(this, 12), true));
        rv_tmoney.setHasFixedSize(true);
        rv_tmoney.setAdapter(tMoneyAdapter);
        new RecyclerViewClickListener(this, rv_tmoney)
                .setOnItemClickListener(onItemClickListener);
    }

    /**
     * Requests the current promo text from the server. Errors are ignored, which keeps whatever
     * remark came from the intent.
     */
    private void getTPHuodong() {
        subscription = RxService.createApi(UserApi.class)
                .getTPHuodong()
                .compose(TransformUtils.<String>defaultSchedulers())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        remark = s;
                        if (!TextUtils.isEmpty(remark)) {
                            tv_huodong.setText(remark);
                            // The panel is shown only while the first fixed amount is selected, so
                            // an open custom entry keeps it hidden.
                            if (tmoneySelectIndex == 0)
                                rl_huodong.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }


    /**
     * Clicking the already selected cell does nothing. Otherwise the old and new positions are
     * both rebound so each cell's selection mark updates.
     */
    RecyclerViewClickListener.OnItemClickListener onItemClickListener =
            new RecyclerViewClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(int position, View view) {
                if (tmoneySelectIndex != position) {
                    int tempIndex = tmoneySelectIndex;
                    tmoneySelectIndex = position;
                    tMoneyAdapter.notifyItemChanged(tempIndex);
                    tMoneyAdapter.notifyItemChanged(tmoneySelectIndex);

                    // For the custom cell, price is reset to 0 and the text cleared so recharge
                    // refuses until an amount is typed. The input is then focused with the
                    // keyboard and the promo panel hidden.
                    if (tmoneySelectIndex == tmoneys.length) {
                        price = 0;
                        tv_price.setText("应付:￥" + String.format("%.2f", price) + "元");
                        // Clearing the text also fires the text watcher, which sets price to 0
                        // again.
                        et_omoney.setText("");
                        rl_omoney.setVisibility(View.VISIBLE);
                        et_omoney.setFocusable(true);
                        et_omoney.setFocusableInTouchMode(true);
                        et_omoney.requestFocus();
                        KeyBoardUtil.showKeyBoard(RechargeActivity.this, et_omoney);
                        rl_huodong.setVisibility(View.GONE);
                    } else if (tmoneySelectIndex != tmoneys.length) {
                        // This branch runs for every fixed-amount cell, and price is taken
                        // straight from tmoneys.
                        price = tmoneys[tmoneySelectIndex];
                        tv_price.setText("应付:￥" + String.format("%.2f", price) + "元");
                        // The input row and keyboard are hidden only when leaving the custom cell,
                        // since moving between fixed cells never showed them.
                        if (tempIndex == tmoneys.length) {
                            rl_omoney.setVisibility(View.GONE);
                            KeyBoardUtil.hideKeyBoard(RechargeActivity.this, et_omoney);
                        }
                        // The promo panel comes back only if some promo text is known.
                        if (!TextUtils.isEmpty(remark))
                            rl_huodong.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit recomputes price from the whole text, so clearing the field brings it
            // back to 0.
            if (s.length() == 0) {
                price = 0;
            } else {
                try {
                    // For example, typing "12.5" sets price to 12.5 and shows "应付:￥12.50元".
                    price = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    // 输入不完整(如只有".")时按0处理
                    price = 0;
                }
            }
            tv_price.setText("应付:￥" + String.format("%.2f", price) + "元");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Switches the highlight to WeChat, and does nothing if it is already selected.
     */
    @OnClick(R.id.ll_pay_wx)
    public void paywx() {
        if (paymode != 1) {
            paymode = 1;
            ll_wxpay.setSelected(true);
            ll_alipay.setSelected(false);
        }
    }

    /**
     * Switches the highlight to Alipay, and does nothing if it is already selected.
     */
    @OnClick(R.id.ll_pay_alipay)
    public void payali() {
        if (paymode != 0) {
            paymode = 0;
            ll_wxpay.setSelected(false);
            ll_alipay.setSelected(true);
        }
    }


    @OnClick(R.id.mrl_recharge)
    public void recharge() {
        // A price of 0 covers an empty or unparsable custom amount as well as a custom cell that
        // was just selected.
        if (price == 0) {
            ToastUtils.showShort("请输入充值额度");
            return;
        }
        // ip stays null for Alipay, and only the WeChat path fills it in.
        String ip = null;
        if (paymode == 1) {
            // 微信支付所需的最低SDK版本
            boolean isPaySupported = wxapi.getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported) {
                ToastUtils.showShort("您的微信版本不支持支付功能");
                return;
            }

            // Falls back to the loopback address when no local address is found, so the request
            // always carries a value for WeChat.
            ip = NetWorkUtil.getLocalIpAddress();
            if (ip == null) {
                ip = "127.0.0.1";
            }
        }


        // The loading dialog is dismissed in both onError and onNext, so each outcome closes it.
        showLoadingDialog("正在支付");
        subscription = RxService.createApi(OrderApi.class)
                .createPayOrderV2("0", 0, paymode, price, ip)
                .compose(TransformUtils.<Map<String, String>>defaultSchedulers())
                .subscribe(new BaseSubscriber<Map<String, String>>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Log.d("lwl", String.valueOf(e.getMessage()));
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Map<String, String> map) {
                        dismissLoadingDialog();

                        // paymode is read when the response arrives, not when the request was
                        // sent.
                        if (paymode == 0) {
                            alipay(map.get("orderInfo"));
                        } else if (paymode == 1) {
                            wxpay(map);
                        }
                    }
                });


    }

    /**
     * Copies the server-signed fields into a PayReq, with the package value fixed to "Sign=WXPay",
     * and hands it to the WeChat SDK. The outcome comes back later as a WXPayResult event.
     */
    private void wxpay(Map<String, String> map) {
        PayReq req = new PayReq();
        req.appId = map.get("appid");
        req.partnerId = map.get("partnerid");
        req.prepayId = map.get("prepayid");
        req.nonceStr = map.get("noncestr");
        req.timeStamp = map.get("timestamp");
        req.packageValue = "Sign=WXPay";
        req.sign = map.get("sign");
        wxapi.sendReq(req);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map is
     * posted to mHandler.
     */
    private void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);

                Log.d("lwl", "alipay, orderInfo = " + orderInfo);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.d("lwl", "alipay, result = " + result.toString());

                Message msg = new Message();
                msg.what = SDK_ALIPAY_FLAG;
                msg.obj = result;
                // The message carries the raw result map, which handleMessage wraps in a
                // PayResult.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can show toasts and call finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALIPAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("充值成功");
                        paysuccess = true;
                        // RESULT_OK tells the launching screen the top-up went through before this
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户取消，不提示
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            // Status "6002" gets its own network-error message, and any other
                            // status falls through to a generic failure toast.
                            ToastUtils.showShort("网络连接出错");
                        } else {
                            ToastUtils.showShort("充值失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Only a successful WeChat result acts. A failure or cancellation leaves the screen open with
     * no message.
     */
    com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<WXPayResult> payResultOnRxBusEvent = new com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<WXPayResult>() {
        @Override
        public void receiveRxBusEvent(WXPayResult wxPayResult) {
            if (wxPayResult.isPaySuccess()) {
                ToastUtils.showShort("充值成功");
                paysuccess = true;
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK only after a recorded success, and otherwise leaves the default result
        // in place.
        if (paysuccess) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Draws the amount grid, one cell per fixed amount plus a custom cell, from tmoneys and
     * tmoneySelectIndex of the enclosing activity.
     */
    private class TMoneyAdapter extends BaseAdapter<String> {

        /**
         * Indexed by position, so the array needs at least as many entries as there are cells,
         * here 4 for 2 cells.
         */
        private int bgResIds[] = new int[]{
                R.mipmap.pic_level1_n,
                R.mipmap.pic_level2_n,
                R.mipmap.pic_level3_n,
                R.mipmap.pic_level4_n,
        };

        public TMoneyAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public int getItemCount() {
            // The extra cell is the custom amount, so {500} gives 2 cells.
            return tmoneys.length + 1;
        }

        @Override
        protected void convert(BaseViewHolder holder, String s, int position) {

            TextView tv_tmoney = holder.getView(R.id.tv_recharge_tmoney);
            TextView tv_unit = holder.getView(R.id.tv_recharge_unit);
            SimpleDraweeView sdv_select = holder.getView(R.id.sdv_recharge_tmoney_select);
            holder.itemView.setBackgroundResource(bgResIds[position]);
            // The custom cell shows a label in smaller text with no unit, while fixed cells show
            // the number with its unit.
            if (position == tmoneys.length) {
                tv_unit.setVisibility(View.GONE);
                tv_tmoney.setTextSize(24);
                tv_tmoney.setText("其它淘币");
            } else {
                tv_unit.setVisibility(View.VISIBLE);
                tv_tmoney.setTextSize(32);
                tv_tmoney.setText(String.valueOf(tmoneys[position]));
            }
            // Only the selected cell shows its mark, which is why the click handler rebinds both
            // the old and new positions.
            sdv_select.setVisibility(tmoneySelectIndex == position ? View.VISIBLE : View.GONE);
        }
    }
}
