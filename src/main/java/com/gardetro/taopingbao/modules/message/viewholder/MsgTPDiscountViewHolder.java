/*
 * Binds coupon messages: the image is hidden, the content text is shown with its middle segment
 * highlighted when it has three parts, the button is labelled for the coupon list, and a tap opens
 * that list.
 */
package com.gardetro.taopingbao.modules.message.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.taopingbao.activity.CouponActivity;
import com.gardetro.taopingbao.bean.message.tp.TPMessage;

/**
 * 优惠券
 */
public class MsgTPDiscountViewHolder extends MsgBaseViewHolder<TPMessage> {

    public MsgTPDiscountViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void onBindView(BaseViewHolder holder, TPMessage tpMessage, int position) {
        sdv_img.setVisibility(View.GONE);

        if (tpMessage.getContent() != null) {
            try {
                // Splits on a literal '|'. "A|B|C" gives three parts, and B is shown in red
                // between dark A and C. "A|B" or "A|B|" gives two parts, because trailing empty
                // strings are dropped, so the raw text is shown.
                String[] split = tpMessage.getContent().split("\\|");
                if (split.length == 3) {
                    String content = "<font color='#1F2933'>" + split[0] + "</font><font color='#FF4D4D'>" + split[1] + "</font><font color='#1F2933'>" + split[2] +"";
                    tv_1.setText(Html.fromHtml(content));
                } else {
                    tv_1.setText(tpMessage.getContent());
                }
            } catch (Exception ex) {
                // If HTML building fails, the row falls back to the raw content. When the content
                // is null, tv_1 keeps its previous text.
                tv_1.setText(tpMessage.getContent());
            }
        }

        tv_more.setText("我的优惠券");
    }

    @Override
    protected void onItemClick(TPMessage tpMessage, int position) {
        super.onItemClick(tpMessage, position);
        //我的优惠券
        mContext.startActivity(new Intent(mContext, CouponActivity.class));
    }
}
