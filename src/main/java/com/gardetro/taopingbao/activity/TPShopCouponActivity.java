/*
 * Shows the coupon cards handed to this screen through its launching Intent as a vertical list.
 * onCreate sets the layout, reads the card list, then builds the adapter, which receives the list
 * at construction. The private adapter reuses the shared settings-row layout, hiding its icons and
 * filling its two text views with amount and remaining count.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.tpshop.TPShopCard;

import java.text.DecimalFormat;
import java.util.List;

public class TPShopCouponActivity extends BaseActivity {

    @Bind(R.id.rv_tpshop_coupon)
    RecyclerView rv_coupon;

    private List<TPShopCard> tpShopCards;
    private TPShopCouponAdapter tpShopCouponAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpshop_coupon);

        // Returns null if the Intent has no extra under this key; that value goes to the adapter
        // unchanged.
        tpShopCards = getIntent().getParcelableArrayListExtra("tpShopCards");

        initTPShopCouponAdapter();

    }


    private void initTPShopCouponAdapter() {
        //初始化Adapter
        tpShopCouponAdapter = new TPShopCouponAdapter(this, R.layout.adapter_settingview, tpShopCards);
        rv_coupon.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter content changes do not resize the list view itself.
        rv_coupon.setHasFixedSize(true);
        rv_coupon.setAdapter(tpShopCouponAdapter);
    }

    private class TPShopCouponAdapter extends BaseAdapter<TPShopCard> {

        /**
         * Keeps at most one fraction digit and drops a trailing zero, so 10.0 prints "10" and 12.5
         * prints "12.5".
         */
        private DecimalFormat df = new DecimalFormat("#.#");
        private int colorLeft;
        private int colorRight;
        public TPShopCouponAdapter(Context context, int layoutId, List<TPShopCard> datas) {
            super(context, layoutId, datas);
            // Colors are resolved once here so each bound row reuses them instead of looking them
            // up again.
            colorLeft = ContextCompat.getColor(context, R.color.black1);
            colorRight = ContextCompat.getColor(context, R.color.yellow4);
        }

        @Override
        protected void convert(BaseViewHolder holder, final TPShopCard tpShopCard, int position) {
            ImageView iv_left = (ImageView) holder.getView(R.id.iv_settingview_left);
            ImageView iv_more = (ImageView) holder.getView(R.id.iv_settingview_arrow);
            TextView tv_left = (TextView) holder.getView(R.id.tv_settingview_left);
            TextView tv_right = (TextView) holder.getView(R.id.tv_settingview_right);

            // Rows are recycled, so every property is set on each bind rather than relying on
            // earlier state.
            iv_left.setVisibility(View.GONE);
            iv_more.setVisibility(View.GONE);

            // A denomination of 10 gives "￥10现金券".
            tv_left.setText("￥" + df.format(tpShopCard.getDenomination()) + "现金券");
            tv_left.setTextColor(colorLeft);
            // The single-argument setTextSize takes scaled pixels (sp).
            tv_left.setTextSize(16);

            // A count of 3 gives "剩余3张".
            tv_right.setText("剩余" + tpShopCard.getNumber() + "张");
            tv_right.setTextColor(colorRight);
            tv_right.setTextSize(16);
        }
    }
}
