/*
 * Shows one order's goods summary, its total, and the list of materials placed under it. onCreate
 * takes the goods from the "goods" intent extra and fills the header and pay bar from it. It then
 * creates an empty adapter and calls getThrowDetail, which fetches ThrowDetail records from
 * GoodsApi, merges their materials into the first record, and pushes them to the list.
 * Swipe-to-refresh and GoodsRxbus events with status 2 fetch again without the loading overlay.
 * The goods object is shared mutable state: fetches and events update its picture count and order
 * number, and it is passed on to SelectThrowContentActivity and GoodsDetailActivity.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.goods.GoodsRxbus;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.goods.goodsnew.ThrowDetail;
import com.gardetro.taopingbao.bean.goods.goodsnew.ThrowMaterial;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.GoodsApi;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ThrowDetailActivity extends BaseActivity {

    /**
     * Filled by the generated ViewBinder; ids here must match those it looks up.
     */
    @Bind(R.id.rl_throw_detail_goods)
    RelativeLayout  rl_goods;
    @Bind(R.id.sdv_bdmap_goods)
    SimpleDraweeView    sdv_goods;
    @Bind(R.id.tv_bdmap_goods_name)
    TextView        tv_name;
    @Bind(R.id.tv_bdmap_goods_dnum)
    TextView tv_dnum;
    @Bind(R.id.tv_bdmap_goods_price)
    TextView        tv_goods_price;
    @Bind(R.id.vf_bdmap_goods)
    ViewFlipper     vf_goods;
    @Bind(R.id.tv_bdmap_goods_throwed)
    TextView        tv_goods_right;
    @Bind(R.id.rl_throw_detail_pay)
    RelativeLayout  rl_pay;
    @Bind(R.id.tv_throw_detail_pay_price)
    TextView        tv_totalPrice;
    @Bind(R.id.mrl_throw_detail_payall)
    MaterialRippleLayout mrl_payall;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_throw_detail)
    RecyclerView    rv_detail;
    @Bind(R.id.tv_throw_detail_ordertips)
    TextView    tv_tips;

    /**
     * Pixel sizes computed once in onCreate; dp48 sizes the thumbnails in both the header and the
     * list rows, and screenWidth widens the total label.
     */
    private int dp48,dp12,dp84,screenWidth;

    private ThrowMaterialAdapter throwMaterialAdapter;
    /**
     * Stays null until a response with at least one ThrowDetail arrives, and is then the merged
     * material list of the first record.
     */
    private List<ThrowMaterial> throwMaterials;

    /**
     * Taken from the intent; every init method dereferences it, so the "goods" extra is required.
     */
    private GoodsMap goods;
    private ThrowDetail throwDetail;

    private final int ITEM_TYPE_MATERIAL = 1;
    private final int ITEM_TYPE_PLAYSTATISTICS = 2;

    private final int CODE_INTENT_REQUEST_THROW = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_throw_detail);
        // A missing extra leaves goods null, and initGoodsView below then throws.
        goods = getIntent().getParcelableExtra("goods");
        screenWidth = AppUtil.getScreenWidth(this);
        dp48 = AppUtil.dp2px(this,48);
        dp12 = AppUtil.dp2px(this,12);
        dp84 = AppUtil.dp2px(this,84);

        swipeRefreshLayout.setColorSchemeResources(R.color.yellow1);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        // initAdapter must run before getThrowDetail, because onNext calls setDatas on the
        // adapter; getThrowDetail(true) then replaces the content shown by initAdapter with the
        // loading view.
        initGoodsView();
        initPayView();
        initAdapter();
        getThrowDetail(true);
        // Registers throwOnRxBusEvent so GoodsRxbus events reach this screen.
        subscribeEvent(GoodsRxbus.class,throwOnRxBusEvent);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is cleared at once; getThrowDetail disables the layout while the request
            // runs, so a second swipe cannot start another fetch.
            swipeRefreshLayout.setRefreshing(false);
            getThrowDetail(false);
        }
    };

    com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<GoodsRxbus> throwOnRxBusEvent = new com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<GoodsRxbus>() {
        @Override
        public void receiveRxBusEvent(GoodsRxbus goodsRxbus) {
            // Status 2 is treated as one more picture placed: the local count drops by one before
            // the server is asked again.
            if(goodsRxbus.getStatus() == 2){
                goods.setPictureCount(goods.getPictureCount() -1);
                // Uses <=0, so a count pushed below zero still reads as full; e.g. a count of 1
                // becomes 0 and shows "已满幅" unless the goods is unshelved.
                tv_goods_right.setText(goods.getUnShelve()==1?"已下架":goods.getPictureCount()<=0?"已满幅":"可投"+goods.getPictureCount()+"幅");
                // The server's count, when non-null, overwrites the decremented value in onNext.
                getThrowDetail(false);
            }
        }
    };

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        // Opens content selection for the same goods, including any count or order number updated
        // by earlier fetches.
        Intent intent = new Intent(ThrowDetailActivity.this, SelectThrowContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initGoodsView() {
        // Cover image is requested at 48dp square, the same size as the list thumbnails.
        sdv_goods.setController(FrescoConfig.getDraweeController(Uri.parse(goods.getFirstCoverImg()),sdv_goods.getController(),dp48,dp48));
        tv_name.setText(goods.getName());

        // Devicecount can be null; the number shows only above one device, e.g. 3 shows "3", while
        // 1 or null hides the view.
        if(goods.getDevicecount() != null && goods.getDevicecount() > 1){
            tv_dnum.setText(String.valueOf(goods.getDevicecount()));
            tv_dnum.setVisibility(View.VISIBLE);
        }else{
            tv_dnum.setVisibility(View.GONE);
        }
        tv_goods_price.setTextColor(ContextCompat.getColor(this,R.color.black1));
        // Formats with two decimals in the default locale, e.g. 12.5 becomes "￥12.50元/(台/天)".
        tv_goods_price.setText("￥"+String.format("%.2f",goods.getOrderPrice())+"元/(台/天)");
        // Shows the flipper's second child, the same one the list rows select.
        vf_goods.setDisplayedChild(1);
        // Unshelved status takes priority over the count; unlike later updates this checks ==0, so
        // a negative count shows "可投-1幅".
        tv_goods_right.setText(goods.getUnShelve()==1?"已下架":goods.getPictureCount()==0?"已满幅":"可投"+goods.getPictureCount()+"幅");
        // The tips text is replaced only for unshelved goods; otherwise the layout's text is left
        // as is.
        if (goods.getUnShelve() == 1){
            tv_tips.setText("商品已下架，在播广告会继续播放至结束日期");
            tv_tips.setTextColor(ContextCompat.getColor(this,R.color.yellow4));
        }
    }

    private void initPayView() {
        // The layout params are changed in place before the first layout pass, so the label spans
        // the full screen width when drawn.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_totalPrice.getLayoutParams();
        params.width = screenWidth;
        tv_totalPrice.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_totalPrice.setText("合计:￥"+String.format("%.2f",goods.getTotal()));
        // The pay-all button is hidden, so the bar only displays the total.
        mrl_payall.setVisibility(View.GONE);
        rl_pay.setVisibility(View.VISIBLE);
    }

    private void initAdapter() {
        // Starts with no data; rows appear after the first onNext calls setDatas.
        throwMaterialAdapter = new ThrowMaterialAdapter(this,R.layout.adapter_throw_material,null);
        rv_detail.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rv_detail.setAdapter(throwMaterialAdapter);
        loadingLayout.showContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the superclass runs here; no request code is handled in this class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * isFirst controls the full-screen loading view; refresh is disabled until onCompleted or
     * onError enables it again.
     */
    private void getThrowDetail(final boolean isFirst) {

        if(isFirst){
            loadingLayout.showLoading();
        }
        swipeRefreshLayout.setEnabled(false);
        // Stored in the inherited subscription field, which replaces any earlier reference held
        // there.
        subscription = RxService.createApi(GoodsApi.class)
                .getGoodsThrowDetail(goods.getId(),goods.getOrderid())
                .compose(TransformUtils.all_io())
                .doOnNext(new Action1<List<ThrowDetail>>() {
                    @Override
                    public void call(List<ThrowDetail> tds) {
                        // Appends the materials of records 1..n to record 0's list in place, e.g.
                        // three records with 2, null and 1 materials give one list of 3; an empty
                        // or null response keeps throwDetail from the previous fetch.
                        if(tds!=null && tds.size()!=0) {
                            throwDetail = tds.get(0);
                            if(throwDetail.getUserMaterials() == null){
                                throwDetail.setUserMaterials(new ArrayList<ThrowMaterial>());
                            }
                            for(int i=1;i<tds.size();i++){
                                if(tds.get(i).getUserMaterials()!=null) {
                                    throwDetail.getUserMaterials().addAll(tds.get(i).getUserMaterials());
                                }
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ThrowDetail>>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setEnabled(true);
                        if(isFirst){
                            loadingLayout.showContent();
                        }
                    }

                    @Override
                    public void onNext(List<ThrowDetail> tds) {
                        // throwDetail is null only while no response has carried a record; goods
                        // then keeps its intent values.
                        if(throwDetail!=null) {
                            if (!TextUtils.isEmpty(throwDetail.getOrderno())) {
                                titleBar.setTitleBottom(throwDetail.getOrderno());
                            }
                            // The order number is copied even when empty, but only a non-empty one
                            // changes the title.
                            goods.setOrderno(throwDetail.getOrderno());
                            // A null count keeps the local value, including one decremented by an
                            // event.
                            if(throwDetail.getPictureCount()!=null) {
                                goods.setPictureCount(throwDetail.getPictureCount());
                            }
                            throwMaterials  = throwDetail.getUserMaterials();
                        }
                        // The label is recomputed on every response, so it reflects the count just
                        // copied from the server.
                        tv_goods_right.setText(goods.getUnShelve()==1?"已下架":goods.getPictureCount()<=0?"已满幅":"可投"+goods.getPictureCount()+"幅");
                        // Passes throwMaterials as it stands, which can still be null when no
                        // record has ever been received.
                        throwMaterialAdapter.setDatas(throwMaterials);
                        if(isFirst){
                            loadingLayout.showContent();
                        }
                    }
                });
    }

    @OnClick({R.id.mrl_bdmap_goods_item})
    public void goodsItem(View v){
        // Unshelved goods (unShelve 1) ignore taps; otherwise the detail screen receives the goods
        // and from="throwDetail".
        if(goods.getUnShelve() != 1) {
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods", goods);
            bundle.putString("from", "throwDetail");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /**
     * Renders each ThrowMaterial into the same goods-item layout, reusing its name, price and
     * right-hand fields for time, play data and status.
     */
    private class ThrowMaterialAdapter extends BaseAdapter<ThrowMaterial> {

        public ThrowMaterialAdapter(Context context, int layoutId, List<ThrowMaterial> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, ThrowMaterial material, int position) {
            MaterialRippleLayout view   = holder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView sdv        = holder.getView(R.id.sdv_bdmap_goods);
            TextView tv_1               = holder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_2               = holder.getView(R.id.tv_bdmap_goods_price);
            TextView tv_3               = holder.getView(R.id.tv_bdmap_goods_distance);
            ViewFlipper vf              = holder.getView(R.id.vf_bdmap_goods);
            TextView tv_right           = holder.getView(R.id.tv_bdmap_goods_throwed);
            TextView tv_tips            = holder.getView(R.id.tv_throw_material_tips);
            // Selects the same flipper child as the header.
            vf.setDisplayedChild(1);
            // A null issue time, or one without a space or two dashes, throws here; the catch then
            // shows the raw text, or leaves the recycled text if the time is null.
            try{
                //缩略图
                sdv.setController(FrescoConfig.getDraweeController(Uri.parse(material.getThumbnailurl()!=null?material.getThumbnailurl():""),sdv.getController(),dp48,dp48));
                //投放时间
                String[] times = material.getIssuedtime().split(" ");
                // For input shaped like "yyyy-MM-dd HH:mm", dates[1] and dates[2] give month and
                // day, so tv_1 shows "MM/dd HH:mm".
                String[] dates = times[0].split("-");
                //月/日 时间
                tv_1.setText(dates[1]+"/"+dates[2]+" "+times[1]);
            }catch (Exception e){
                if(material.getIssuedtime() != null){
                    tv_1.setText(material.getIssuedtime());
                }
            }

            // 待审核---待确认，成功---已播**次/共**天，失败---已拒绝：理由
            tv_2.setTextColor(ContextCompat.getColor(mContext,R.color.titleBarRightTextColor));
            // Rejected rows use 12sp because tv_2 then holds a possibly long remark.
            tv_2.setTextSize(material.getApprovestatus() == 2?12:14);
            // Visibilities are reset on each bind because holders are recycled; each branch below
            // then hides only what it must.
            tv_2.setVisibility(View.VISIBLE);
            tv_3.setVisibility(View.GONE);
            tv_tips.setVisibility(View.VISIBLE);
            tv_right.setTextSize(16);
            // Status 0 (pending) shows the planned days and the play window, if both ends are
            // known.
            if (material.getApprovestatus() == 0){
                tv_2.setText("共"+material.getPlayDays()+"天");
                tv_right.setTextColor(ContextCompat.getColor(mContext,R.color.titleBarRightTextColor));
                tv_right.setText("待确认");

                if (material.getStartTime() != null && material.getEndTime() != null){
                    tv_tips.setText("播放期限:"+material.getStartTime()+" 至 "+material.getEndTime());
                }else {
                    tv_tips.setVisibility(View.GONE);
                }
            }else if(material.getApprovestatus() == 1){
                // Status 1 shows the play count in tv_2 and the total days in tv_3, the only
                // branch that shows tv_3.
                tv_2.setText("已播"+material.getPlaycount()+"次");
                tv_3.setText("共"+material.getPlayDays()+"天");
                tv_3.setVisibility(View.VISIBLE);
                tv_right.setTextColor(ContextCompat.getColor(mContext,R.color.yellow4));
                // A remaining-day count of 0 or less shows "即将到期" instead of a number.
                tv_right.setText(material.getRemainPlayDays()>0?"剩余"+material.getRemainPlayDays()+"天":"即将到期");
                if (material.getStartTime() != null && material.getEndTime() != null){
                    tv_tips.setText("播放期限:"+material.getStartTime()+" 至 "+material.getEndTime());
                }else {
                    tv_tips.setVisibility(View.GONE);
                }

            }else if(material.getApprovestatus() == 2){
                // Status 2 (rejected) shows the remark, or hides tv_2 when the remark is empty.
                if(TextUtils.isEmpty(material.getRemark())){
                    tv_2.setVisibility(View.GONE);
                }else {
                    tv_2.setText(material.getRemark());
                }
                tv_right.setTextColor(ContextCompat.getColor(mContext,R.color.red1));
                tv_right.setText("已拒绝");
                // Statuses other than 0, 1 and 2 match no branch, so tv_2, tv_right and tv_tips
                // keep whatever text a recycled holder had.
                tv_tips.setText("淘币将返还至您的淘币余额中");
            }
        }
    }
}
