/*
 * Shows the user's paged TaoMoney records in a RecyclerView, with pull-to-refresh, loading more at
 * the bottom and a link to RechargeActivity. getTaoMoney requests page pageIndex of pageSize rows
 * and passes the list to updateData, which replaces or appends rows and advances pageIndex. The
 * scroll listener, the refresh listener and the recharge result share the flags isRequesting,
 * isOver and isFirst. These allow one request at a time, stop paging after a short page, and keep
 * the full-screen loading and empty states to the first load. A successful recharge is reported
 * back to the caller on back press.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.money.TaoMoney;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:我的淘币
 */
public class MyMoneyActivity extends BaseActivity {
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_money)
    RecyclerView rv_money;

    private boolean isRequesting;//是否正在请求数据
    private boolean isOver =false;//是否到最后一页
    /**
     * pageIndex is the next page to request, starting at 1. It only advances after a non-empty
     * response, so a failed request leaves it on the same page.
     */
    private int pageIndex = 1, pageSize = 15;

    /**
     * Set once a recharge returns RESULT_OK, so that onBackPressed can pass RESULT_OK on to the
     * caller.
     */
    private boolean paysuccess;
    private MoneyAdapter moneyAdapter;
    private List<TaoMoney> taoMoneys;
    private boolean isFirst;//区分是第一次加载还是刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        swipeRefreshLayout.setColorSchemeResources(R.color.yellow1);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        rv_money.addOnScrollListener(onScrollListener);
        // The adapter and its list must exist before getTaoMoney runs, because updateData writes
        // into the adapter.
        initMoneyAdapter();
        // A true isFirst makes this first request use the full-screen loading view and its empty
        // picture.
        this.isFirst = true;
        this.paysuccess = false;
        getTaoMoney();

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTextRightColor(0xff2db312);
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        // Started for a result, so that onActivityResult can reload the list after a successful
        // recharge.
        startActivityForResult(new Intent(this, RechargeActivity.class), CODE_INTENT_REQUEST_RECHARGE);
    }

    /**
     * 初始化适配器
     */
    private void initMoneyAdapter() {
        taoMoneys = new ArrayList<>();
        moneyAdapter = new MoneyAdapter(this, R.layout.adapter_settingview, taoMoneys);
        rv_money.setLayoutManager(new LinearLayoutManager(this));
        rv_money.setHasFixedSize(true);
        rv_money.setAdapter(moneyAdapter);
    }

    private void updateData(List<TaoMoney> tms) {
        //返回的集合没有数据
        if (tms == null || tms.size() == 0) {
            isOver = true;
            if (isFirst) {
                loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, null, null);
            } else {
                if (pageIndex > 1) {
                    ToastUtils.showShort("没有更多数据");
                }
            }
            return;
        }
        // A short page is the last one: with pageSize 15, a response of 9 rows is still shown but
        // sets isOver, so scrolling asks for no more.
        if (tms.size() < pageSize) {
            isOver = true;
        }
        //刷新第一页
        if (pageIndex == 1) {
            // Page 1 replaces every row, so a refresh drops old records, while later pages are
            // appended.
            moneyAdapter.setDatas(tms);
            if (isFirst) {
                loadingLayout.showContent();
            }
        } else {
            moneyAdapter.addDatas(tms);
        }
        // Only a non-empty page moves pageIndex on; for example, after 15 rows of page 1 the next
        // scroll asks for page 2.
        pageIndex++;

    }

    /**
     * 获取淘币记录
     */
    private void getTaoMoney() {
        // Set before the call so the listeners start no second request; each callback clears it
        // again.
        isRequesting = true;
        if (isFirst) {
            loadingLayout.showLoading();
        }
        // Asks for the current pageIndex and pageSize; the emitted list goes to updateData.
        subscription = RxService.createApi(UserApi.class).getTaoMoney(pageIndex, pageSize).compose(TransformUtils.<List<TaoMoney>>defaultSchedulers())
                .subscribe(new BaseSubscriber<List<TaoMoney>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The error message is toasted. On a first load the spinner gives way to
                        // the content view so it does not stay up.
                        ToastUtils.showShort(e.getMessage());
                        if (isFirst) {
                            loadingLayout.showContent();
                        }
                        isRequesting = false;
                    }

                    @Override
                    public void onNext(List<TaoMoney> tms) {
                        // Cleared only after updateData, so pageIndex and isOver are settled
                        // before another load can start.
                        updateData(tms);
                        isRequesting = false;
                    }
                });

    }

    /**
     * Request code used to recognise the return from RechargeActivity in onActivityResult.
     */
    private int CODE_INTENT_REQUEST_RECHARGE = 105;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_INTENT_REQUEST_RECHARGE && resultCode == RESULT_OK) {
            paysuccess = true;
            // If a load is already running, the reload is skipped, though paysuccess is still
            // recorded.
            if (!isRequesting) {
                // Reset as for a refresh: start from page 1 with paging open and without the
                // full-screen loading state.
                pageIndex = 1;
                isOver = false;
                isFirst = false;
                getTaoMoney();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (paysuccess) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * 滚动监听
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个可见的itemPosition
                int lastItemPosition = manager.findLastVisibleItemPosition();
                // 判断是否滚动到底部
                if (lastItemPosition + 1 == moneyAdapter.getItemCount() && !isRequesting && !isOver) {
                    Log.d("lwl", "onScrollListener");
                    // A false isFirst keeps later pages from showing the full-screen loading or
                    // empty state.
                    isFirst = false;
                    getTaoMoney();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //dy>0 向下滑动
            isSlidingToLast = dy > 0;
        }
    };

    /**
     * 添加刷新监听
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!isRequesting) {
                // A refresh restarts paging from page 1. updateData will then replace the rows
                // rather than append, and the pages after it can be loaded again.
                pageIndex = 1;
                isOver = false;
                isFirst = false;
                getTaoMoney();
            }
            // The pull spinner is hidden at once, whether or not a request started; it does not
            // follow the request.
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * 淘币记录适配器
     */
    private class MoneyAdapter extends BaseAdapter<TaoMoney> {

        public MoneyAdapter(Context context, int layoutId, List<TaoMoney> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, TaoMoney taoMoney, int position) {
            ImageView iv_left = holder.getView(R.id.iv_settingview_left);
            ImageView iv_arrow = holder.getView(R.id.iv_settingview_arrow);
            TextView tv_left = holder.getView(R.id.tv_settingview_left);
            TextView tv_left2 = holder.getView(R.id.tv_settingview_left2);
            TextView tv_right = holder.getView(R.id.tv_settingview_right);
            iv_left.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);
            tv_left2.setVisibility(View.VISIBLE);
            tv_left.setTextColor(0xff737980);
            tv_left.setTextSize(16);
            tv_left2.setTextColor(0xffb8c2cc);
            tv_left2.setTextSize(12);
            tv_right.setTextSize(16);
            // With a null type only the styling is applied, so the texts keep whatever the
            // recycled view held. Types 0 to 6 choose the label and amount color, and any other
            // type sets the date and amount but no label.
            if (taoMoney.getType() != null) {
                tv_left2.setText(taoMoney.getCreatedDtm());
                tv_right.setText(String.format("%.2f", taoMoney.getMoney()));
                if (taoMoney.getType() == 0) {
                    tv_left.setText("投放结算");
                    tv_right.setTextColor(0xffff4d4d);
                } else if (taoMoney.getType() == 1) {
                    tv_left.setText("淘币充值");
                    tv_right.setTextColor(0xffffc619);
                } else if (taoMoney.getType() == 2) {
                    tv_left.setText("退款记录");
                    tv_right.setTextColor(0xff737980);
                } else if (taoMoney.getType() == 3) {
                    tv_left.setText("充值赠送");
                    tv_right.setTextColor(0xffffc619);
                } else if (taoMoney.getType() == 4) {
                    tv_left.setText("其它赠送");
                    tv_right.setTextColor(0xff737980);
                }else if (taoMoney.getType() == 5) {
                    tv_left.setText("支付宝投放支付");
                    tv_right.setTextColor(0xff737980);
                }else if (taoMoney.getType() == 6) {
                    tv_left.setText("微信投放支付");
                    tv_right.setTextColor(0xff737980);
                }
            }
        }
    }
}
