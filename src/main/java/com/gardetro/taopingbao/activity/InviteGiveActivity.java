/*
 * Shows the reward balance passed in by the invite screen, plus a list of reward records loaded
 * from the user API. onCreate sets the balance from the intent extra and attaches an empty adapter
 * to the list, then requests the records. The response either fills the adapter and shows the
 * record heading, or switches the loading layout to its empty state.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.money.InviteGive;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InviteGiveActivity extends BaseActivity {

    @Bind(R.id.tv_invite_give_detail_money)
    TextView tv_money;
    @Bind(R.id.tv_invite_give_detail_record)
    TextView tv_record;
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_invite_give_detail_record)
    RecyclerView rv_record;

    private InviteGiveRecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_give);

        // Without the extra, the default 0 is shown as "0.00".
        Float givemoney = getIntent().getFloatExtra("givemoney", (float) 0.00);
        tv_money.setText(String.format("%.2f", givemoney));

        initInviteGiveRecordAdapter();
        getRecords();
    }

    private void initInviteGiveRecordAdapter() {
        // The adapter starts with a null list, and getRecords supplies rows later through
        // setDatas. It reuses another screen's row layout, so the view ids in convert do not match
        // the data they show.
        recordAdapter = new InviteGiveRecordAdapter(this, R.layout.adapter_tpcard_checkrecord, null);
        rv_record.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter changes do not alter its own size, so data updates skip
        // a relayout of the list view itself.
        rv_record.setHasFixedSize(true);
        rv_record.setAdapter(recordAdapter);
    }

    private void getRecords() {
        loadingLayout.showLoading();
        subscription = RxService.createApi(UserApi.class).getInviteGiveList()
                .compose(TransformUtils.<List<InviteGive>>defaultSchedulers())
                .subscribe(new BaseSubscriber<List<InviteGive>>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                        loadingLayout.showContent();
                    }

                    @Override
                    public void onNext(List<InviteGive> inviteGives) {
                        // A null list and an empty list both count as no records. That case shows
                        // the empty view, with an image URI built from the package name and a
                        // drawable id.
                        if (inviteGives != null && inviteGives.size() > 0) {
                            recordAdapter.setDatas(inviteGives);
                            loadingLayout.showContent();
                            // The heading above the list becomes visible only when at least one
                            // record exists.
                            tv_record.setVisibility(View.VISIBLE);
                        } else {
                            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n,
                                    "暂无分佣记录", null);
                        }
                    }
                });
    }

    private class InviteGiveRecordAdapter extends BaseAdapter<InviteGive> {
        /**
         * Icon edge size in pixels, converted once from 36dp so every bound row uses the same
         * resize target.
         */
        private int dp36;

        public InviteGiveRecordAdapter(Context context, int layoutResId, List<InviteGive> datas) {
            super(context, layoutResId, datas);
            dp36 = AppUtil.dp2px(context, 36);
        }

        @Override
        protected void convert(BaseViewHolder holder, InviteGive inviteGive, int position) {
            SimpleDraweeView sdv = holder.getView(R.id.sdv_record_icon);
            TextView tv_name = holder.getView(R.id.tv_card_checkrecord_name);
            TextView tv_time = holder.getView(R.id.tv_card_checkrecord_time);
            TextView tv_wxname = holder.getView(R.id.tv_card_checkrecord_wxname);

            String url = "";
            // A null picture URL is replaced by an empty string before parsing, so null never
            // reaches Uri.parse.
            if (inviteGive.getPictureURL() != null) url = inviteGive.getPictureURL();
            // The view's current controller is passed in so Fresco can reuse it when rows are
            // recycled.
            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(url), sdv.getController(),
                    dp36, dp36));
            sdv.setVisibility(View.VISIBLE);
            // Views are filled by position in the shared layout: the name view shows the amount,
            // the time view shows the nickname or a placeholder, and the wx name view shows the
            // phone number or nothing.
            tv_name.setText(String.format("%.2f", inviteGive.getMoney()) + "淘币");
            tv_time.setText(!TextUtils.isEmpty(inviteGive.getNickName())
                    ? inviteGive.getNickName()
                    : "暂无昵称");
            tv_wxname.setText(inviteGive.getPhoneNumber() != null ? inviteGive.getPhoneNumber() : "");
        }
    }
}
