/*
 * Shows the user's coupons and, when opened with a coupon id, lets the user pick one to return.
 * onCreate chooses the mode from the "throwCouponId" extra, sets up the list and starts the first
 * load. getData fetches through GoodsApi, sorts the list and, in picking mode, marks coupons whose
 * start day is still ahead as state 3. It then hands the stored list to the adapter on the main
 * thread. Pull-to-refresh reuses getData, guarded by isRequesting; a row tap returns the chosen
 * coupon, and the title's right button returns without one.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.coupon.Coupon;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.GoodsApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CouponActivity extends BaseActivity {

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_coupon)
    RecyclerView rv_coupon;

    private CouponAdapter couponAdapter;
    /**
     * Prints at most one decimal and drops a trailing zero; it is used for the discount label.
     */
    private DecimalFormat df = new DecimalFormat("#.#");
    private List<Coupon> coupons;
    /**
     * Filter sent with the coupon request. It is null when browsing and 0 (the unused state in the
     * adapter's legend) when picking.
     */
    private Integer state;
    private int dp12;
    /**
     * A value of -1 means plain browsing. Any value of 0 or more switches to picking mode and is
     * the id of the coupon already chosen, which gets the check mark.
     */
    private Long throwCouponId = -1l;
    /**
     * True from the start of getData until onNext or onError, so a pull-to-refresh during a load
     * starts no second request.
     */
    private boolean isRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        // An absent extra yields -1, which keeps browsing mode with the default title.
        throwCouponId = getIntent().getLongExtra("throwCouponId", -1l);
        if (throwCouponId >= 0l) {
            state = 0;
            titleBar.setTitle("选择优惠券");
            titleBar.setTitleRight("暂不使用");
        }

        dp12 = AppUtil.dp2px(this, 12);

        swipeRefreshLayout.setColorSchemeResources(R.color.yellow1);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        initCouponAdapter();

        getData(true);
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        // Ends with an OK result that carries no coupon extra.
        setResult(RESULT_OK);
        finish();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!isRequesting) {
                getData(false);
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    private void initCouponAdapter() {
        couponAdapter = new CouponAdapter(this, R.layout.adapter_coupon_list, null);
        rv_coupon.setLayoutManager(new LinearLayoutManager(this));
        rv_coupon.addItemDecoration(new SameSpacesItemDecoration(dp12));
        rv_coupon.setHasFixedSize(true);
        rv_coupon.setAdapter(couponAdapter);

        new RecyclerViewClickListener(this, rv_coupon).setOnItemClickListener(onItemClickListener);
    }

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {

            // Only picking mode reacts to taps, and coupons in state 3 can't be chosen. In
            // browsing mode a tap does nothing.
            if (throwCouponId >= 0l && couponAdapter.getItem(position).getState() != 3) {

                if (throwCouponId.longValue() == couponAdapter.getItem(position).getID().longValue()) {
                    finish();
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The coupon goes back under "coupon" as a Parcelable. The cast fails unless
                // Coupon implements Parcelable.
                bundle.putParcelable("coupon", (Parcelable) couponAdapter.getItem(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    private void getData(final boolean isFirst) {
        isRequesting = true;
        if (isFirst)
            loadingLayout.showLoading();
        subscription = RxService.createApi(GoodsApi.class)
                .getCoupons(state)
                .compose(TransformUtils.<List<Coupon>>all_io())
                .doOnNext(new Action1<List<Coupon>>() {
                    @Override
                    public void call(final List<Coupon> coupons) {
                        // The list is stored in the field here, before the switch to the main
                        // thread. onNext later reads this field rather than its own argument.
                        CouponActivity.this.coupons = coupons;
                        if (CouponActivity.this.coupons != null)
                            Collections.sort(CouponActivity.this.coupons);

                        // coupons whose validity period hasn't started yet are marked as not usable
                        if (CouponActivity.this.coupons != null
                                && throwCouponId >= 0l) {
                            // %tF prints the date as year-month-day with dashes. Removing the
                            // dashes gives an eight-digit yyyyMMdd number, and such numbers sort
                            // in the same order as the dates they stand for.
                            int timeToday = Integer.parseInt(String.format("%tF", Calendar.getInstance().getTime()).replaceAll("-", ""));

                            for (Coupon coupon : CouponActivity.this.coupons) {
                                try {
                                    // Takes the part before the first space of the start date and
                                    // turns it into the same yyyyMMdd form. A start later than
                                    // today sets state 3, and a date that fails to parse is
                                    // skipped and keeps its state.
                                    int timeStart = Integer.parseInt(coupon.getExpiryStartDate().split(" ")[0].replaceAll("-", ""));
                                    if (timeStart > timeToday) {
                                        coupon.setState(3);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Coupon>>() {
                    @Override
                    public void onError(Throwable e) {
                        // On a refresh, an error only shows a toast and the old list stays. On the
                        // first load, the empty view replaces the spinner.
                        ToastUtils.showShort(e.getMessage());
                        isRequesting = false;
                        if (isFirst)
                            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, null, null);
                    }

                    @Override
                    public void onNext(List<Coupon> coupons) {
                        isRequesting = false;
                        if (CouponActivity.this.coupons != null && CouponActivity.this.coupons.size() != 0) {
                            couponAdapter.setDatas(CouponActivity.this.coupons);
                            loadingLayout.showContent();
                        } else {
                            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, null, null);
                        }
                    }
                });
    }

    private class CouponAdapter extends BaseAdapter<Coupon> {

        private int itemWidth;
        private int dp80;

        public CouponAdapter(Context context, int layoutId, List<Coupon> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, Coupon item, int position) {
            SimpleDraweeView sdv_bg = holder.getView(R.id.sdv_coupon_bg);
            SimpleDraweeView sdv_status = holder.getView(R.id.sdv_coupon_status);
            SimpleDraweeView sdv_select = holder.getView(R.id.sdv_coupon_select);
            TextView tv_name = holder.getView(R.id.tv_coupon_name);
            TextView tv_usedate = holder.getView(R.id.tv_coupon_usedate);
            TextView tv_notused = holder.getView(R.id.tv_coupon_notused);

            //状态：0:未使用；1：已使用；2：已过期；3:暂不可用
            int bgRes = R.mipmap.bg_couponmax1_n;
            int statusRes = R.color.transparent;
            // Only expired coupons (state 2) get the expired background and a white name. The
            // status stamp marks expired or used coupons, and every other state gets a transparent
            // stamp.
            if (item.getState() == 2) {
                bgRes = R.mipmap.bg_couponpastmax_n;
            }
            if (item.getState() == 2) {
                statusRes = R.mipmap.pic_outtime_n;
            } else if (item.getState() == 1) {
                statusRes = R.mipmap.pic_uesed_n;
            }
            sdv_bg.getHierarchy().setPlaceholderImage(bgRes);
            sdv_status.getHierarchy().setPlaceholderImage(statusRes);
            tv_name.setTextColor(ContextCompat.getColor(mContext, item.getState() == 2 ? R.color.white : R.color.black_50));
            // The discount is divided by ten. For example, 85 becomes 8.5 and prints as "8.5折券",
            // while 80 becomes 8.0 and prints as "8折券".
            float discount = item.getDiscount() / 10f;
            tv_name.setText(df.format(discount) + "折券");
            if (item.getState() == 0 || item.getState() == 3) {
                // Usable and not-yet-valid coupons show their validity range. Each end is the part
                // before the first space of the date, with its dashes turned into slashes.
                tv_usedate.setText(item.getExpiryStartDate().split(" ")[0].replaceAll("-", "/") + "-" + item.getExpiryEndDate().split(" ")[0].replaceAll("-", "/"));
                tv_usedate.setVisibility(View.VISIBLE);
            } else {
                tv_usedate.setVisibility(View.GONE);
            }

            // The check mark shows only in picking mode, on the coupon whose id equals
            // throwCouponId.
            if (throwCouponId >= 0l && throwCouponId.longValue() == item.getID().longValue()) {
                sdv_select.setVisibility(View.VISIBLE);
            } else {
                sdv_select.setVisibility(View.GONE);
            }

            // Not-yet-valid coupons are drawn at half opacity with a label. The else branch resets
            // the opacity and hides the label because row views are reused for other coupons.
            if (item.getState() == 3) {
                holder.itemView.setAlpha(0.5f);
                tv_notused.setText("暂不可用");
                tv_notused.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setAlpha(1f);
                tv_notused.setVisibility(View.GONE);
            }
        }
    }
}
