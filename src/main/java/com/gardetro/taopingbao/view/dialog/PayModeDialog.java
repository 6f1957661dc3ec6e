/*
 * Dialog offering three fixed payment choices: coin balance, WeChat and Alipay. The caller passes
 * the balance data, price, preselected mode and listener through setParam before the dialog is
 * shown. Tapping a row either opens RechargeActivity for the shortfall, when the coin row is
 * tapped with too little balance, or records the position and reports it to the listener. Every
 * tap then dismisses the dialog. throwCheck, price and selection are saved to the bundle for
 * recreation, but the listener is not, so after recreation choices are not reported.
 */
package com.gardetro.taopingbao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.RechargeActivity;
import com.gardetro.taopingbao.activity.ThrowSettingActivity;
import com.gardetro.taopingbao.bean.goods.ThrowCheck;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 类描述：支付方式
 */
public class PayModeDialog extends DialogFragment {
    private RecyclerView rv_paymode;
    private MaterialRippleLayout mrl_cancle;
    private PayModeAdaper payModeAdaper;

    /**
     * -1 means no row is checked; 0, 1 and 2 follow the order of the adapter's iconIds and titles
     * arrays.
     */
    private int checkedPayMode = -1;

    private ThrowCheck throwCheck;
    private float payPrice;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores the values written by onSaveInstanceState; throwCheck round-trips as JSON.
        if (savedInstanceState != null) {
            throwCheck = JsonUtil.getData(savedInstanceState.getString("throwCheck"), ThrowCheck.class);
            payPrice = savedInstanceState.getFloat("payPrice");
            checkedPayMode = savedInstanceState.getInt("checkedPayMode");
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pay_mode);
        dialog.setCanceledOnTouchOutside(true);

        rv_paymode = (RecyclerView) dialog.findViewById(R.id.rv_dialog_paymode);
        mrl_cancle = (MaterialRippleLayout) dialog.findViewById(R.id.mrl_dialog_paymode_cancle);

        initPayModeAdapter();
        mrl_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    /**
     * Must run before the dialog is created, because onCreateDialog and the adapter read
     * throwCheck at once. It returns this so it can be chained with show.
     */
    public PayModeDialog setParam(ThrowCheck throwCheck, float payPrice, int paymode,
                                  PayModeDialogListener payModeDialogListener) {
        this.throwCheck = throwCheck;
        this.payPrice = payPrice;
        this.checkedPayMode = paymode;
        this.payModeDialogListener = payModeDialogListener;

        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("throwCheck", JsonUtil.toJson(throwCheck));
        outState.putFloat("payPrice", payPrice);
        outState.putInt("checkedPayMode", checkedPayMode);
    }

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            //淘币支付且余额不足的情况
            if (position == 0 && throwCheck.getMoney() < payPrice) {
                // Sets a static field on ThrowSettingActivity to 1 before opening recharge, so
                // that activity can see which path was taken.
                ThrowSettingActivity.WX_PAY_MODE = 1;
                Intent intent = new Intent(getContext(), RechargeActivity.class);
                // needPrice is the shortfall, e.g. price 10 and balance 3.5 give 6.5.
                intent.putExtra("needPrice", payPrice - throwCheck.getMoney().floatValue());
                startActivity(intent);
            } else {
                checkedPayMode = position;
                if (payModeDialogListener != null) {
                    payModeDialogListener.onChoosePayMode(checkedPayMode);
                }
            }
            // Dismisses after either branch, including the recharge path.
            dismiss();
        }
    };

    //----------
    //---adaper
    //----------
    private void initPayModeAdapter(){
        // The data list is null; the row count comes from the getItemCount override, so convert
        // relies only on position.
        payModeAdaper = new PayModeAdaper(getContext(), R.layout.adapter_dialog_paymode, null);
        rv_paymode.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_paymode.setHasFixedSize(true);
        rv_paymode.setAdapter(payModeAdaper);

        new RecyclerViewClickListener(getContext(), rv_paymode).setOnItemClickListener(onItemClickListener);
    }

    private class PayModeAdaper extends BaseAdapter<String> {
        /**
         * Indexed by row position; the three arrays and getItemCount must stay the same length.
         */
        private int[] iconIds = new int[]{R.mipmap.ic_taobi_n, R.mipmap.ic_weixin_n, R.mipmap.ic_zhifubao_n};
        private String[] titles = new String[]{"淘币支付", "微信支付", "支付宝支付"};

        public PayModeAdaper(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, String s, int position) {
            SimpleDraweeView sdv_icon = (SimpleDraweeView) holder.getView(R.id.sdv_dialog_paymode_icon);
            TextView tv_1 = (TextView) holder.getView(R.id.tv_dialog_paymode_text1);
            TextView tv_2 = (TextView) holder.getView(R.id.tv_dialog_paymode_text2);
            TextView tv_right = (TextView) holder.getView(R.id.tv_dialog_paymode_right);
            ImageView iv_check = (ImageView) holder.getView(R.id.iv_dialog_paymode_check);

            sdv_icon.getHierarchy().setPlaceholderImage(iconIds[position]);
            tv_1.setText(titles[position]);

            boolean noPay = false;
            // noPay is true when the balance is below the price, e.g. 3.5 against 10. Only row 0
            // uses it.
            if (throwCheck.getMoney() < payPrice) {
                noPay = true;
            }

            //淘币支付项特殊处理
            if (position == 0) {
                tv_2.setVisibility(View.VISIBLE);
                tv_2.setTextColor(ContextCompat.getColor(mContext, noPay ? R.color.yellow4 : R.color.titleBarRightTextColor));
                // A sufficient balance is shown with two decimals, e.g. "余额:12.50".
                tv_2.setText(noPay ? "余额不足" : "余额:" + String.format("%.2f", throwCheck.getMoney()));
            } else {
                tv_2.setVisibility(View.GONE);
            }

            //淘币支付且余额不足
            if (position == 0 && noPay) {
                tv_right.setVisibility(View.VISIBLE);
                iv_check.setVisibility(View.GONE);
                tv_right.setText(throwCheck.getTopupActivity() != null ? throwCheck.getTopupActivity() : "");
            } else {
                //选中
                if (position == checkedPayMode) {
                    tv_right.setVisibility(View.GONE);
                    iv_check.setVisibility(View.VISIBLE);
                } else {
                    tv_right.setVisibility(View.GONE);
                    iv_check.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Always three rows, regardless of the data list.
            return 3;
        }
    }

    //------------
    //--listener
    //------------
    public interface PayModeDialogListener{
        void onChoosePayMode(int mode);
    }

    /**
     * Assigned only through setParam.
     */
    private PayModeDialogListener payModeDialogListener;
}
