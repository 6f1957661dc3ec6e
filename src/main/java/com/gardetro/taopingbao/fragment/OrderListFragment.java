/*
 * Shows the user's orders as a paged list. The first page loads when the activity is created,
 * pull-to-refresh restarts from page 1, and scrolling to the last item asks for the next page.
 * getOrderList and updateData share pageIndex, isRequesting, isOver and isFirst: the request sets
 * isRequesting, the response clears it and passes the page to updateData, which replaces or
 * appends rows and advances pageIndex. Tapping a row opens the order detail screen with that
 * order.
 */
package com.gardetro.taopingbao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.OrderDetailActivity;
import com.gardetro.taopingbao.bean.order.Order;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.OrderApi;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class OrderListFragment extends com.gardetro.mylibrary.base.BaseFragment{

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_order_list)
    RecyclerView rv_order;

    private OrderAdapter orderAdapter;

    /**
     * True only for the initial load; refresh and load-more set it false, so later loads skip the
     * full-screen loading and empty states.
     */
    private boolean isFirst = true;
    /**
     * Set while a request is in flight; refresh and load-more do nothing while it is true. Both
     * onNext and onError clear it.
     */
    private boolean isRequesting;
    /**
     * Set once a page returns fewer than pageSize items or none; load-more then only shows a toast
     * until a refresh resets it.
     */
    private boolean isOver = false;
    /**
     * 1-based page to request next; updateData increments it after each non-empty page.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        swipeRefreshLayout.setColorSchemeResources(R.color.yellow1);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // The adapter must exist before the first request, since updateData writes into it.
        initOrderAdapter();
        getOrderList();
    }

    //初始化order adapter
    private void initOrderAdapter(){
        // Starts with null data; rows arrive later through setDatas or addDatas.
        orderAdapter = new OrderAdapter(getContext(),R.layout.adapter_order_list,null);
        rv_order.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_order.addItemDecoration(new SameSpacesItemDecoration(
                AppUtil.dp2px(getContext(),12)));
        rv_order.setHasFixedSize(true);
        rv_order.setAdapter(orderAdapter);
        rv_order.addOnScrollListener(onScrollListener);
    }

    //更新订单列表
    private void updateData(List<Order> dds){
        // An empty page ends the list. The first load with nothing shows the empty picture, a
        // refresh of page 1 with nothing clears the rows, and an empty later page only shows a
        // no-more-data toast.
        if(dds == null || dds.size() == 0){
            isOver = true;
            if(isFirst){
                loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, null, null);
            }else{
                if(pageIndex > 1){
                    ToastUtils.showShort("没有更多数据");
                }else{
                    orderAdapter.setDatas(new ArrayList<Order>());
                }
            }
        }else{
            // With pageSize 15, a page of 9 items marks the list over, while exactly 15 leaves it
            // open, so one more request is needed to find the end.
            if(dds.size() < pageSize){
                isOver = true;
            }
            // Page 1 replaces the rows and switches the loading layout to its content; later pages
            // are appended.
            if(pageIndex == 1){
                orderAdapter.setDatas(dds);
                loadingLayout.showContent();
            }else{
                orderAdapter.addDatas(dds);
            }
            // Advanced only after a non-empty page, so a failed or empty request leaves the same
            // page to be asked for again.
            pageIndex ++;
        }
    }

    //获取订单列表
    private void getOrderList(){
        isRequesting = true;
        // Only the initial load shows the loading state; refresh and load-more show none here.
        if(isFirst){
            loadingLayout.showLoading();
        }

        RxService.createApi(OrderApi.class)
                .getOrderList(pageIndex,pageSize)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Subscriber<List<Order>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag lets the user retry by refreshing or scrolling;
                        // pageIndex is left unchanged.
                        isRequesting = false;
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(List<Order> os) {
                        isRequesting = false;
                        updateData(os);
                    }
                });

    }

    private class OrderAdapter extends BaseAdapter<Order>{

        /**
         * 48dp converted to pixels for this context, computed once per adapter.
         */
        private int dp48;

        public OrderAdapter(Context context, int layoutId,List<Order> datas){
            super(context,layoutId,datas);

            dp48 = AppUtil.dp2px(context,48);
        }

        @Override
        protected void convert(BaseViewHolder holder, final Order order, int position) {
            // Of the views looked up, only the ripple container is given behavior here: a click
            // opens the order detail screen.
            MaterialRippleLayout mrl_item = holder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView sdv_goods = holder.getView(R.id.sdv_bdmap_goods);
            TextView tv_goods_name = holder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_goods_dnum = holder.getView(R.id.tv_bdmap_goods_dnum);
            TextView tv_goods_price = holder.getView(R.id.tv_bdmap_goods_price);
            TextView tv_goods_distance = holder.getView(R.id.tv_bdmap_goods_distance);

            TextView tv_order_no = holder.getView(R.id.tv_order_list_orderno);
            TextView tv_order_status = holder.getView(R.id.tv_order_list_status);

            mrl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The tapped order travels as a Parcelable under the key "order".
                    bundle.putParcelable("order",order);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }
    }

    /*======================================== listener ============================================*/

    //下拉刷新listener
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            // A refresh during a request is ignored, though the spinner is still stopped below.
            if(!isRequesting){
                // Resetting page, isFirst and isOver makes the response go through updateData's
                // page-1 branch and replace the whole list.
                pageIndex = 1;
                isFirst = false;
                isOver = false;
                getOrderList();
            }
            // The spinner is stopped at once, not when the response arrives.
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    //上拉加载更多
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = manager.findLastVisibleItemPosition();

            // Loads more only when scrolling stops with the last item visible: with 15 items the
            // last position is 14, and 14 + 1 equals the item count.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == orderAdapter.getItemCount()) {
                if (!isRequesting){
                    if (!isOver) {
                        Log.d("lwl","onScrollListener");
                        // Marks the load as non-initial, so an empty page gives a toast instead of
                        // the empty picture.
                        isFirst = false;
                        getOrderList();
                    }else{
                        ToastUtils.showShort("没有更多数据");
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //dy>0：手指向上滑动  dy<0：手指向下滑动
            isSlidingToLast = dy > 0;
        }


    };
}
