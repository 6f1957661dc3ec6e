/*
 * Shows one shop's card verification records together with its advertising cost. onCreate reads
 * the "id" and "admoney" extras that the shop list's cost button sets, shows that cost at once,
 * attaches an empty adapter and fetches the records for the id. The server's cost then replaces
 * the value shown at first. Its record list either fills the adapter and reveals tv_checkrecord,
 * or switches loadingLayout to an empty state with a message.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.tpshop.TPShopCardCheckRecord;
import com.gardetro.taopingbao.bean.tpshop.TPShopCardCheckRecordDto;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.TPShopApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;

import java.util.List;

public class TPShopCardCheckRecordActivity extends BaseActivity {
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_card_checkrecord)
    RecyclerView rv_record;
    @Bind(R.id.tv_card_checkrecord_admoney)
    TextView tv_admoney;
    @Bind(R.id.tv_card_checkrecord)
    TextView tv_checkrecord;

    private CardCheckRecordAdapter cardCheckRecordAdapter;
    /**
     * Defaults to 0 when the extra is missing, and the request is still sent with that value.
     */
    private Long id;
    private Float admoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpshop_card_check_record);
        id = getIntent().getLongExtra("id", 0);
        admoney = getIntent().getFloatExtra("admoney", 0f);
        // Shown with two decimals straight away; for example, 8 is displayed as "￥8.00" until the
        // server's figure arrives.
        tv_admoney.setText("￥" + String.format("%.2f", admoney));
        initCardRecordAdapter();
        getRecords();
    }

    private void initCardRecordAdapter() {
        cardCheckRecordAdapter = new CardCheckRecordAdapter(this, R.layout.adapter_tpcard_checkrecord, null);
        rv_record.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter changes don't change the list view's own size, so item
        // updates need not re-lay out the parent.
        rv_record.setHasFixedSize(true);
        rv_record.setAdapter(cardCheckRecordAdapter);
    }

    private void getRecords() {
        loadingLayout.showLoading();
        subscription = RxService.createApi(TPShopApi.class)
                .getTPCardCheckRecords(id)
                .compose(TransformUtils.<TPShopCardCheckRecordDto>defaultSchedulers())
                .subscribe(new BaseSubscriber<TPShopCardCheckRecordDto>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                        // On failure the message is toasted and the spinner gives way to the
                        // content view, which holds the adapter's empty list.
                        loadingLayout.showContent();
                    }

                    @Override
                    public void onNext(TPShopCardCheckRecordDto tpShopCardCheckRecordDto) {
                        if(tpShopCardCheckRecordDto != null) {
                            // The server's cost overwrites the value that was passed in through
                            // the intent.
                            tv_admoney.setText("￥" + String.format("%.2f", tpShopCardCheckRecordDto.getAdvertisingCost()));
                            // A null list and an empty list both show the empty state with a
                            // message. Otherwise the records fill the adapter, the content view is
                            // shown and tv_checkrecord becomes visible.
                            if (tpShopCardCheckRecordDto.getBusinessVerificationList() == null
                                    || tpShopCardCheckRecordDto.getBusinessVerificationList().size() <= 0) {
                                loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "暂无核销记录", null);
                            } else {
                                cardCheckRecordAdapter.setDatas(tpShopCardCheckRecordDto.getBusinessVerificationList());
                                loadingLayout.showContent();
                                tv_checkrecord.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private class CardCheckRecordAdapter extends BaseAdapter<TPShopCardCheckRecord> {

        public CardCheckRecordAdapter(Context context, int layoutId, List<TPShopCardCheckRecord> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, TPShopCardCheckRecord tpShopCardCheckRecord, int position) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_card_checkrecord_name);
            TextView tv_time = (TextView) holder.getView(R.id.tv_card_checkrecord_time);
            TextView tv_wxname = (TextView) holder.getView(R.id.tv_card_checkrecord_wxname);

            // The denomination is shown with two decimals and followed by the coupon label; for
            // example, 20 becomes "￥20.00" plus that suffix.
            tv_name.setText("￥" + String.format("%.2f", tpShopCardCheckRecord.getDenomination()) + "现金券");
            // A null time or nickname is shown as an empty string.
            tv_time.setText(tpShopCardCheckRecord.getCreatedDtm() != null ? tpShopCardCheckRecord.getCreatedDtm() : "");
            tv_wxname.setText(tpShopCardCheckRecord.getNickName() != null ? tpShopCardCheckRecord.getNickName() : "");
        }
    }
}
