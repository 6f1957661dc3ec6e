/*
 * Shows one goods item passed in the intent under goods: a banner of its images over a blurred
 * copy of the current page, a list of info rows with two statistics views, and a bottom bar whose
 * price and select button depend on the item's state. onCreate reads the intent, sets up the
 * bottom bar, banner and adapter, then requests fuller details. The onNext callback copies the
 * fetched numbers into goodsMap and appends programme images to the banner, so the adapter and the
 * page listener read the shared goodsMap, goodInfo and image lists. The select and delete requests
 * switch state between 0 and 1, redraw the bottom bar and post a GoodsRxbus event with code 1 or
 * 4.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.SettingView;
import com.gardetro.taopingbao.bean.goods.GoodsRxbus;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsInfo;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsInfoBanner;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.GoodsApi;
import com.gardetro.taopingbao.util.FormatUtil;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.popupwindow.MenuPopWindow;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Subscriber;

public class GoodsDetailActivity extends BaseActivity {

    @Bind(R.id.sdv_goods_detail_bannerbg)
    SimpleDraweeView sdv_bannerbg;
    @Bind(R.id.banner_goods_detail)
    Banner banner;
    @Bind(R.id.mrl_goods_detail_more)
    MaterialRippleLayout mrl_more;
    @Bind(R.id.mrl_goods_detail_user)
    MaterialRippleLayout mrl_user;
    @Bind(R.id.sdv_goods_detail_usericon)
    SimpleDraweeView sdv_usericon;
    @Bind(R.id.tv_goods_detail_username)
    TextView tv_username;
    @Bind(R.id.ll_goods_detail_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.tv_goods_detail_price)
    TextView tv_price;
    @Bind(R.id.tv_goods_detail_price2)
    TextView tv_price2;
    @Bind(R.id.mrl_goods_detail_comfirm)
    MaterialRippleLayout mrl_confirm;
    @Bind(R.id.tv_goods_detail_comfirm)
    TextView tv_confirm;
    @Bind(R.id.rv_goods_detail_info)
    RecyclerView rv_info;
    @Bind(R.id.ll_goods_detail_adflag)
    LinearLayout ll_adflag;
    @Bind(R.id.tv_goods_detail_adflag_praise_num)
    TextView tv_praise_num;
    @Bind(R.id.tv_goods_detail_adflag_watch_num)
    TextView tv_watch_num;


    private GoodsInfoAdapter goodsInfoAdapter;

    private List<SettingView> settingViews;
    private GoodsMap goodsMap;
    private GoodsInfo goodInfo;
    private String from;
    /**
     * Set to -1 when the parcel carries no state, which matches neither the state==0 branches nor
     * the state>0 branches. goodsShare and cancleShare set it to 1 and 0.
     */
    private int state; // 广告商品状态 1 投放 0 选取
    /**
     * Index in bannerImgList where programme images start, or -1 until updateBanner appends some.
     * onPageSelected shows the ad counts only for pages past this index.
     */
    private int adIndex = -1;

    private MenuPopWindow menuPopWindow;
    private int screenWidth;
    /**
     * dp280 is 280dp in pixels. Together with screenWidth it sets the requested size of both the
     * banner images and the blurred background.
     */
    private int dp280;
    private int dp24;

    /**
     * Kept index-aligned with bannerImgList: both get the cover images in initBanner and the
     * programme list in updateBanner. So goodsBanners.get(i) describes the image at
     * bannerImgList.get(i), which the page listener relies on.
     */
    private ArrayList<GoodsInfoBanner> goodsBanners;

    private List<String> bannerImgList;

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
        setContentView(R.layout.activity_goods_detail);
        // The goods extra is required. Without it goodsMap is null and the next line throws.
        goodsMap = getIntent().getParcelableExtra("goods");
        // getState is boxed and may be null, so a missing state falls back to -1.
        state = goodsMap.getState() != null ? goodsMap.getState() : -1;
        from = getIntent().getStringExtra("from");

        screenWidth = AppUtil.getScreenWidth(GoodsDetailActivity.this);
        dp280 = AppUtil.dp2px(GoodsDetailActivity.this, 280);
        dp24 = AppUtil.dp2px(GoodsDetailActivity.this, 24);

        // Coming from throwDetail hides the bottom bar and skips initViews, so the price and the
        // confirm button are never filled on that path. A missing or different from value shows
        // the bar.
        if (from==null || !from.equals("throwDetail")) {
            ll_bottom.setVisibility(View.VISIBLE);
            initViews();
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        mrl_more.setVisibility(state>0? View.VISIBLE:View.GONE);

        // Must run before initBanner, which picks a random transformer from anmiList.
        initBannerAnmiList();

        initBanner();

        // Builds settingViews, which the fetch callback later updates by index, so it has to run
        // before getGoodsInfo.
        initGoodsInfoAdapter();

        getGoodsInfo();
    }

    /**
     * Redraws the bottom bar from state and goodsMap; it runs at start and again after each select
     * or delete. A placed item (state > 0) with no pictures hides the bar. Otherwise state 0 shows
     * the price in yellow on the left, the struck-through original price and the confirm button.
     * Any other state shows the order price in black, centred, without those two views.
     */
    private void initViews() {
        if (state>0 && goodsMap.getPictureCount()==0) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            if (from==null || !from.equals("throwDetail")) {
                ll_bottom.setVisibility(View.VISIBLE);
            }
            // Two decimals: a price of 12.5 shows as ￥12.50元/(台/天). State 0 uses getPrice and
            // every other state uses getOrderPrice.
            tv_price.setText("￥"+String.format("%.2f",(state==0?goodsMap.getPrice():goodsMap.getOrderPrice()))+"元/(台/天)");
            tv_price.setTextColor(ContextCompat.getColor(this, state==0?R.color.yellow4:R.color.black1));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_price.getLayoutParams();
            // Only the gravity of the existing LayoutParams object is changed in place.
            params.gravity = state==0? Gravity.LEFT:Gravity.CENTER_HORIZONTAL;
            tv_price2.setVisibility(state==0?View.VISIBLE:View.GONE);
            if (state == 0) {
                tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_price2.setText("￥"+String.format("%.2f",goodsMap.getOriginalPrice()));
            }
            mrl_confirm.setVisibility(state==0?View.VISIBLE:View.GONE);

            if(state==0){
                // Negative device counts count as 0. A count of 3 gives a yellow, enabled button,
                // while 0 gives gray and disabled.
                int dcount = 0;
                if(goodsMap.getDevicecount() > 0){
                    dcount = goodsMap.getDevicecount();
                }
                mrl_confirm.setRippleBackground(ContextCompat.getColor(this, dcount>0?R.color.yellow1:R.color.gray1));
                mrl_confirm.setEnabled(dcount>0);
            }
        }
    }

    /**
     * Page transformer classes for the banner; initBanner draws one at random on each run.
     */
    private List<Class <? extends ViewPager.PageTransformer>> anmiList;
    private void initBannerAnmiList() {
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

    private void initBanner() {

        // Cover images arrive as one comma-separated string, so "a.jpg,b.jpg" gives two pages. A
        // string with no comma, even an empty one, gives a single entry. Each entry is also
        // wrapped as a type-1 GoodsInfoBanner so goodsBanners stays aligned with bannerImgList.
        String[] imgs = goodsMap.getCoverimg().split(",");
        goodsBanners = new ArrayList<>();
        bannerImgList = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            bannerImgList.add(imgs[i]);

            GoodsInfoBanner goodsInfoBanner = new GoodsInfoBanner();
            goodsInfoBanner.setUrl(imgs[i]);
            goodsInfoBanner.setType(1);
            goodsBanners.add(goodsInfoBanner);
        }

        banner.setImageLoader(new FrescoImageLoader());
        banner.setImages(bannerImgList);

        // Pages advance every 5000 ms while autoplay runs; onStart and onStop start and stop it.
        banner.setDelayTime(5000);
        banner.setBannerAnimation(anmiList.get(new Random().nextInt(anmiList.size())));

        banner.setOnPageChangeListener(onPageChangeListener);

        banner.setOnBannerListener(onBannerListener);
        // start builds the pages from the images set above; updateBanner calls it again after
        // adding images.
        banner.start();
    }

    /**
     * Appends the fetched programme images after the covers. adIndex takes the old list size
     * first, so with 3 covers and 2 programmes adIndex is 3 and the programmes sit at indexes 3
     * and 4. A null or empty list returns early and leaves adIndex at -1. Exceptions are caught
     * and ignored.
     */
    private void updateBanner() {
        try {
            if (goodInfo.getProgrammeList()==null || goodInfo.getProgrammeList().size()==0) {
                return;
            }
            adIndex = bannerImgList.size();
            for (GoodsInfoBanner goodsInfoBanner : goodInfo.getProgrammeList()) {
                bannerImgList.add(goodsInfoBanner.getUrl());
            }
            goodsBanners.addAll(goodInfo.getProgrammeList());
            banner.setImages(bannerImgList);
            banner.start();
        } catch (Exception e) {

        }
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions are treated as 1-based: position p shows bannerImgList.get(p-1), so
            // position 0 and any position above the list size are skipped.
            Log.d("tpb", "banner, onPageSelected, position = "+position);
            try {
                if (position > 0 && position <= bannerImgList.size()) {
                    // Loads the current image, blurred, into the background view at screen width
                    // by 280dp. The two trailing numbers are passed through to
                    // FrescoConfig.loadUrlInBlur unchanged.
                    sdv_bannerbg.setController(
                            FrescoConfig.loadUrlInBlur(
                                    Uri.parse(bannerImgList.get(position-1)),
                                    sdv_bannerbg.getController(), screenWidth,dp280,GoodsDetailActivity.this,40,5));
                }

                // Only programme pages show the ad flag. With adIndex 3, position 4 maps to index
                // 3, the first programme, and shows its like and watch counts. Positions 1 to 3
                // (the covers) hide the flag, and so does every position while adIndex is -1.
                if (adIndex>-1 && position>adIndex && position > 0 && position <= bannerImgList.size()) {
                    ll_adflag.setVisibility(View.VISIBLE);
                    tv_praise_num.setText("获赞"+goodsBanners.get(position-1).getLikeTime());
                    tv_watch_num.setText("观看人次"+goodsBanners.get(position-1).getWatchCount());
                } else {
                    ll_adflag.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    OnBannerListener onBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {

            Log.d("tpb", "OnBannerClick, position = "+position);
            // The preview gets the whole aligned goodsBanners list and the position exactly as the
            // banner reports it.
            Intent intent = new Intent(GoodsDetailActivity.this, PicturePreviewActivity.class);
            intent.putParcelableArrayListExtra("goodsbanners", goodsBanners);
            intent.putExtra("position", position);
            startActivity(intent);

        }
    };

    /**
     * Builds the three base rows: name, location, and description. Their order matters, because
     * updateGoodsInfo writes to indexes 0, 1 and 2 and the adapter inserts two statistics views
     * after index 1.
     */
    private void initSetViews() {
        settingViews = new ArrayList<>();

        SettingView settingView1 = new SettingView(
                goodsMap.getName(),
                R.mipmap.ic_name_n,
                -14735053,
                16,
                "",
                -9209472,
                14);
        settingViews.add(settingView1);

        // The right text is the distance from goodsMap, measured from Constants.searchll when it
        // is set and from Constants.myll otherwise.
        SettingView settingView2 = new SettingView(
                "",
                R.mipmap.ic_site_n,
                -14735053,
                16,
                goodsMap.getDistance(Constants.searchll!=null?Constants.searchll:Constants.myll),
                -9209472,
                14);
        settingViews.add(settingView2);

        SettingView settingView3 = new SettingView(
                "商品描述",
                R.mipmap.ic_describe_n,
                -14735053,
                16,
                "",
                -9209472,
                12);
        // A non-null empty second-left text keeps tv_left2 visible for this row, because convert
        // hides that line only when the text is null.
        settingView3.setLeft2("",-9209472,14);
        settingViews.add(settingView3);

    }

    private void initGoodsInfoAdapter() {
        initSetViews();
        // The layout id given here is the same row layout that onCreateViewHolder uses for plain
        // rows.
        goodsInfoAdapter = new GoodsInfoAdapter(GoodsDetailActivity.this, R.layout.adapter_settingview, settingViews);
        rv_info.setLayoutManager(new LinearLayoutManager(GoodsDetailActivity.this));
        rv_info.setHasFixedSize(false);
        rv_info.setAdapter(goodsInfoAdapter);
        new RecyclerViewClickListener(GoodsDetailActivity.this, rv_info).setOnItemClickListener(onItemClickListener);
    }

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {

        }
    };

    private void getGoodsInfo() {
        // Fetches the details by goods id on the default schedulers and stores the Subscription in
        // the inherited subscription field, which goodsShare and cancleShare later overwrite.
        // onError does nothing, so after a failure the page keeps showing the intent data.
        subscription = RxService.createApi(GoodsApi.class)
                .getGoodsInfo(String.valueOf(goodsMap.getId()))
                .compose(TransformUtils.<GoodsInfo>defaultSchedulers())
                .subscribe(new Subscriber<GoodsInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GoodsInfo goodsInfo) {
                        goodInfo = goodsInfo;
                        // An original price of 0 is taken as absent and keeps the intent's value.
                        // The other numbers are copied unconditionally, so the adapter's
                        // statistics views read the server values through goodsMap.
                        if (goodsInfo.getOriginalPrice() != 0f) {
                            goodsMap.setOriginalPrice(goodsInfo.getOriginalPrice());
                        }

                        goodsMap.setPictureCount(goodsInfo.getPictureCount());
                        goodsMap.setPeopleCount(goodsInfo.getPeopleCount());
                        goodsMap.setMaleRatio(goodsInfo.getMaleRatio());
                        goodsMap.setWomanRatio(goodsInfo.getWomanRatio());
                        goodsMap.setOldRatio(goodsInfo.getOldRatio());
                        goodsMap.setChildRatio(goodsInfo.getChildRatio());
                        goodsMap.setYoungRatio(goodsInfo.getYoungRatio());
                        goodsMap.setPictureCount(goodsInfo.getPictureCount());
                        goodsMap.setPictureCountA(goodsInfo.getPictureCountA());
                        goodsMap.setPictureCountB(goodsInfo.getPictureCountB());
                        goodsMap.setPictureCountC(goodsInfo.getPictureCountC());
                        goodsMap.setTodayCount(goodsInfo.getTodayCount());
                        // goodInfo is already set above, and both calls read it.
                        updateBanner();
                        updateGoodsInfo();
                    }
                });
    }

    /**
     * Fills the rows from goodInfo. The launch and shutdown times are formatted from seconds and
     * shown as "start-end" on the right of the name row, but only if both come back non-empty.
     */
    private void updateGoodsInfo() {
        String startTime = FormatUtil.formatTimeBySec(goodInfo.getLaunchTime());
        String endTime = FormatUtil.formatTimeBySec(goodInfo.getShutdownTime());
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            settingViews.get(0).setRightText(startTime+"-"+endTime);
            goodsInfoAdapter.notifyItemChanged(0);
        }
        String address = goodInfo.getAddress();
        // Removes every pipe, so "A|B" becomes "AB". A null or empty address is set on the row
        // unchanged.
        if (!TextUtils.isEmpty(address))
            address = address.replaceAll("\\|","");
        settingViews.get(1).setLeftText(address);
        settingViews.get(2).setLeft2Text(goodInfo.getDescription());
        // The distance is recomputed from the fetched coordinates only when both are non-null;
        // otherwise the row keeps the value computed in initSetViews.
        if (goodInfo.getLatitude() != null && goodInfo.getLongitude() != null) {
            settingViews.get(1).setRightText(goodInfo.getDistance(Constants.searchll!=null?Constants.searchll:Constants.myll));
        }
        // Adapter positions 1 to 4 are the location row, the two statistics views and the
        // description row, so all of them redraw with the new goodsMap numbers.
        goodsInfoAdapter.notifyItemChanged(1);
        goodsInfoAdapter.notifyItemChanged(2);
        goodsInfoAdapter.notifyItemChanged(3);
        goodsInfoAdapter.notifyItemChanged(4);

        // initViews ran before the fetch with the intent's picture count, so a placed item whose
        // fetched count is 0 has its bar hidden here.
        if (state>0 && goodInfo.getPictureCount()==0) {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * The single menu entry; any click on the menu runs cancleShare whatever the position.
     */
    private List<String> getMenuStrs() {
        List<String> ss = new ArrayList<>();
        ss.add("删除点位");
        return ss;
    }

    /**
     * Lays out the three SettingView rows plus two fixed views. Positions 0 and 1 are rows 0 and
     * 1, position 2 is the watch statistics, position 3 the picture counts, and position 4 is row
     * 2.
     */
    private class GoodsInfoAdapter extends BaseAdapter<SettingView> {

        private static final int VIEW_GOODS_INFO = 1;
        private static final int VIEW_STATISTICS_WATCH = 2;
        private static final int VIEW_POSTER_THROWNUM = 3;

        @Override
        public int getItemViewType(int position) {
            return position==2? VIEW_STATISTICS_WATCH: position==3? VIEW_POSTER_THROWNUM:VIEW_GOODS_INFO;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType==VIEW_STATISTICS_WATCH? BaseViewHolder.createViewHolder(mContext, parent, R.layout.view_statistics_watch):
                    viewType==VIEW_POSTER_THROWNUM? BaseViewHolder.createViewHolder(mContext, parent, R.layout.view_poster_thrownum)
                            :BaseViewHolder.createViewHolder(mContext, parent, R.layout.adapter_settingview);
        }

        @Override
        public int getItemCount() {
            // Adds two slots for the fixed views, so three rows give five items.
            return super.getItemCount() + 2;
        }

        @Override
        public SettingView getItem(int position) {
            // Returns null for the two fixed positions and shifts later positions back by two, so
            // position 4 reads mDatas index 2.
            return getItemViewType(position)==VIEW_STATISTICS_WATCH || getItemViewType(position)==VIEW_POSTER_THROWNUM ? null:mDatas.get(position>=2?position-2:position);
        }

        public GoodsInfoAdapter(Context context, int layoutId, List<SettingView> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, SettingView settingview, int position) {
            if (getItemViewType(position) == VIEW_STATISTICS_WATCH) {
                TextView tv_t1_top = (TextView) holder.getView(R.id.tv_statistics_watch_t1_top);
                TextView tv_t1_bottom = (TextView) holder.getView(R.id.tv_statistics_watch_t1_bottom);
                TextView tv_t2_top = (TextView) holder.getView(R.id.tv_statistics_watch_t2_top);
                TextView tv_t2_bottom = (TextView) holder.getView(R.id.tv_statistics_watch_t2_bottom);
                TextView tv_t3_top = (TextView) holder.getView(R.id.tv_statistics_watch_t3_top);
                TextView tv_t3_bottom = (TextView) holder.getView(R.id.tv_statistics_watch_t3_bottom);
                TextView tv_t4_top = (TextView) holder.getView(R.id.tv_statistics_watch_t4_top);
                TextView tv_t4_bottom = (TextView) holder.getView(R.id.tv_statistics_watch_t4_bottom);

                TextView tv_t2_bottom2 = (TextView) holder.getView(R.id.tv_statistics_watch_t2_bottom2);

                // A negative device count shows as 0.
                tv_t1_top.setText(String.valueOf(goodsMap.getDevicecount()>0? goodsMap.getDevicecount():0));
                tv_t1_bottom.setText("在线终端(台)");

                tv_t2_top.setText(String.valueOf(goodsMap.getPeopleCount()));
                tv_t2_bottom.setText("日均观看人流量");

                tv_t3_top.setText(goodsMap.getMaleRatio()+":"+goodsMap.getWomanRatio());
                tv_t3_bottom.setText("男女比");

                tv_t4_top.setText(goodsMap.getOldRatio()+":"+goodsMap.getChildRatio()+":"+goodsMap.getYoungRatio());
                tv_t4_bottom.setText("老少青比");

                // The today line appears only once the fetch has delivered a today count. The
                // number shown comes from goodsMap, which onNext filled from the same field.
                if(goodInfo != null && goodInfo.getTodayCount() != null){
                    tv_t2_bottom2.setText("今日实时累计观看:"+goodsMap.getTodayCount()+"人");
                    tv_t2_bottom2.setVisibility(View.VISIBLE);
                }else{
                    tv_t2_bottom2.setVisibility(View.GONE);
                }

            }else if(getItemViewType(position) == VIEW_POSTER_THROWNUM){
                TextView tv_area_all = (TextView) holder.getView(R.id.tv_gdetail_area_all);
                TextView tv_area_a = (TextView) holder.getView(R.id.tv_gdetail_area_a);
                TextView tv_area_b = (TextView) holder.getView(R.id.tv_gdetail_area_b);
                TextView tv_area_c = (TextView) holder.getView(R.id.tv_gdetail_area_c);

                // Negative picture counts show as 0: a count of -1 for area A shows A区:0.
                tv_area_all.setText("整屏:"+(goodsMap.getPictureCount() < 0?0:goodsMap.getPictureCount()));
                tv_area_a.setText("A区:"+(goodsMap.getPictureCountA() < 0?0:goodsMap.getPictureCountA()));
                tv_area_b.setText("B区:"+(goodsMap.getPictureCountB() < 0?0:goodsMap.getPictureCountB()));
                tv_area_c.setText("C区:"+(goodsMap.getPictureCountC() < 0?0:goodsMap.getPictureCountC()));
            }else {
                ImageView iv_left = (ImageView) holder.getView(R.id.iv_settingview_left);
                TextView tv_left = (TextView) holder.getView(R.id.tv_settingview_left);
                TextView tv_right = (TextView) holder.getView(R.id.tv_settingview_right);
                ImageView iv_right = (ImageView) holder.getView(R.id.iv_settingview_arrow);
                TextView tv_left2 = (TextView) holder.getView(R.id.tv_settingview_left2);
                // Rows never show the arrow.
                iv_right.setVisibility(View.GONE);

                SettingView settingView = getItem(position);
                iv_left.setImageResource(settingView.getLeftResId());
                tv_left.setText(settingView.getLeftText());
                tv_left.setTextColor(settingView.getLeftTextColor());
                tv_left.setTextSize(settingView.getLeftTextSize());
                tv_right.setText(settingView.getRightText());
                tv_right.setTextColor(settingView.getRightTextColor());
                tv_right.setTextSize(settingView.getRightTextSize());
                // Left2 text is parsed as HTML, so markup in the description is rendered. A row
                // whose left2 text is null hides the line.
                if (settingView.getLeft2Text() != null) {
                    tv_left2.setText(Html.fromHtml(settingView.getLeft2Text()));
                    tv_left2.setTextColor(settingView.getLeft2TextColor());
                    tv_left2.setTextSize(settingView.getLeft2TextSize());
                    tv_left2.setVisibility(View.VISIBLE);
                } else {
                    tv_left2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Banner image loader. displayImage casts to SimpleDraweeView, which holds for the views
     * createImageView makes, and casts the path to String, which bannerImgList provides. Images
     * fit to centre with a placeholder and are requested at screen width by 280dp.
     */
    public class FrescoImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            SimpleDraweeView sdv = (SimpleDraweeView) imageView;
            sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            sdv.getHierarchy().setPlaceholderImage(R.mipmap.ic_defaultpic2_n);
            Uri uri = Uri.parse((String) path);
            sdv.setController(FrescoConfig.getDraweeController(uri, sdv.getController(), screenWidth, dp280));
        }

        @Override
        public ImageView createImageView(Context context) {
            return new SimpleDraweeView(context);
        }
    }

    @OnClick(R.id.mrl_goods_detail_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.mrl_goods_detail_more)
    public void more() {
        // The popup is built on the first tap and reused after that; the text of item 0 is
        // coloured red.
        if (menuPopWindow == null) {
            menuPopWindow = new MenuPopWindow(GoodsDetailActivity.this, getMenuStrs(), onMenuItemClickListener);
            menuPopWindow.setTextColor(0,ContextCompat.getColor(GoodsDetailActivity.this,R.color.red1));
        }
        menuPopWindow.showAsDropDown(mrl_more);
    }

    RecyclerViewClickListener.OnItemClickListener onMenuItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // Closes the popup before the delete request starts.
            if (menuPopWindow.isShowing()) {
                menuPopWindow.dismiss();
            }
            cancleShare();
        }
    };

    @OnClick(R.id.mrl_goods_detail_user)
    public void goodsUser() {
        // details not loaded yet
        if (goodInfo == null) {
            return;
        }
        Intent intent = new Intent(GoodsDetailActivity.this, GoodsUserActivity.class);
        Bundle bundle = new Bundle();
        // Passes the owner from the fetched details together with the goods id.
        bundle.putParcelable("user", goodInfo.getUser());
        bundle.putLong("goodsid", goodsMap.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.mrl_goods_detail_comfirm)
    public void confirm() {
        if(state > 0){//已经选取转到选取页
            Intent in  = new Intent(this,SelectThrowContentActivity.class);
            Bundle bd = new Bundle();
            bd.putParcelable("goods", goodsMap);
            in.putExtras(bd);
            startActivity(in);

        }else{//未选取
            // Any state not above 0, including the -1 fallback, sends a select request.
            goodsShare(goodsMap.getId());
        }
    }

    private void goodsShare(Long goodsid) {
        // Both outcomes dismiss this dialog; onError shows the exception message as a toast.
        showLoadingDialog("正在选取");
        subscription = RxService.createApi(GoodsApi.class)
                .goodsShare(String.valueOf(goodsid))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("选取成功,可在投放页面进行广告投放");
                        // Success marks the item as state 1. initViews then hides the confirm
                        // button, or the whole bar if there are no pictures, and the more button
                        // appears. The RxBus event carries code 1 and the goods id.
                        state = 1;
                        goodsMap.setState(state);
                        initViews();
                        mrl_more.setVisibility(state>0? View.VISIBLE:View.GONE);
                        RxBus.getDefault().post(new GoodsRxbus(1,goodsMap.getId()));
                    }
                });
    }

    private void cancleShare() {
        showLoadingDialog("正在删除");
        subscription = RxService.createApi(GoodsApi.class)
                .cancleShare(String.valueOf(goodsMap.getId()))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("删除成功");
                        // Deletion clears the order id and returns to state 0, so initViews shows
                        // the price and confirm button again and the more button hides. The event
                        // carries code 4 and the id.
                        goodsMap.setOrderid(null);
                        state = 0;
                        goodsMap.setState(state);
                        initViews();
                        mrl_more.setVisibility(state>0? View.VISIBLE:View.GONE);
                        RxBus.getDefault().post(new GoodsRxbus(4,goodsMap.getId()));
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    /**
     * Paired with onStart, so the banner does not advance while the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }
}
