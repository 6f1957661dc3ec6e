/*
 * Binds official announcements: it loads the cover image at the base class size, shows the title
 * and an optional subtitle, and shows a read or unread badge from the state. A tap opens the
 * detail screen with the message ids and title. If the message was unread, the tap also reports
 * its position to the listener.
 */
package com.gardetro.taopingbao.modules.message.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.TPMsgDetailOfficialActivity;
import com.gardetro.taopingbao.bean.message.tp.TPMessage;

/**
 * 官方消息
 */
public class MsgTPOfficialViewHolder extends MsgBaseViewHolder<TPMessage> {


    public MsgTPOfficialViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void onBindView(BaseViewHolder holder, TPMessage tpMessage, int position) {

        // A null cover becomes an empty string because Uri.parse rejects null. The old controller
        // is passed in so the view's current controller can be reused.
        String coverImg = tpMessage.getCoverImg() != null ? tpMessage.getCoverImg() : "";
        sdv_img.setController(FrescoConfig.getDraweeController(Uri.parse(coverImg), sdv_img.getController(), imgWidth, imgHeight));

        String mainTitle = tpMessage.getMainTitle() != null ? tpMessage.getMainTitle() : "";
        tv_1.setText(mainTitle);

        // State null hides the badge, 0 shows red "未读" (unread), and 1 shows grey "已读" (read). Any
        // other value leaves the badge as the recycled view had it.
        if (tpMessage.getState() == null) {
            tv_state.setVisibility(View.GONE);
        } else if (tpMessage.getState() == 0) {
            tv_state.setText("未读");
            tv_state.setTextColor(0xffff4d4d);
            tv_state.setBackgroundResource(R.drawable.bg_msg_unread);
            tv_state.setVisibility(View.VISIBLE);
        } else if (tpMessage.getState() == 1) {
            tv_state.setText("已读");
            tv_state.setTextColor(0xff737980);
            tv_state.setBackgroundResource(R.drawable.bg_msg_readed);
            tv_state.setVisibility(View.VISIBLE);
        }

        // isEmpty treats both null and "" as empty, so the subtitle line is hidden in either case.
        if (TextUtils.isEmpty(tpMessage.getSubtitle())) {
            tv_2.setVisibility(View.GONE);
        } else {
            tv_2.setText(tpMessage.getSubtitle());
            tv_2.setVisibility(View.VISIBLE);
        }

        tv_more.setText("查看详情");
    }

    @Override
    protected void onItemClick(TPMessage tpMessage, int position) {
        super.onItemClick(tpMessage, position);
        //查看详情
        Intent intent = new Intent(mContext, TPMsgDetailOfficialActivity.class);
        // The ids are sent as strings through String.valueOf.
        intent.putExtra("id", String.valueOf(tpMessage.getID()));
        intent.putExtra("messageId", String.valueOf(tpMessage.getMessageID()));
        intent.putExtra("title", tpMessage.getMainTitle());
        mContext.startActivity(intent);

        // The null check comes first because comparing a null Integer with 0 would unbox it and
        // throw. Only an unread message reports its position, and only after the detail screen has
        // been started.
        if (tpMessage.getState() != null && tpMessage.getState() == 0) {
            if (listener != null) {
                listener.onTpMsgOfficialHaveRead(position);
            }
        }
    }
}
