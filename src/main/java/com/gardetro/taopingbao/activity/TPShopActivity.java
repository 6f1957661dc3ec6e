/*
 * Shows the shops fetched from the server in a list and sends each row's buttons to follow-up
 * screens. onCreate inflates the layout, attaches an adapter with no data and then calls
 * getTPShops(true); the reply either fills the adapter or switches loadingLayout to its empty
 * state. The verify-scan button starts the scan screen for a result. onActivityResult reads back
 * the row position and the new advertising cost, then patches that cached item and redraws only
 * its row. The click listeners capture the shop and position that were bound when convert ran.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.tpshop.TPShop;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.TPShopApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TPShopActivity extends BaseActivity {
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_shops)
    RecyclerView rv_shops;

    /**
     * Created once in initTPShopAdapter and kept; later replies only replace its data through
     * setDatas.
     */
    private TPShopAdapter tpShopAdapter;
    /**
     * Request code shared by startActivityForResult in the verify-scan listener and the check in
     * onActivityResult, so only that screen's reply updates a row.
     */
    private static final int CODE_INTENT_CARD_CHECK_SCAN = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpshop);
        // The adapter must be attached before the fetch starts, because onNext writes straight
        // into tpShopAdapter.
        initTPShopAdapter();
        getTPShops(true);
    }

    /**
     * The adapter starts with null data, so the list is empty until the fetch returns. The 12dp
     * item spacing is converted to pixels for the current screen.
     */
    private void initTPShopAdapter() {
        tpShopAdapter = new TPShopAdapter(TPShopActivity.this, R.layout.adapter_tpshop, null);
        rv_shops.setLayoutManager(new LinearLayoutManager(TPShopActivity.this));
        rv_shops.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(TPShopActivity.this, 12), true));
        rv_shops.setAdapter(tpShopAdapter);
    }

    /**
     * isFirst decides whether loadingLayout's loading and content states are switched. With false
     * the list would be refreshed without a spinner. This file only calls it with true.
     */
    private void getTPShops(final boolean isFirst){
        if(isFirst) {
            loadingLayout.showLoading();
        }

        subscription = RxService.createApi(TPShopApi.class)
                .getTPShops()
                .compose(TransformUtils.<List<TPShop>>defaultSchedulers())
                .subscribe(new BaseSubscriber<List<TPShop>>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the message is toasted, and on first load the spinner gives
                        // way to the content view. The adapter keeps whatever data it already had.
                        ToastUtils.showShort(e.getMessage());
                        if(isFirst) {
                            loadingLayout.showContent();
                        }
                    }

                    @Override
                    public void onNext(List<TPShop> tpShops) {

                        // A null list and an empty list are handled the same way: the empty image
                        // is shown with a blank message, and the adapter data is not replaced.
                        if(tpShops == null || tpShops.size() == 0){
                            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "", null);
                        }else {
                            tpShopAdapter.setDatas(tpShops);
                            if(isFirst) {
                                loadingLayout.showContent();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to CODE_INTENT_CARD_CHECK_SCAN counts. A cancelled scan, or any
        // other request code, changes nothing.
        if(requestCode == CODE_INTENT_CARD_CHECK_SCAN && resultCode == RESULT_OK){
            // Both extras default to -1 so that a missing value can be detected. For example, a
            // reply with position 3 but no adCost leaves adCost at -1f, and the row is not
            // touched.
            Integer position = data.getIntExtra("position", -1);
            Float adCost = data.getFloatExtra("adCost", -1f);
            if(position != -1 && adCost != -1f){
                // Updates the cached TPShop in place and redraws just that row, with no refetch.
                // The position is the one put into the intent when the scan screen was opened.
                tpShopAdapter.getItem(position).setAdvertisingCost(adCost);
                tpShopAdapter.notifyItemChanged(position);
            }
        }
    }

    private class TPShopAdapter extends BaseAdapter<TPShop>{

        /**
         * The cover image's target size is the full screen width by 270dp in pixels. It is
         * computed once in the constructor and passed to the image controller for every row.
         */
        private int imgWidth, imgHeight;

        public TPShopAdapter(Context context, int layoutId, List<TPShop> datas) {
            super(context, layoutId, datas);
            imgWidth = AppUtil.getScreenWidth(context);
            imgHeight = AppUtil.dp2px(context, 270);
        }

        @Override
        protected void convert(BaseViewHolder holder, final TPShop tpShop, final int position) {
            final SimpleDraweeView sdv_coverimg = (SimpleDraweeView) holder.getView(R.id.sdv_tpshop_coverimg);
            MaterialRippleLayout mrl_checkscan = (MaterialRippleLayout) holder.getView(R.id.mrl_tpshop_checkscan);
            MaterialRippleLayout mrl_more = (MaterialRippleLayout) holder.getView(R.id.mrl_tpshop_more);
            TextView tv_name = (TextView) holder.getView(R.id.tv_tpshop_name);
            TextView tv_status = (TextView) holder.getView(R.id.tv_tpshop_status);
            TextView tv_admoney = (TextView) holder.getView(R.id.tv_tpshop_admoney);
            MaterialRippleLayout mrl_admoney = (MaterialRippleLayout) holder.getView(R.id.mrl_tpshop_admoney);
            MaterialRippleLayout mrl_coupon = (MaterialRippleLayout) holder.getView(R.id.mrl_tpshop_coupon);
            MaterialRippleLayout mrl_hongbao = (MaterialRippleLayout) holder.getView(R.id.mrl_tpshop_hongbao);

            String url = tpShop.getFirstCoverImg();
            // A null cover URL becomes an empty string, so Uri.parse always gets a non-null
            // argument.
            url = url == null ? "" : url;
            sdv_coverimg.setController(FrescoConfig.getDraweeController(Uri.parse(url), sdv_coverimg.getController(), imgWidth, imgHeight));
            tv_name.setText(tpShop.getBusinessName() != null ? tpShop.getBusinessName() : "");
            // Issue state 0 gets one label and colour; any other value gets the other.
            if(tpShop.getIssueState() == 0){
                tv_status.setText("未发布");
                tv_status.setTextColor(0xb3ffffff);
            }else{
                tv_status.setText("已发布");
                tv_status.setTextColor(0xffffd119);
            }
            // The sign goes before the currency symbol and the amount is its absolute value with
            // two decimals. For example, -3.5 is shown as "-￥3.50" and 12 as "￥12.00".
            tv_admoney.setText((tpShop.getAdvertisingCost() < 0 ? "-￥" : "￥") + String.format("%.2f", Math.abs(tpShop.getAdvertisingCost())));
            tpShop.getCardList();

            mrl_checkscan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TPShopActivity.this, TPShopCardCheckScanActivity.class);
                    intent.putExtra("id", tpShop.getId());
                    // The row position comes back unchanged from the scan screen, and
                    // onActivityResult uses it to find the item to patch.
                    intent.putExtra("position", position);
                    startActivityForResult(intent, CODE_INTENT_CARD_CHECK_SCAN);
                }
            });

            mrl_admoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TPShopActivity.this, TPShopCardCheckRecordActivity.class);
                    intent.putExtra("id", tpShop.getId());
                    // The current cost is passed along so the record screen can show it before its
                    // own fetch returns.
                    intent.putExtra("admoney", tpShop.getAdvertisingCost());
                    startActivity(intent);
                }
            });

            mrl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TPShopActivity.this, TPShopDetailActivity.class);
                    Bundle data = new Bundle();
                    // The whole TPShop travels as a Parcelable under "tpshop".
                    data.putParcelable("tpshop", tpShop);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });

            mrl_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TPShopActivity.this, TPShopCouponActivity.class);
                    // The shop's card list is passed as a Parcelable ArrayList under
                    // "tpShopCards".
                    intent.putParcelableArrayListExtra("tpShopCards", tpShop.getCardList());
                    startActivity(intent);
                }
            });

            mrl_hongbao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TPShopActivity.this, TPShopHongbaoActivity.class);
                    // This screen takes the shop id under "shopId", not under "id" as the other
                    // screens do.
                    intent.putExtra("shopId", tpShop.getId());
                    startActivity(intent);
                }
            });



        }
    }
}
