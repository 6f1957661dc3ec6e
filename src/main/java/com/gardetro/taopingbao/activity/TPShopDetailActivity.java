/*
 * Shows one merchant's page, with a rotating photo banner and a blurred copy of the current photo
 * behind it. The name, address and photos come from the TPShop in the launching intent, and the
 * red packet, voucher and description sections come from a detail request. onCreate reads the
 * intent extra, draws the basic info and banner at once, then issues the request. Its result
 * reaches initShopDetailMoreInfo, which makes each section visible only when its list is
 * non-empty. The two inner adapters bind voucher rows and image/text rows and read the activity's
 * dp12, so dp12 must be set before either adapter is built. onStart and onStop start and stop the
 * banner's automatic paging.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.tpshop.TPShop;
import com.gardetro.taopingbao.bean.tpshop.TPShopCard;
import com.gardetro.taopingbao.bean.tpshop.TPShopDetail;
import com.gardetro.taopingbao.bean.tpshop.TPShopHongBaoInfo;
import com.gardetro.taopingbao.bean.tpshop.TPShopImgTextDesc;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.TPShopApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 商户信息界面
 */

public class TPShopDetailActivity extends BaseActivity {

    /**
     * These fields hold views only while the view binder has them bound; before bind and after
     * unbind they are null.
     */
    @Bind(R.id.sdv_shop_detail_bannerbg) SimpleDraweeView sdv_bannerbg;//banner的背景图
    @Bind(R.id.banner_shop_detail) Banner banner;//商家图片轮播banner
    @Bind(R.id.tv_shop_detail_name) TextView tv_shop_name;//商家名
    @Bind(R.id.tv_shop_detail_address) TextView tv_address;//商家地址
    @Bind(R.id.ll_shop_detail_coupon) LinearLayout ll_coupon;//代金券布局
    @Bind(R.id.ll_shop_detail_desc) LinearLayout ll_desc;//商家介绍布局
    @Bind(R.id.rv_shop_detail_coupon) RecyclerView rv_coupon;//代金券的RecyclerView
    @Bind(R.id.rv_shop_detail_desc) RecyclerView rv_desc;//商家介绍的RecyclerView
    @Bind(R.id.ll_shop_detail_hongbao) LinearLayout ll_hongbao;//红包布局
    @Bind(R.id.tv_tpshop_detail_hongbao_price) TextView tv_hongbao_price;//红包价格
    @Bind(R.id.tv_tpshop_detail_hongbao_enddate) TextView tv_hongbao_enddate;//红包有效截止时间文本
    @Bind(R.id.tv_tpshop_detail_hongbao_remark) TextView tv_hongbao_remark;//红包备注文本
    @Bind(R.id.tv_tpshop_detail_hongbao_lessnum) TextView tv_hongbao_lessnum;//红包剩余数量文本

    /**
     * Formats voucher face values with at most one decimal digit and no trailing zero.
     */
    private DecimalFormat df = new DecimalFormat("#.#");

    private TPShopDetailCardAdapter cardAdapter;//代金券表
    private TPShopDetailDescAdapter descAdapter;//商家介绍表
    private TPShop tpShop;//从上一个界面穿上来的商家信息
    private List<Class<? extends ViewPager.PageTransformer>> anmiList;//相册的轮播动画数组
    /**
     * Holds the photo URLs split from the shop's comma-separated list; banner page p shows entry p
     * - 1.
     */
    private List<String> bannerImgList;//相册的图片数组
    private int screenWidth;//屏幕宽
    /**
     * 270dp converted to pixels, used as the target height both for banner photos and for the
     * blurred background.
     */
    private int dp270;
    /**
     * 12dp in pixels. It is set only when the detail arrives, and is used as the voucher row
     * spacing and, doubled, as the margin taken off the description image width.
     */
    private int dp12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpshop_detail);
        // The launching intent must carry a TPShop under "tpshop", because both calls below read
        // it without a null check.
        tpShop = getIntent().getParcelableExtra("tpshop");
        // Basic info is drawn from the passed object right away, before the network detail
        // arrives.
        initShopBaseInfo();
        getShopDetail();
    }

    /**
     * 初始化商家基本信息
     */
    private void initShopBaseInfo(){
        // screenWidth and dp270 must be set before initBanner, because the image loader and the
        // blur call size their images with them.
        screenWidth = AppUtil.getScreenWidth(this);
        dp270 = AppUtil.dp2px(this, 270);
        // The animation list must exist before initBanner picks from it.
        initBannerAnmiList();
        initBanner();
        tv_shop_name.setText(tpShop.getBusinessName());
        tv_address.setText(tpShop.getBusinessAddress());
    }

    /**
     * 初始化banner滚动切换动画列表
     */
    private void initBannerAnmiList(){
        anmiList = new ArrayList<>();
        anmiList.add(Transformer.Default);
        anmiList.add(Transformer.Accordion);
        anmiList.add(Transformer.BackgroundToForeground);
        anmiList.add(Transformer.ForegroundToBackground);
        anmiList.add(Transformer.CubeIn);
        anmiList.add(Transformer.CubeOut);
        anmiList.add(Transformer.DepthPage);
        anmiList.add(Transformer.FlipHorizontal);
        anmiList.add(Transformer.FlipVertical);
        anmiList.add(Transformer.RotateDown);
        anmiList.add(Transformer.RotateUp);
        anmiList.add(Transformer.ScaleInOut);
        anmiList.add(Transformer.Stack);
        anmiList.add(Transformer.Tablet);
        anmiList.add(Transformer.ZoomIn);
        anmiList.add(Transformer.ZoomOut);
        anmiList.add(Transformer.ZoomOutSlide);
    }

    private void initBanner(){
        // getPhotoList must be non-null. split drops trailing empty strings, so "a,b" and "a,b,"
        // both give two entries.
        String[] imgs = tpShop.getPhotoList().split(",");
        bannerImgList = new ArrayList<>();
        for(int i = 0; i < imgs.length; i++){
            bannerImgList.add(imgs[i]);
        }
        banner.setImageLoader(new FrescoImageLoader());
        banner.setImages(bannerImgList);
        // Waits five seconds between automatic page changes.
        banner.setDelayTime(5000);
        // A random index from 0 to 16 picks one of the 17 transitions, so each opening of the page
        // may animate differently.
        banner.setBannerAnimation(anmiList.get(new Random().nextInt(anmiList.size())));
        // The listener field is assigned during construction, before onCreate runs, so it is
        // already non-null here.
        banner.setOnPageChangeListener(onPageChangeListener);
        banner.start();
    }

    /**
     * banner滚动切换监听
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            //position为1对应第一张图片
            Log.d("devtag", "banner, onPageSelected, position = " + position);
            // Only positions 1 through size map to a photo, at index position - 1. With three
            // photos, positions 1 to 3 load entries 0 to 2, while 0 or 4 leave the background
            // unchanged.
            if(position > 0) {
                // Any failure while parsing or loading is swallowed, so a bad URL just leaves the
                // previous background in place.
                try {
                    if (position <= bannerImgList.size()) {
                        // Reuses the view's current controller and asks for a blurred load sized
                        // to full screen width by 270dp, passing the fixed arguments 40 and 5
                        // through to loadUrlInBlur.
                        sdv_bannerbg.setController(
                                FrescoConfig.loadUrlInBlur(
                                        Uri.parse(bannerImgList.get(position - 1)),
                                        sdv_bannerbg.getController(),
                                        screenWidth,
                                        dp270,
                                        TPShopDetailActivity.this,
                                        40,
                                        5)
                        );
                    }
                }catch (Exception e){
                }
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 获取商家信息详情
     */
    private void getShopDetail(){
        // The request is keyed by the passed shop's id, and the result is kept in the inherited
        // subscription field.
        subscription = RxService.createApi(TPShopApi.class)
                .getTPShopInfo(tpShop.getId())
                .compose(TransformUtils.<TPShopDetail>defaultSchedulers())
                .subscribe(new BaseSubscriber<TPShopDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        // An error only shows its message as a toast; the name, address and banner
                        // already on screen stay, and the detail sections are left as the layout
                        // set them.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(TPShopDetail tpShopDetail) {
                        // A null result is ignored, leaving every detail section untouched.
                        if(tpShopDetail != null) {
                            initShopDetailMoreInfo(tpShopDetail);
                        }
                    }
                });
    }

    /**
     * 初始化商家详情信息
     */
    private void initShopDetailMoreInfo(TPShopDetail tpShopDetail){
        // dp12 must be set here, before either adapter is built, because the voucher spacing and
        // TPShopDetailDescAdapter's constructor read it. Left at 0, the description images would
        // take the full screen width.
        dp12 = AppUtil.dp2px(this, 12);
        // Only the first red packet in the list is shown; any later entries are ignored.
        if(tpShopDetail.getBusinessRedPacketsList() != null && tpShopDetail.getBusinessRedPacketsList().size() > 0){
            initShopDetailHongbaoInfo(tpShopDetail.getBusinessRedPacketsList().get(0));
            ll_hongbao.setVisibility(View.VISIBLE);
        }
        if(tpShopDetail.getCardList() != null && tpShopDetail.getCardList().size() > 0){
            // Nested scrolling is turned off so the list scrolls with the enclosing page rather
            // than on its own.
            rv_coupon.setNestedScrollingEnabled(false);
            initShopDetailCardAdapter(tpShopDetail.getCardList());
            ll_coupon.setVisibility(View.VISIBLE);
        }
        if(tpShopDetail.getBusinessDetailsList() != null && tpShopDetail.getBusinessDetailsList().size() > 0){
            rv_desc.setNestedScrollingEnabled(false);
            initShopDetailDescAdater(tpShopDetail.getBusinessDetailsList());
            ll_desc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化商家红包信息
     */
    private void initShopDetailHongbaoInfo(TPShopHongBaoInfo tpShopHongBaoInfo){
        // The amount always shows two decimals, so 5.0 becomes "￥5.00元"; String.format follows the
        // default locale.
        tv_hongbao_price.setText("￥" + String.format("%.2f", tpShopHongBaoInfo.getSingleMoney()) + "元");
        // The end date is parsed in year-month-day hour:minute:second form and re-rendered as
        // year, month and day only.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            tv_hongbao_enddate.setText("有效期至" + sdf2.format(sdf1.parse(tpShopHongBaoInfo.getEndDate())));
        }catch (Exception e){
            tv_hongbao_enddate.setText("有效期至" + tpShopHongBaoInfo.getEndDate());
        }
        // The remark is fixed text and does not come from the red packet data.
        tv_hongbao_remark.setText("每天限领一次");
        tv_hongbao_lessnum.setText("仅剩" + tpShopHongBaoInfo.getNumber());
    }

    /**
     * 初始化商家代金券信息RecyclerView
     */
    private void initShopDetailCardAdapter(List<TPShopCard> tpShopCards){
        cardAdapter = new TPShopDetailCardAdapter(this, R.layout.adapter_shop_detail_coupon, tpShopCards);
        rv_coupon.setLayoutManager(new LinearLayoutManager(this));
        // Adds 12dp spacing, taken from dp12, between voucher rows.
        rv_coupon.addItemDecoration(new SameSpacesItemDecoration(dp12));
        // setHasFixedSize lets the RecyclerView skip re-measuring itself when adapter contents
        // change.
        rv_coupon.setHasFixedSize(true);
        rv_coupon.setAdapter(cardAdapter);
    }

    /**
     * 初始化商家介绍信息RecyclerView
     */
    private void initShopDetailDescAdater(List<TPShopImgTextDesc> descs){
        descAdapter = new TPShopDetailDescAdapter(this, R.layout.adapter_shop_detail_desc, descs);
        rv_desc.setLayoutManager(new LinearLayoutManager(this));
        rv_desc.setAdapter(descAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay resumes whenever the page becomes visible and pauses in onStop, so the banner
        // does not page while hidden.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * RecyclerView适配器
     * 主要是代金券信息的展示
     */
    private class TPShopDetailCardAdapter extends BaseAdapter<TPShopCard>{

        public TPShopDetailCardAdapter(Context context, int layoutId, List<TPShopCard> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Binds one voucher row. It picks a background from the card's colour string and shows the
         * face value and validity. Depending on the remaining count, it then shows either the
         * price and buy label or a sold-out label.
         */
        @Override
        protected void convert(BaseViewHolder holder, TPShopCard tpShopCard, int position) {
            SimpleDraweeView sdv_bg = holder.getView(R.id.sdv_shop_detail_coupon_bg);
            TextView tv_oriprice = holder.getView(R.id.tv_shop_detail_coupon_oriprice);
            TextView tv_validity = holder.getView(R.id.tv_shop_detail_coupon_validity);
            TextView tv_price = holder.getView(R.id.tv_shop_detail_coupon_price);
            TextView tv_sale = holder.getView(R.id.tv_shop_detail_coupon_sale);
            TextView tv_lessnum = holder.getView(R.id.tv_shop_detail_coupon_lessnum);
            MaterialRippleLayout mrl_sale = holder.getView(R.id.mrl_shop_detail_coupon_sale);
            View view_line1 = holder.getView(R.id.view_shop_detail_coupon_line1);
            TextView tv_kong = holder.getView(R.id.tv_shop_detail_coupon_kong);
            // The ripple button is disabled for every row, so the buy label gets no click handling
            // here.
            mrl_sale.setEnabled(false);

            // Unknown colours fall back to the first background. getColour must be non-null
            // because equals is called on it, and matching is case-sensitive, so "#4ca6ff" also
            // gets the default.
            int bgResId = R.mipmap.bg_coupon1_n;
            if(tpShopCard.getColour().equals("#00D5FF")){
                bgResId = R.mipmap.bg_coupon1_n;
            }else if(tpShopCard.getColour().equals("#4CA6FF")){
                bgResId = R.mipmap.bg_coupon2_n;
            }else if(tpShopCard.getColour().equals("#6680FF")){
                bgResId = R.mipmap.bg_coupon3_n;
            }else if(tpShopCard.getColour().equals("#A273FF")){
                bgResId = R.mipmap.bg_coupon4_n;
            }else if(tpShopCard.getColour().equals("#E14CFF")){
                bgResId = R.mipmap.bg_coupon5_n;
            }
            sdv_bg.getHierarchy().setPlaceholderImage(bgResId);
            // The face value goes through df, so 50.0 shows as "￥50" and 49.5 as "￥49.5".
            tv_oriprice.setText("￥" + df.format(tpShopCard.getDenomination()));
            tv_validity.setText("有效期" + tpShopCard.getValidityPeriod() +"天");

            // Rows are recycled, so both branches set every visibility; a sold-out row reused for
            // an in-stock card must have its views restored.
            if(tpShopCard.getNumber() > 0){
                mrl_sale.setBackgroundResource(R.drawable.bg_red3_corner3dp);
                tv_price.setVisibility(View.VISIBLE);
                tv_sale.setVisibility(View.VISIBLE);
                tv_lessnum.setVisibility(View.VISIBLE);
                view_line1.setVisibility(View.VISIBLE);
                tv_kong.setVisibility(View.GONE);

                // The selling price always shows two decimals, unlike the face value.
                tv_price.setText("￥" + String.format("%.2f", tpShopCard.getSellingPrice()));
                tv_sale.setText("立即抢购");
                tv_lessnum.setText("仅剩" + tpShopCard.getNumber() + "张");
            }else{
                mrl_sale.setBackgroundResource(R.drawable.bg_white1_corner3dp);
                tv_price.setVisibility(View.GONE);
                tv_sale.setVisibility(View.GONE);
                tv_lessnum.setVisibility(View.GONE);
                view_line1.setVisibility(View.GONE);
                tv_kong.setVisibility(View.VISIBLE);
                tv_kong.setText("已售空");
            }
        }
    }

    /**
     * RecyclerView适配器
     * 主要是商家介绍的图文信息展示
     */
    private class TPShopDetailDescAdapter extends BaseAdapter<TPShopImgTextDesc>{
        /**
         * Target decode size for description images, fixed for the adapter's lifetime.
         */
        private int imgWidth, imgHeight;

        public TPShopDetailDescAdapter(Context context, int layoutId, List<TPShopImgTextDesc> datas) {
            super(context, layoutId, datas);
            // Width is the screen width minus 12dp on each side, and height is three quarters of
            // that width with integer truncation. For example, a 1080 px screen with dp12 = 36
            // gives 1008 by 756.
            imgWidth = AppUtil.getScreenWidth(context) - dp12 * 2;
            imgHeight = imgWidth * 3 / 4;
        }

        /**
         * Each part is hidden when empty and shown when present. Both branches set visibility
         * because rows are recycled, so a row may show only the image, only the text, both or
         * neither.
         */
        @Override
        protected void convert(BaseViewHolder holder, TPShopImgTextDesc tpShopImgTextDesc, int position) {
            SimpleDraweeView sdv_img = (SimpleDraweeView)holder.getView(R.id.sdv_shop_detail_desc_img);
            TextView tv_text = (TextView) holder.getView(R.id.tv_shop_detail_desc_text);

            if(TextUtils.isEmpty(tpShopImgTextDesc.getImgUrl())){
                sdv_img.setVisibility(View.GONE);
            }else {
                sdv_img.setController(FrescoConfig.getDraweeController(Uri.parse(tpShopImgTextDesc.getImgUrl()),
                        sdv_img.getController(), imgWidth, imgHeight));
                sdv_img.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(tpShopImgTextDesc.getTextDescription())){
                tv_text.setVisibility(View.GONE);
            }else{
                // The description is parsed as HTML, so tags in it are rendered rather than shown
                // as literal text.
                tv_text.setText(Html.fromHtml(tpShopImgTextDesc.getTextDescription()));
                tv_text.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 商家相册banner的图片加载器
     * 使用Fresco
     */
    public class FrescoImageLoader extends ImageLoader {
        /**
         * The cast holds because createImageView returns a SimpleDraweeView, and path must be a
         * String to match the String list given to setImages. Images fit centred with a
         * placeholder until loaded, and are requested at full screen width by 270dp.
         */
        @Override public void displayImage(Context context, Object path, ImageView imageView) {
            SimpleDraweeView sdv = (SimpleDraweeView)imageView;
            sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            sdv.getHierarchy().setPlaceholderImage(R.mipmap.ic_defaultpic2_n);
            Uri uri = Uri.parse((String) path);
            sdv.setController(FrescoConfig.getDraweeController(uri, sdv.getController(), screenWidth, dp270));
        }
        /**
         * Supplies the Fresco view type that displayImage relies on when it casts.
         */
        @Override public ImageView createImageView(Context context) {
            return new SimpleDraweeView(context);
        }
    }
}
