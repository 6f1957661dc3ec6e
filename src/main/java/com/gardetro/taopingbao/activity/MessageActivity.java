/*
 * Shows one row per message category, each with the preview of that category's newest message from
 * MessageController and a "new" badge, above a customer-service phone and QQ row. A row's position
 * doubles as the message type: 0 official, 1 order, 2 discount, matching the msgtype mapping in
 * the RxBus handler. Rows are updated by MessageController's newest-type fetch on create and on
 * pull-to-refresh, and by HMessage events on the RxBus; both redraw a single row. Tapping a row
 * opens MessageCategoryActivity for that type and marks its unread newest message as read; coming
 * back redraws every row.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.modules.message.MessTitleIcon;
import com.gardetro.taopingbao.modules.message.MessageController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MessageActivity extends BaseActivity {

    @Bind(R.id.tv_message_service_tel)
    TextView tv_tel;
    @Bind(R.id.tv_message_service_qq)
    TextView tv_qq;

    /**
     * Shown in the service text views and used by tel() and qq().
     */
    private String tel = "4000000000";
    private String qq = "10001";

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rv_message)
    RecyclerView rv_message;
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views used below belong to this layout, so it is set before any of them are
        // touched.
        setContentView(R.layout.activity_message);

        initCustomService();

        swipeRefreshLayout.setColorSchemeResources(R.color.yellow1);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        initMessageAdapter();
        // The fetch result does not come back here; rows are redrawn through
        // onTypeNewMessageListener as each type's newest message arrives.
        subscription = MessageController.getmInstance().getNewestTypeMessage(onTypeNewMessageListener);

        subscribeEvent(HMessage.class, newMsgOnRxBus);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is hidden at once; new data shows up later as single-row redraws rather
            // than behind a spinner.
            swipeRefreshLayout.setRefreshing(false);
            subscription = MessageController.getmInstance().getNewestTypeMessage(onTypeNewMessageListener);
        }
    };

    MessageController.OnTypeNewMessageListener onTypeNewMessageListener = new MessageController.OnTypeNewMessageListener() {
        @Override
        public void onError(String msg) {

        }

        @Override
        public void onNewMessage(final int position) {
            // runOnUiThread keeps the adapter call on the main thread whatever thread the
            // controller calls back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("lwl", "onNewMessage, position = " + position);
                    if(messageAdapter != null)
                        messageAdapter.notifyItemChanged(position);
                }
            });
        }
    };

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            Intent intent = new Intent(MessageActivity.this, MessageCategoryActivity.class);
            intent.putExtra("title", messageAdapter.getItem(position).getTitle());
            // The row position is sent as the type string; MessageCategoryActivity parses it with
            // Integer.parseInt and passes it to the API, so tapping the second row sends "1".
            intent.putExtra("type", String.valueOf(position));
            // onActivityResult ignores this request code and the result, and simply redraws all
            // rows.
            startActivityForResult(intent, 10);

            // 点击后查看消息, 数据库更新一下
            HMessage hMessage = MessageController.getmInstance().getNewestMessage(position);
            // Only a message with status 0 (unread) is changed; a null message or null status
            // leaves the database untouched, and the null check keeps the Integer comparison from
            // unboxing null.
            if(hMessage == null || hMessage.getStatus() == null || hMessage.getStatus() != 0)
                return;
            hMessage.setStatus(1);
            // insertOrReplace overwrites the stored row with the same key, so the message is saved
            // with status 1.
            GreenDaoManager.getInstance().getDaoSession().getHMessageDao().insertOrReplace(hMessage);
        }
    };

    OnRxBusEvent<HMessage> newMsgOnRxBus = new OnRxBusEvent<HMessage>() {
        @Override
        public void receiveRxBusEvent(HMessage hMessage) {
            // 按消息类型将消息更新到数据库中, 并刷新对应类型的最新消息显示
            Integer position = null;
            // Any msgtype other than these three leaves position null, and the event is ignored.
            if(hMessage.getMsgtype().equals("tp_official"))
                position = 0;
            else if(hMessage.getMsgtype().equals("tp_order"))
                position = 1;
            else if(hMessage.getMsgtype().equals("tp_discount"))
                position = 2;
            if(position != null) {
                // The database is written first, then only the matching row is redrawn.
                MessageController.getmInstance().updateMsgDb(hMessage, 0);

                if(messageAdapter != null) {
                    messageAdapter.notifyItemChanged(position);
                }

            }
        }
    };

    @OnClick(R.id.mrl_message_service_tel)
    public void tel() {
        AppUtil.toTelViewNoCall(this, tel);
    }

    @OnClick(R.id.mrl_message_service_qq)
    public void qq() {
        // If the QQ package is not installed, the tap does nothing.
        boolean isSuccess = AppUtil.checkApkExist(this, "com.tencent.mobileqq");
        if(isSuccess)
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq +
                            "&version=1")));
    }


    private void initCustomService() {
        tv_tel.setText(tel);
        tv_qq.setText(qq);
    }

    private void initMessageAdapter() {
        // The order of getMsgTitleIconList sets which type each row position stands for.
        messageAdapter = new MessageAdapter(this, R.layout.adapter_message_list, MessageController.getmInstance().getMsgTitleIconList());
        rv_message.setLayoutManager(new LinearLayoutManager(this));
        rv_message.addItemDecoration(new SameSpacesItemDecoration(1, true));
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // item changes skip a full relayout.
        rv_message.setHasFixedSize(true);
        rv_message.setAdapter(messageAdapter);

        new RecyclerViewClickListener(this, rv_message)
                .setOnItemClickListener(onItemClickListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws every row after the category screen closes, so badges reflect messages read
        // there.
        if(messageAdapter != null)
            messageAdapter.notifyDataSetChanged();
    }

    /**
     * Binds one category row: icon and title from MessTitleIcon, plus the newest message of the
     * type given by the row position.
     */
    public class MessageAdapter extends BaseAdapter<MessTitleIcon> {

        public MessageAdapter(Context context, int layoutResId, List<MessTitleIcon> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, MessTitleIcon item, int position) {
            SimpleDraweeView sdv = holder.getView(R.id.sdv_message_list_icon);
            TextView tv_title = holder.getView(R.id.tv_message_list_title);
            TextView tv_content = holder.getView(R.id.tv_message_list_content);
            ImageView iv_new = holder.getView(R.id.iv_message_new);

            sdv.getHierarchy().setPlaceholderImage(item.getIconResId());
            tv_title.setText(item.getTitle());

            // 根据不同的类型获取不同的消息, positon即为类型
            HMessage hMessage = MessageController.getmInstance().getNewestMessage(position);
            tv_content.setText(MessageController.getmInstance().getMessagePreview(hMessage));
            // The badge shows only for status 0; any other or null status hides it, so a recycled
            // row never keeps a stale badge.
            if(hMessage != null && hMessage.getStatus() != null && hMessage.getStatus() == 0)
                iv_new.setVisibility(View.VISIBLE);
            else
                iv_new.setVisibility(View.GONE);
        }
    }

}
