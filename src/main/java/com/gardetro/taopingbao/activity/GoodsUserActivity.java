/*
 * Shows the owner of a goods item together with that owner's other goods. onCreate reads a goods
 * id and a User from the intent, fills the header from the user, then requests that user's goods
 * list. doOnNext stores the list in goods and drops the entry for the goods being viewed, and
 * onNext then builds the adapter on the main thread. The goods field is shared by the adapter,
 * shareOrThrowGoods and goodsShare, which all index it by row position. Each row's button either
 * opens SelectThrowContentActivity for goods whose state is above zero or calls the share API,
 * which on success sets state to 1, refreshes that row and posts a GoodsRxbus event.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.goods.GoodsRxbus;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.user.User;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.GoodsApi;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 查看商品所属用户信息
 */
public class GoodsUserActivity extends BaseActivity {

    @Bind(R.id.sdv_goods_user_bg)
    SimpleDraweeView sdv_bg;
    @Bind(R.id.sdv_goods_user_usericon)
    SimpleDraweeView sdv_usericon;
    @Bind(R.id.tv_goods_user_name)
    TextView tv_name;
    @Bind(R.id.tv_goods_user_phone)
    TextView tv_phone;
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_goods_user)
    RecyclerView rv_usergoods;

    /**
     * Id of the goods item the user came from; it is 0 when the intent has no "goodsid" extra, and
     * then it matches only an entry whose id is 0.
     */
    private Long goodsid;
    /**
     * Owner whose header and goods are shown, read from the "user" parcelable extra; initViews,
     * getUserGoodsList and phone all call methods on it, so the caller must supply it.
     */
    private User user;
    private GoodsAdapter goodsAdapter;
    /**
     * Server list with the current goods item removed; it is null until the request delivers, and
     * adapter positions index straight into it.
     */
    private List<GoodsMap> goods;
    /**
     * Pixel sizes computed once in initViews and passed to Fresco as decode sizes: the background
     * at screen width by 280dp, and the avatar as a 72dp square.
     */
    private int screenWidth;
    private int dp72;
    private int dp280;

    @Override
    protected boolean isFullScreenHasStatusBar() {
        return false;
    }
    @Override
    protected boolean isLightStatusBar() {
        return false;
    }
    @Override
    protected int getStatusViewColor() {
        return ContextCompat.getColor(this, R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_user);
        goodsid = getIntent().getLongExtra("goodsid",0);
        user = getIntent().getParcelableExtra("user");
        initViews();
        getUserGoodsList();
    }

    private void initViews() {
        screenWidth = AppUtil.getScreenWidth(this);
        dp280 = AppUtil.dp2px(this,280);
        dp72 = AppUtil.dp2px(this,72);
        // The background is a fixed packaged resource, decoded at the full screen width and 280dp
        // high.
        sdv_bg.setController(FrescoConfig.getDraweeController(
                Uri.parse("res://com.gardetro.taopingbao/2130903041"),
                sdv_bg.getController(),screenWidth,dp280));
        sdv_usericon.setController(FrescoConfig.getDraweeController(
                Uri.parse(user.getHeadimgurl()),
                sdv_usericon.getController(),dp72,dp72));
        // TextUtils.isEmpty covers both null and "", so a missing nickname hides the name view
        // instead of leaving blank text.
        if (!TextUtils.isEmpty(user.getNickname())){
            tv_name.setText(user.getNickname());
        }else {
            tv_name.setVisibility(View.GONE);
        }
        tv_phone.setText(user.getPhone());
    }

    private void initGoodsAdapter() {
        // A null or empty list shows the empty view with its image and message instead of the
        // list. For example, if the owner has only the goods being viewed, doOnNext removes it and
        // this branch runs.
        if (goods!=null && goods.size()!=0){
            loadingLayout.showContent();
            goodsAdapter = new GoodsAdapter(this,R.layout.adapter_bdmap_goods,goods);
            rv_usergoods.setLayoutManager(new LinearLayoutManager(this));
            rv_usergoods.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(this,12)));
            rv_usergoods.setHasFixedSize(true);
            rv_usergoods.setAdapter(goodsAdapter);
        }else {
            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n,
                    "该用户没有更多商品",null);
        }
    }

    private void getUserGoodsList() {
        // The loading state stays until onNext replaces it with content or the empty view, or an
        // error with content.
        loadingLayout.showLoading();
        // The owner id goes to the API as a string. The response passes through all_io, then
        // doOnNext, then observeOn, so onNext touches views on the main thread.
        subscription = RxService.createApi(GoodsApi.class).getUserGoodsList(String.valueOf(user.getId()))
                .compose(TransformUtils.<List<GoodsMap>>all_io())
                .doOnNext(new Action1<List<GoodsMap>>() {
                    @Override
                    public void call(List<GoodsMap> goodsMaps) {
                        // goods is replaced on every emission; onNext builds the list from this
                        // field, not from its own argument.
                        goods = goodsMaps;
                        if (goods!=null){
                            // drop the goods currently being viewed from the list
                            int poi = -1;
                            // Linear scan for the first entry whose id equals goodsid, compared as
                            // long values. For example, ids [5, 9, 12] with goodsid 9 give poi 1
                            // and leave [5, 12]; poi stays -1 when nothing matches, and only the
                            // first match is removed.
                            for (int i = 0; i < goods.size(); i++) {
                                if (goods.get(i).getId().longValue() == goodsid.longValue()){
                                    poi = i;
                                    break;
                                }
                            }
                            if (poi>-1){
                                goods.remove(poi);
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GoodsMap>>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        // On failure the message is toasted and the loading view gives way to the
                        // content state.
                        ToastUtils.showShort(e.getMessage());
                        loadingLayout.showContent();
                    }
                    @Override
                    public void onNext(List<GoodsMap> goodsMaps) {
                        // Builds the list from the goods field, which doOnNext has already
                        // filtered.
                        initGoodsAdapter();
                    }
                });
    }

    @OnClick(R.id.mrl_goods_user_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.sdv_goods_user_phone)
    public void phone(){
        AppUtil.toTelViewNoCall(this, user.getPhone());
    }

    /**
     * 分享或投放商品
     */
    private void shareOrThrowGoods(int position){
        // A state above zero sends the whole GoodsMap under the "goods" key to
        // SelectThrowContentActivity, while a null or zero state goes to the share request. For
        // example, state 2 opens the selection screen and state 0 calls goodsShare.
        if (goods.get(position).getState()!=null && goods.get(position).getState()>0){
            Intent intent = new Intent(this,SelectThrowContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods",goods.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            goodsShare(position);
        }
    }

    private void goodsShare(final int position) {
        // The dialog is dismissed in both onError and onNext; onCompleted does nothing.
        showLoadingDialog("正在选取");
        subscription = RxService.createApi(GoodsApi.class).goodsShare(String.valueOf(goods.get(position).getId()))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }
                    @Override
                    public void onNext(Object o) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("选取成功");
                        // Marks the item as selected locally, so the row rebinds with the state-1
                        // look (blue button, remaining picture count) without reloading. Other
                        // subscribers then learn of it through RxBus, via a GoodsRxbus carrying 1
                        // and the goods id.
                        goods.get(position).setState(1);
                        goodsAdapter.notifyItemChanged(position);
                        RxBus.getDefault().post(new GoodsRxbus(1,goods.get(position).getId()));
                    }
                });
    }

    /**
     * Row adapter over the goods list; convert styles each row from the item's state, with null
     * read as 0.
     */
    private class GoodsAdapter extends BaseAdapter<GoodsMap>{
        private int dp48;
        private int dp12;

        public GoodsAdapter(Context context, int layoutId, List<GoodsMap> datas) {
            super(context, layoutId, datas);
            // 48dp is the cover decode size and 12dp is the flipper's bottom margin when distance
            // is shown.
            dp48 = AppUtil.dp2px(context,48);
            dp12 = AppUtil.dp2px(context,12);
        }

        @Override
        protected void convert(BaseViewHolder holder, final GoodsMap goodsMap, final int position) {
            MaterialRippleLayout mrl_item = (MaterialRippleLayout) holder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.sdv_bdmap_goods);
            TextView tv_1 = (TextView) holder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_11 = (TextView) holder.getView(R.id.tv_bdmap_goods_dnum);
            TextView tv_2 = (TextView) holder.getView(R.id.tv_bdmap_goods_price);
            TextView tv_3 = (TextView) holder.getView(R.id.tv_bdmap_goods_distance);
            TextView tv_12 = (TextView) holder.getView(R.id.tv_bdmap_goods_topright);
            MaterialRippleLayout mrl_btn = (MaterialRippleLayout) holder.getView(R.id.mrl_bdmap_goods_share);
            TextView tv_btn = (TextView) holder.getView(R.id.tv_bdmap_goods_share);
            ViewFlipper vf = (ViewFlipper) holder.getView(R.id.vf_bdmap_goods);
            TextView tv_throwed = (TextView) holder.getView(R.id.tv_bdmap_goods_throwed);

            // Only the first cover image is shown, decoded as a 48dp square.
            sdv.setController(FrescoConfig.getDraweeController(
                    Uri.parse(goodsMap.getFirstCoverImg()),
                    sdv.getController(),dp48,dp48));
            tv_1.setText(goodsMap.getName());
            // The count view appears only when more than one device is recorded; a null count or a
            // count of 1 hides it.
            if (goodsMap.getDevicecount()!=null && goodsMap.getDevicecount()>1){
                tv_11.setText(String.valueOf(goodsMap.getDevicecount()));
                tv_11.setVisibility(View.VISIBLE);
            }else {
                tv_11.setVisibility(View.GONE);
            }
            // Label and background follow the same state-above-zero test that shareOrThrowGoods
            // uses to choose the click action.
            tv_btn.setText(goodsMap.getState()!=null && goodsMap.getState()>0?"投放":"选取");
            mrl_btn.setBackgroundResource(goodsMap.getState()!=null && goodsMap.getState()>0?
                    R.drawable.bg_blue2_corner2dp:R.drawable.bg_yellow1_corner2dp);
            // From here on state is unboxed with null read as 0, so states 0, 1 and above 1 each
            // get their own texts.
            int state = goodsMap.getState()!=null ? goodsMap.getState() : 0;
            // State above 1 shows the total; state 0 shows the price and state 1 the order price,
            // both with the per-unit suffix, and all to two decimals. For example, state 0 with
            // price 3.5 prints the yuan sign, 3.50 and the suffix.
            tv_2.setText(state>1?("合计:￥"+String.format("%.2f",goodsMap.getTotal())):
                    ("￥"+String.format("%.2f",state==0?
                            goodsMap.getPrice():goodsMap.getOrderPrice())+"元/(台/天)"));
            // Black only for state 1; states 0 and above 1 use yellow.
            tv_2.setTextColor(ContextCompat.getColor(mContext,
                    state==1? R.color.black1:R.color.yellow4));
            String text3;
            // State 0 shows the original price, struck through below. State 1 shows how many
            // pictures can still be placed, or a full message when that count is 0, and higher
            // states show the play count.
            if (state==0){
                text3 = "￥"+String.format("%.2f",goodsMap.getOriginalPrice());
            }else if (state==1){
                text3 = goodsMap.getPictureCount()==0? ("已满幅"):
                        ("可投"+goodsMap.getPictureCount()+"幅");
            }else {
                text3 = "已播"+goodsMap.getPlaycount()+"次";
            }
            // The strike-through flag is set or cleared on every bind, because a recycled row
            // keeps the paint flags of the item it showed before.
            tv_3.setPaintFlags(state==0?
                    tv_3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : tv_3.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tv_3.setText(text3);
            tv_3.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams paramsVF = (RelativeLayout.LayoutParams) vf.getLayoutParams();
            // Distance is shown only for state 0 with a known location, preferring
            // Constants.searchll over Constants.myll, and the flipper is then pinned to the bottom
            // with a 12dp margin. Otherwise the rule and margin are removed, so a reused row does
            // not keep them.
            if (state == 0 && (Constants.searchll!=null || Constants.myll!=null)){
                tv_12.setText(goodsMap.getDistance(
                        Constants.searchll!=null? Constants.searchll: Constants.myll
                ));
                tv_12.setVisibility(View.VISIBLE);
                paramsVF.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsVF.bottomMargin = dp12;
            }else {
                tv_12.setVisibility(View.GONE);
                paramsVF.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
                paramsVF.bottomMargin = 0;
            }
            // The flipper is visible only when state is 0, which includes a null state.
            if (state>0){
                vf.setVisibility(View.GONE);
            }else {
                vf.setVisibility(View.VISIBLE);
            }

            // Opening a row passes the GoodsMap and a "from" value of "goodsUser" to
            // GoodsDetailActivity.
            mrl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GoodsUserActivity.this,GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("goods",goodsMap);
                    bundle.putString("from","goodsUser");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            mrl_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured in convert, and it indexes goods directly.
                    shareOrThrowGoods(position);
                }
            });
        }
    }
}
