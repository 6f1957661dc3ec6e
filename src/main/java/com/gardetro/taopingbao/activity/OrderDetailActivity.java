/*
 * Shows one order: a cover image, a state label, play dates, the total price and a list of the
 * ordered goods, plus a contract view built from them. onCreate reads an order id or a parcelled
 * Order from the intent and fills the header at once when an Order came with it. It then fetches
 * the full OrderDetail by id. The response redraws the header through the same initOrderView,
 * feeds the goods adapter and sums device counts into deviceNum. It also shows the title-bar right
 * button only for states below 3, and that button's handler builds a Contract from orderDetail,
 * deviceNum and the adapter's row count.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.order.Order;
import com.gardetro.taopingbao.bean.order.OrderDetail;
import com.gardetro.taopingbao.bean.order.OrderGoods;
import com.gardetro.taopingbao.bean.statistics.Contract;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.OrderApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderDetailActivity extends BaseActivity {


    @Bind(R.id.sdv_order_detail)
    SimpleDraweeView sdv_img;
    @Bind(R.id.tv_order_detail_imgcount)
    TextView tv_imgcount;
    @Bind(R.id.tv_order_detail_date)
    TextView tv_date;
    @Bind(R.id.tv_order_detail_review)
    TextView tv_review;
    @Bind(R.id.tv_order_detail_refuse)
    TextView tv_refuse;
    @Bind(R.id.tv_order_detail_price)
    TextView tv_totalPrice;
    @Bind(R.id.rv_order_detail)
    RecyclerView rv_detail;

    /**
     * Null when the caller sent only an id.
     */
    private Order order;
    /**
     * Sent to the detail request. It is -1 when the intent carried neither extra.
     */
    private Long orderId;
    /**
     * Set only by a detail response. Both the image preview and the contract handler read it.
     */
    private OrderDetail orderDetail;

    /**
     * The cover image is decoded at full screen width by 280 dp.
     */
    private int screenWidth;
    private int dp280;

    //审核状态颜色
    private int[] stateColors = {0xff1f2933, 0xfff0b800, 0xff737980, 0xff737980, 0xff1f2933};
    //审核状态字符串
    private String[] stateStrs = {"审核中", "播放中", "已结算", "已拒绝", "待播放"};

    /**
     * sdf1 parses the server's date-time strings, and sdf2 turns them into the contract's date
     * text.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderId = getIntent().getLongExtra("orderId", -1);
        // A parcelled Order wins over the orderId extra, because its ID replaces the value read
        // just above.
        order = getIntent().getParcelableExtra("order");
        if (order != null) {
            orderId = order.getID();
        }
        screenWidth = AppUtil.getScreenWidth(this);
        dp280 = AppUtil.dp2px(this, 280);
        // The fetched detail redraws this same header later. Without a parcelled Order, the header
        // stays unset until the response arrives.
        if (order != null) {
            initOrderView(order);
        }
        initDetailAdapter();

        getDetail();

    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTextRightColor(ContextCompat.getColor(this, R.color.yellow4));
        titleBar.setTitleRight("查看合同");
        // The button is revealed in onNext right after orderDetail is assigned, so the contract
        // handler below never sees a null orderDetail.
        titleBar.setRightVisibility(View.GONE);
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        Contract contract = new Contract();
        contract.setUsername(UserSP.getInstance().showName());
        // Goods count is the number of rows the adapter currently holds.
        contract.setGoodsNum(detailAdapter.getItemCount());
        contract.setDeviceNum(deviceNum);
        contract.setTotalMoney(orderDetail.getTotalMoney());
        contract.setCreateDate(orderDetail.getCreatedDtm());
        try {
            // If any of these parses fails, the remaining fields in this block stay unset. The raw
            // created time from above is kept, and the contract screen still opens.
            String playdate = sdf2.format(sdf1.parse(orderDetail.getStartDate()))
                    + "至" + sdf2.format(sdf1.parse(orderDetail.getEndDate()));
            contract.setPlayDate(playdate);
            contract.setCreateDate(sdf2.format(sdf1.parse(orderDetail.getCreatedDtm())));
            // Inclusive day count. A start and an end three days apart at the same time of day
            // give 3 whole days of milliseconds, plus 1, so 4.
            int days = (int) ((sdf1.parse(orderDetail.getEndDate()).getTime()
                    - sdf1.parse(orderDetail.getStartDate()).getTime()) / (1000 * 60 * 60 * 24)) + 1;
            contract.setDays(days);
        } catch (Exception e) {
        }

        Intent intent = new Intent(this, AgreementDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("contract", contract);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initOrderView(Order order) {
        titleBar.setTitleBottom(order.getOrderNO());

        // An empty string replaces a null cover URL, so Uri.parse always gets a string.
        String url = "";
        if (order.getProgrammeImgUrl() != null) {
            url = order.getProgrammeImgUrl();
        }
        sdv_img.setController(FrescoConfig.getDraweeController(Uri.parse(url), sdv_img.getController(), screenWidth, dp280));
        // The image count shows only for more than one image. For a single image or a null count
        // it is hidden.
        if (order.getImgCount() != null && order.getImgCount() > 1) {
            tv_imgcount.setText(order.getImgCount() + "张");
            tv_imgcount.setVisibility(View.VISIBLE);
        } else {
            tv_imgcount.setVisibility(View.GONE);
        }
        try {
            // The date part is taken before the space, and its dashes become slashes, so
            // yyyy-MM-dd HH:mm:ss shows as yyyy/MM/dd. A null date or an odd format leaves tv_date
            // unchanged.
            String[] ds1 = order.getStartDate().split(" ");
            String[] ds2 = order.getEndDate().split(" ");
            tv_date.setText("播放日期:" + ds1[0].replaceAll("-", "/") + "-"
                    + ds2[0].replaceAll("-", "/"));
        } catch (Exception e) {
        }

        // The total is rounded to two decimals, for example 12.5 becomes 12.50.
        tv_totalPrice.setText("合计:￥" + String.format("%.2f", order.getTotalMoney()));

        if (order.getState() != null) {
            // Taking the state modulo 5 keeps the index inside the five-entry arrays, so state 6
            // shows the same label and color as state 1.
            tv_review.setTextColor(stateColors[order.getState() % 5]);
            tv_review.setText(stateStrs[order.getState() % 5]);
            tv_review.setVisibility(View.VISIBLE);
        } else {
            tv_review.setVisibility(View.GONE);
        }

        // The refusal reason is handled only for state 3. For other states tv_refuse keeps
        // whatever visibility it already has.
        if (order.getState() != null && order.getState() == 3) {
            if (TextUtils.isEmpty(order.getRemark())) {
                tv_refuse.setVisibility(View.GONE);
            } else {
                tv_refuse.setText("拒绝原因：" + order.getRemark());
                tv_refuse.setVisibility(View.VISIBLE);
            }
        }
        // The anonymous listener below needs an effectively final copy of url.
        final String imgUrl = url;
        sdv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, PicturePreviewActivity.class);
                // The preview prefers the detail's full image list. Before the detail arrives, or
                // when that list is empty, it shows only the cover URL.
                if (orderDetail != null && orderDetail.getImgList() != null && orderDetail.getImgList().size() > 0) {
                    intent.putStringArrayListExtra("imgs", orderDetail.getImgList());
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(imgUrl);
                    intent.putStringArrayListExtra("imgs", imgs);
                }
                startActivity(intent);
            }
        });
    }


    private int deviceNum;
    private DetailAdapter detailAdapter;

    private void initDetailAdapter() {
        // The adapter starts with no rows. The detail response supplies them through setDatas.
        detailAdapter = new DetailAdapter(this, R.layout.adapter_bdmap_goods, null);
        rv_detail.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by 6 dp spacing.
        rv_detail.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(this, 6), true));
        rv_detail.setHasFixedSize(true);
        rv_detail.setAdapter(detailAdapter);
    }

    /**
     * Requests the detail for orderId and keeps the subscription in the inherited field.
     */
    private void getDetail() {
        subscription = RxService.
                createApi(OrderApi.class)
                .getOrderDetail(orderId)
                .compose(TransformUtils.all_io())
                .doOnNext(new Action1<OrderDetail>() {
                    @Override
                    public void call(OrderDetail orderDetail) {
                        // This runs before observeOn moves results to the main thread. It adds the
                        // device counts of every goods row and skips nulls, so counts 2, null and
                        // 3 add 5 to deviceNum.
                        if (orderDetail != null && orderDetail.getGoodsList() != null) {
                            for (OrderGoods orderGoods : orderDetail.getGoodsList()) {
                                if (orderGoods.getDeviceCount() != null) {
                                    deviceNum = deviceNum + orderGoods.getDeviceCount().intValue();
                                }
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OrderDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows its message as a toast, so the header keeps
                        // whatever the intent supplied.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderDetail detail) {
                        orderDetail = detail;
                        if (orderDetail != null) {
                            // The contract button appears only for states 0 to 2. A null state
                            // keeps it hidden.
                            if (orderDetail.getState() != null && orderDetail.getState() < 3) {
                                titleBar.setRightVisibility(View.VISIBLE);
                            }
                            // An OrderDetail is accepted here as an Order, so the detail response
                            // overwrites the header drawn from the intent.
                            initOrderView(orderDetail);
                            detailAdapter.setDatas(orderDetail.getGoodsList());
                        }
                    }
                });

    }


    /**
     * Binds each OrderGoods to one row of a layout shared with another screen, so convert resets
     * the parts that do not apply here.
     */
    private class DetailAdapter extends BaseAdapter<OrderGoods> {
        private int dp48;

        public DetailAdapter(Context context, int layoutId, List<OrderGoods> datas) {
            super(context, layoutId, datas);
            // Each goods thumbnail is decoded at 48 by 48 dp.
            dp48 = AppUtil.dp2px(context, 48);
        }

        @Override
        protected void convert(BaseViewHolder holder, final OrderGoods orderGoods, int position) {
            MaterialRippleLayout mrl_item = holder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView sdv = holder.getView(R.id.sdv_bdmap_goods);
            TextView tv_name = holder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_dnum = holder.getView(R.id.tv_bdmap_goods_dnum);
            TextView tv_price = holder.getView(R.id.tv_bdmap_goods_price);
            ViewFlipper vf = holder.getView(R.id.vf_bdmap_goods);
            // This screen hides the row's flipper and forces a fixed background color.
            vf.setVisibility(View.GONE);
            mrl_item.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white1));
            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(orderGoods.getFirstCoverImg()), sdv.getController(), dp48, dp48));
            tv_name.setText(orderGoods.getGoodsName());
            // The device count shows only when it is above one, and is hidden otherwise.
            if (orderGoods.getDeviceCount() != null
                    && orderGoods.getDeviceCount() > 1) {
                tv_dnum.setText(String.valueOf(orderGoods.getDeviceCount()));
                tv_dnum.setVisibility(View.VISIBLE);
            } else {
                tv_dnum.setVisibility(View.GONE);
            }
            tv_price.setTextColor(ContextCompat.getColor(mContext, R.color.titleBarRightTextColor));
            // The unit price is formatted to two decimals, followed by a fixed unit suffix.
            tv_price.setText("￥" + String.format("%.2f", orderGoods.getPrice()) + "元/(台/天)");
            // A point row opens what this order throws on that point.
            mrl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, ThrowDetailActivity.class);
                    // Passes the nested goods object of this row, not the OrderGoods wrapper.
                    intent.putExtra("goods", orderGoods.getGoods());
                    startActivity(intent);
                }
            });
        }
    }

}
