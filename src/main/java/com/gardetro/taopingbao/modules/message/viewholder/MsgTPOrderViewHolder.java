/*
 * Binds advertising order updates: the ad material image is shown, and the numeric type picks the
 * headline text, its colour, an optional second line and the button label. The same type codes
 * choose the screen opened on tap. The image-count badge is shown only for known-type messages
 * with more than one image.
 */
package com.gardetro.taopingbao.modules.message.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.taopingbao.activity.MyMoneyActivity;
import com.gardetro.taopingbao.activity.OrderDetailActivity;
import com.gardetro.taopingbao.activity.StatisticsActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.ThrowProgram;
import com.gardetro.taopingbao.bean.message.tp.TPMessage;

/**
 * 广告订单
 */
public class MsgTPOrderViewHolder extends MsgBaseViewHolder<TPMessage> {

    public MsgTPOrderViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void onBindView(BaseViewHolder holder, TPMessage tpMessage, int position) {

        String materialImg = tpMessage.getMaterialImg() != null ? tpMessage.getMaterialImg() : "";
        sdv_img.setController(FrescoConfig.getDraweeController(Uri.parse(materialImg), sdv_img.getController(), imgWidth, imgHeight));

        // Hidden first so that a recycled row shows tv_2 only for types 1 and 2, which turn it
        // back on.
        tv_2.setVisibility(View.GONE);
        // With a null type, the image-count badge is hidden along with the button, because the
        // badge block sits in the else branch.
        if (tpMessage.getType() == null) {
            tv_1.setText("");
            mrl_more.setVisibility(View.GONE);
            tv_imgcount.setVisibility(View.GONE);
        } else {
            mrl_more.setVisibility(View.VISIBLE);
            // The shown texts mark 0 as under review, 1 as approved, 2 as rejected and 3 as
            // expired.
            if (tpMessage.getType() == 0) {
                tv_1.setTextColor(0xff1f2933);
                tv_1.setText("您的广告正在审核中,请耐心等待");
                tv_more.setText("查看订单");
            } else if (tpMessage.getType() == 1) {
                tv_1.setTextColor(0xff339900);
                tv_1.setText("您的广告已通过审核");
                // For type 1 the content holds the start time. When it is empty, the line says
                // playback begins today.
                tv_2.setText(TextUtils.isEmpty(tpMessage.getContent()) ? "于今日开始播放" : "将于" + tpMessage.getContent() + "自动播放");
                tv_2.setVisibility(View.VISIBLE);
                tv_more.setText("查看监播");
            } else if (tpMessage.getType() == 2) {
                tv_1.setTextColor(0xffff4d4d);
                tv_1.setText("审核不通过");
                // For type 2 the content holds the rejection reason. Both variants of the line say
                // the fee goes back to the user's balance.
                tv_2.setText(TextUtils.isEmpty(tpMessage.getContent()) ? "此次投放费用将退回至您的账户中" : "原因:" + tpMessage.getContent() + "\n此次投放费用将返还至您的余额账户中");
                tv_2.setVisibility(View.VISIBLE);
                tv_more.setText("查看淘币明细");
            } else if (tpMessage.getType() == 3) {
                tv_1.setTextColor(0xff1f2933);
                tv_1.setText("您的广告已到期");
                tv_more.setText("查看监播");
            } else {
                // For any other type the button is hidden, and tv_1 keeps the text from the
                // previous bind.
                mrl_more.setVisibility(View.GONE);
            }

            // A count of 3 shows "3张". A count that is null, 0 or 1 hides the badge.
            if (tpMessage.getImgCount() != null && tpMessage.getImgCount() > 1) {
                tv_imgcount.setText(tpMessage.getImgCount() + "张");
                tv_imgcount.setVisibility(View.VISIBLE);
            } else {
                tv_imgcount.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onItemClick(TPMessage tpMessage, int position) {
        super.onItemClick(tpMessage, position);

        // A null type opens nothing, which matches the hidden button.
        if (tpMessage.getType() != null) {
            Intent intent = new Intent();
            if (tpMessage.getType() == 0) {
                //查看订单
                intent.setClass(mContext, OrderDetailActivity.class);
                intent.putExtra("orderId", tpMessage.getOrderID());
            } else if (tpMessage.getType() == 1 || tpMessage.getType() == 3) {
                //查看监播
                intent.setClass(mContext, StatisticsActivity.class);
                // The statistics screen gets a ThrowProgram under the key "throwProgram", built
                // from the message's programme id, order id and material image.
                ThrowProgram throwProgram = new ThrowProgram();
                throwProgram.setProgrammeId(tpMessage.getProgrammeID());
                throwProgram.setOrderId(tpMessage.getOrderID());
                throwProgram.setMaterialThumbnailUrl(tpMessage.getMaterialImg());
                Bundle bundle = new Bundle();
                bundle.putParcelable("throwProgram", throwProgram);
                intent.putExtras(bundle);
            } else if (tpMessage.getType() == 2) {
                //查看淘币明细
                intent.setClass(mContext, MyMoneyActivity.class);
            } else {
                // Unknown types return before startActivity, because the intent has no target
                // class.
                return;
            }
            mContext.startActivity(intent);
        }
    }


}
