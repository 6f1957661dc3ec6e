/*
 * Shows the user's orders as a paged list. onCreate sets up the RecyclerView and requests the
 * first page. Pull-to-refresh starts again from page 1, and stopping a scroll at the last row
 * requests the next page. getOrderList and updateData share pageIndex, isFirst, isOver and
 * isRequesting, and isRequesting blocks a new request until the current one succeeds or fails.
 * Each row opens OrderDetailActivity with its Order.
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
import com.gardetro.taopingbao.bean.order.Order;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.OrderApi;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;
import java.util.List;

import rx.Subscriber;

public class OrderListActivity extends BaseActivity {

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_order_list)
    RecyclerView rv_order;

    private OrderAdapter orderAdapter;
    /**
     * Stays true only for the initial load, and while true the loading and empty states go through
     * loadingLayout rather than toasts. A refresh or a scroll load clears it, and nothing sets it
     * back.
     */
    private boolean isFirst = true;
    /**
     * isOver is set once a page comes back short or empty, and it stops scroll loads. isRequesting
     * is set when a request starts and cleared in onNext or onError.
     */
    private boolean isOver = false, isRequesting;
    /**
     * pageIndex is the next page to ask for, starting at 1, and it only advances after a non-empty
     * page arrives.
     */
    private int pageIndex = 1, pageSize = 15;
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        screenWidth = AppUtil.getScreenWidth(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.yellow1);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        initOrderAdapter();
        getOrderList();
    }

    private void initOrderAdapter() {
        orderAdapter = new OrderAdapter(this, R.layout.adapter_order_list, null);
        rv_order.setLayoutManager(new LinearLayoutManager(this));
        rv_order.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(this, 12)));
        rv_order.setHasFixedSize(true);
        rv_order.setAdapter(orderAdapter);
        rv_order.addOnScrollListener(onScrollListener);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh during an in-flight request is ignored, so paging state is never reset
            // under a running request.
            if(!isRequesting) {
                pageIndex = 1;
                isFirst = false;
                isOver = false;
                getOrderList();
            }
            // The spinner is hidden at once, not when data arrives, because results are shown
            // through the adapter instead.
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Applies one page of results to the list and to the paging state; it is called only from
     * onNext.
     */
    private void updateData(List<Order> userOrderList) {
        // An empty page shows the empty picture on the first load and a "no more data" toast on
        // later pages. An empty result from a refresh (pageIndex 1, isFirst false) keeps the
        // current rows and shows nothing.
        if (userOrderList == null || userOrderList.size() == 0) {
            isOver = true;
            if (isFirst) {
                loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, null, null);
            } else if (pageIndex > 1) {
                ToastUtils.showShort("没有更多数据");
            }
        } else {
            // With pageSize 15, a full page of 15 leaves isOver false, while a page of 7 sets it
            // so that scrolling stops asking.
            if (userOrderList.size() < pageSize) {
                isOver = true;
            }
            // Page 1 replaces the rows, which is what a refresh relies on, and any later page is
            // appended.
            if (pageIndex == 1) {
                orderAdapter.setDatas(userOrderList);
                loadingLayout.showContent();
            } else {
                orderAdapter.addDatas(userOrderList);
            }
            pageIndex++;
        }
    }

    /**
     * Requests page pageIndex and hands the result to updateData on the scheduler that
     * TransformUtils sets up.
     */
    private void getOrderList() {
        isRequesting = true;
        if (isFirst) {
            loadingLayout.showLoading();
        }
        RxService.createApi(OrderApi.class).getOrderList(pageIndex, pageSize)
                .compose(TransformUtils.<List<Order>>defaultSchedulers())
                .subscribe(new Subscriber<List<Order>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequesting = false;
                        // Only the first load falls back to the empty picture. A later failure
                        // keeps the rows already shown and only toasts the error message.
                        if (isFirst) {
                            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, null, null);
                        }
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(List<Order> orderList) {
                        isRequesting = false;
                        updateData(orderList);
                    }
                });
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 获得当前屏幕显示的最后一个item的position
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            // 滚动停止且已到底部时加载下一页
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == orderAdapter.getItemCount() && !isRequesting) {
                if (!isOver) {
                    Log.d("lwl", "onScrollListener");
                    isFirst = false;
                    getOrderList();
                } else {
                    // Once isOver is set, reaching the bottom only shows the toast and makes no
                    // request.
                    ToastUtils.showShort("没有更多数据");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isSlidingToLast = dy > 0;
        }
    };

    /*************************************************************
     * Adapter
     *************************************************************/
    private class OrderAdapter extends BaseAdapter<Order> {
        /**
         * 48dp in pixels, used as the requested width and height of each thumbnail.
         */
        private int dp48;
        private String today;

        public OrderAdapter(Context context, int layoutId, List<Order> dataList) {
            super(context, layoutId, dataList);
            dp48 = AppUtil.dp2px(context, 48);
            Calendar cal = Calendar.getInstance();
            today = String.format("%tF", cal.getTimeInMillis()).replaceAll("-", "");
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final Order order, int position) {
            MaterialRippleLayout mrl_item = viewHolder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView
                    sdv = viewHolder.getView(R.id.sdv_bdmap_goods);
            TextView tv_name = viewHolder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_dnum = viewHolder.getView(R.id.tv_bdmap_goods_dnum);
            TextView tv_price = viewHolder.getView(R.id.tv_bdmap_goods_price);
            TextView tv_distance = viewHolder.getView(R.id.tv_bdmap_goods_distance);
            TextView tv_orderno = viewHolder.getView(R.id.tv_order_list_orderno);
            TextView tv_status = viewHolder.getView(R.id.tv_order_list_status);
            tv_distance.setVisibility(View.GONE);
            if (order.getOrderNO() != null) {
                tv_orderno.setText("订单编号:" + order.getOrderNO());
            } else {
                tv_orderno.setText("");
            }
            if (order.getState() != null) {
                // The state selects matching entries from stateColors and stateStrs modulo 5, so
                // state 7 uses index 2. A null state hides the label.
                tv_status.setTextColor(stateColors[order.getState() % 5]);
                tv_status.setText(stateStrs[order.getState() % 5]);
                tv_status.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.GONE);
            }
            // A null image URL is parsed as an empty string, so the controller is still replaced
            // rather than keeping the recycled row's image.
            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(
                    order.getProgrammeImgUrl() != null ? order.getProgrammeImgUrl() : ""),
                    sdv.getController(),
                    dp48, dp48));
            tv_name.setMaxWidth(screenWidth);
            try {
                // Keeps only the date before the first space and swaps '-' for '/', so "yyyy-MM-dd
                // HH:mm:ss" shows as "yyyy/MM/dd". A null or unsplittable date clears the text.
                String[] ss = order.getStartDate().split(" ");
                String[] ss1 = order.getEndDate().split(" ");
                tv_name.setText("播放日期:" + ss[0].replaceAll("-", "/") + "-" + ss1[0].replaceAll("-", "/"));
            } catch (Exception e) {
                tv_name.setText("");
            }
            // The price view is reused to show an image count, and only when the count is above
            // one.
            if (order.getImgCount() != null && order.getImgCount() > 1) {
                tv_price.setText("共" + order.getImgCount() + "张");
                tv_price.setVisibility(View.VISIBLE);
            } else {
                tv_price.setVisibility(View.GONE);
            }

            mrl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The Order is passed whole as a Parcelable under the key "order".
                    bundle.putParcelable("order", order);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        /**
         * Parallel arrays indexed by state % 5, so both must keep five entries in the same order.
         */
        private int[] stateColors = {0xFF1F2933, 0xFFF0B800, 0xFF737980, 0xFF737980, 0xFF1F2933};
        private String[] stateStrs = {"审核中", "播放中", "已结算", "已拒绝", "待播放"};
    }
}
