/*
 * Shows a scrollable list of goods in which each row has an image carousel, with a header for
 * search, map and message entry points, a city/device-count strip and a loading/empty state. The
 * host pushes data in through setGoods, setCityDevNum, isHaveNewMsg and shareSuccess, and user
 * actions go back out through the single OnGoodsListViewListener. Rows are bound by the inner
 * adapter, which reads the static Constants.searchll, Constants.myll and Constants.searchName to
 * decide what location text to show. Banner images load through FrescoImageLoader, and the
 * selected page drives a blurred backdrop behind each carousel.
 */
package com.gardetro.taopingbao.view.goods;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.common.Constants;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsListView extends RelativeLayout {

    // 回调监听
    private OnGoodsListViewListener onGoodsListViewListener;

    // ViewById
    private MaterialRippleLayout mrl_search, mrl_map, mrl_msg;
    private ImageView iv_msgnew;
    private RecyclerView rv_goods;
    private TextView tv_searchName, tv_city, tv_city_dnum;
    private LinearLayout ll_city;
    private LoadingLayout loadingLayout;

    // 适配器
    private GoodsListAdapter goodsListAdapter;

    // 定位成功到状态
    public void locationSuccess(){
    }

    /**
     * Pixel sizes computed once in initView and shared by the adapter and the image loader, so
     * they must be set before the adapter binds any row.
     */
    private int screenWidth;
    private int dp270;
    private int dp12;
    /**
     * Target width for banner and backdrop images: the screen width minus dp12 on each side. For
     * example, with a 1080 px screen and dp12 of 36 px, this is 1008.
     */
    private int imgWidth;

    /**
     * Page transformers that rows cycle through by adapter position, so neighbouring rows animate
     * differently.
     */
    private List<Class<? extends ViewPager.PageTransformer>> anmiList;

    public GoodsListView(Context context) {
        super(context);
        initView();
    }

    public GoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_goods_list, this);
        mrl_search = (MaterialRippleLayout) view.findViewById(R.id.mrl_goods_list_search);
        mrl_map = (MaterialRippleLayout) view.findViewById(R.id.mrl_goods_list);
        mrl_msg = (MaterialRippleLayout) view.findViewById(R.id.mrl_goods_list_message);
        iv_msgnew = (ImageView) view.findViewById(R.id.iv_goods_list_msgnew);
        tv_searchName = (TextView) view.findViewById(R.id.tv_goods_list_searchName);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
        rv_goods = (RecyclerView) view.findViewById(R.id.rv_goods_list);
        ll_city = (LinearLayout) view.findViewById(R.id.ll_goods_list_city);
        tv_city = (TextView) view.findViewById(R.id.tv_goods_list_city);
        tv_city_dnum = (TextView) view.findViewById(R.id.tv_goods_list_city_dnum);
        // These sizes are read by convert and FrescoImageLoader, so they are computed before
        // initGoodsListAdapter attaches the adapter.
        screenWidth = AppUtil.getScreenWidth(getContext());
        dp270 = AppUtil.dp2px(getContext(), 270);
        dp12 = AppUtil.dp2px(getContext(), 12);
        imgWidth = screenWidth - dp12 - dp12;
        initBannerAnmiList();
        initGoodsListAdapter();
        mrl_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGoodsListViewListener != null) {
                    onGoodsListViewListener.onSearch();
                }
            }
        });
        mrl_map.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGoodsListViewListener != null) {
                    onGoodsListViewListener.onMap();
                }
            }
        });
        mrl_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsListViewListener != null) {
                    onGoodsListViewListener.onMessage();
                }
            }
        });
    }

    /**
     * Holds 17 transformers; convert picks one with position % size, so row 17 wraps back to
     * Default and row 18 gets Accordion.
     */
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

    /**
     * 初始化适配器
     */
    private void initGoodsListAdapter() {
        // Starts with a null data list; rows appear only once setGoods supplies data.
        goodsListAdapter = new GoodsListAdapter(getContext(), R.layout.adapter_goods_list, null);
        rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_goods.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(getContext(), 6), true));
        rv_goods.setHasFixedSize(true);
        rv_goods.setAdapter(goodsListAdapter);
    }

    /**
     * Replaces all rows and switches the loading layout between content and the empty view. The
     * search label shows only when both the marked location and its name are set in Constants.
     */
    public void setGoods(List<GoodsMap> goodsMaps) {
        if (Constants.searchll != null && Constants.searchName != null) {
            tv_searchName.setText("当前标记地点:" + Constants.searchName);
            tv_searchName.setVisibility(View.VISIBLE);
        } else {
            tv_searchName.setVisibility(View.GONE);
        }
        goodsListAdapter.setDatas(goodsMaps);
        // A null list and an empty list both lead to the empty view.
        if (goodsMaps != null && goodsMaps.size()>0) {
            loadingLayout.showContent();
        } else {
            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n,
                    "此区域暂无点位资源,换个区域看看吧", null);
        }
    }

    /**
     * Rebinds only the given row, which runs convert again for that item so its fields are redrawn
     * from the current data.
     */
    public void shareSuccess(int position) {
        if (goodsListAdapter != null) {
            goodsListAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 设置当前城市名称和点位数量
     *
     * @param city
     * @param num
     */
    public void setCityDevNum(String city, Integer num) {
        // Once shown, the city strip is never hidden by this class; each later call only updates
        // its text.
        tv_city.setText(city);
        tv_city_dnum.setText(num + "台");
        if (ll_city.getVisibility() == GONE) {
            ll_city.setVisibility(VISIBLE);
        }
    }

    /**
     * 是否有新消息
     *
     * @param isHave
     */
    public void isHaveNewMsg(boolean isHave) {
        iv_msgnew.setVisibility(isHave ? VISIBLE : GONE);
    }

    public void setOnGoodsListViewListener(OnGoodsListViewListener onGoodsListViewListener) {
        this.onGoodsListViewListener = onGoodsListViewListener;
    }

    private class GoodsListAdapter extends BaseAdapter<GoodsMap> {

        public GoodsListAdapter(Context context, int layoutId, List<GoodsMap> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, final GoodsMap goodsMap, final int position) {
            final SimpleDraweeView sdv_bannerbg = holder.getView(R.id.sdv_goods_list_bannerbg);
            final Banner banner = holder.getView(R.id.banner_goods_list);
            TextView tv_distance = holder.getView(R.id.tv_goods_list_distance);
            TextView tv_name = holder.getView(R.id.tv_goods_list_name);
            TextView tv_dnum = holder.getView(R.id.tv_goods_list_dnum);
            TextView tv_price = holder.getView(R.id.tv_goods_list_price);
            TextView tv_price2 = holder.getView(R.id.tv_goods_list_price2);
            TextView tv_watchnum = holder.getView(R.id.tv_goods_list_watchnum);
            MaterialRippleLayout mrl_btn = holder.getView(R.id.mrl_goods_list_btn);
            TextView tv_btn = holder.getView(R.id.tv_goods_list_btn);

            // The cover field is a comma-separated list of image URLs, and each part becomes one
            // carousel page.
            String[] imgs = goodsMap.getCoverimg().split(",");
            final List<String> imgList = new ArrayList<>();
            for (int i = 0; i < imgs.length; i++) {
                imgList.add(imgs[i]);
            }

            banner.setImageLoader(new FrescoImageLoader());
            banner.setImages(imgList);
            banner.setBannerAnimation(anmiList.get(position % anmiList.size()));
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Treats banner positions as 1-based. With 3 images, position 3 blurs
                    // imgList[2], while positions 0 and 4 fall outside the range and are skipped.
                    if (position > 0 && position <= imgList.size()) {
                        sdv_bannerbg.setController(FrescoConfig.loadUrlInBlur(Uri.parse(imgList.get(position - 1)),
                                sdv_bannerbg.getController(),imgWidth, dp270, getContext(), 40, 5));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Autoplay is turned off before start() and stopped again afterward, so pages change
            // only when the user swipes.
            banner.isAutoPlay(false);
            banner.start();
            banner.stopAutoPlay();

            // Distance is hidden only when neither a searched location nor the user's own location
            // is known.
            if (Constants.searchll == null &&  Constants.myll == null) {
                tv_distance.setVisibility(GONE);
            } else {
                tv_distance.setText(goodsMap.getDistanceStr());
                tv_distance.setVisibility(VISIBLE);
            }
            tv_name.setText(goodsMap.getName());
            // Negative device counts show as 0. A positive count gets white text on gray, and zero
            // gets black text on yellow.
            tv_dnum.setText(String.valueOf(goodsMap.getDevicecount() > 0 ? goodsMap.getDevicecount() : 0) + "台");
            tv_dnum.setTextColor(ContextCompat.getColor(mContext,
                    goodsMap.getDevicecount() > 0 ? R.color.white : R.color.black1));
            tv_dnum.setBackgroundResource(goodsMap.getDevicecount() > 0 ? R.drawable.bg_gray1_corner2dp : R.drawable.bg_yellow1_corner2dp);
            tv_dnum.setVisibility(VISIBLE);
            // A state of exactly 0 shows getPrice. A null or nonzero state shows getOrderPrice.
            // Either value is formatted to two decimals with the default locale.
            tv_price.setText("￥" + String.format("%.2f", goodsMap.getState() != null && goodsMap.getState() == 0 ? goodsMap.getPrice() : goodsMap.getOrderPrice())
                    + "元/(台/天)");
            // The strike-through flag is OR-ed into the existing flags, so it is kept on a
            // recycled view and not lost.
            tv_price2.setPaintFlags(tv_price2.getPaintFlags() | Paint. STRIKE_THRU_TEXT_FLAG); //中划线
            tv_price2.setText("￥" + String.format("%.2f", goodsMap.getOriginalPrice()));
            tv_watchnum.setText("今日实时累计观看:" + goodsMap.getTodayCount()+ "人");
            // A state above 0 reads 投放 on blue. A null, zero or negative state reads 购买 on yellow.
            tv_btn.setText(goodsMap.getState() != null && goodsMap.getState() > 0 ? "投放": "购买");
            mrl_btn.setBackgroundResource(goodsMap.getState() != null && goodsMap.getState() > 0 ?
                    R.drawable.bg_blue2_corner2dp : R.drawable.bg_yellow1_corner2dp);
            // 详情跳转
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onGoodsListViewListener != null) {
                        onGoodsListViewListener.onGoodsDetail(goodsMap);
                    }
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (onGoodsListViewListener != null) {
                        onGoodsListViewListener.onGoodsDetail(goodsMap);
                    }
                }
            });
            // 分享/投放点击
            mrl_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onGoodsListViewListener != null) {
                        onGoodsListViewListener.onGoodsShareOrThrow(position, goodsMap);
                    }
                }
            });
            // The button ends up hidden for every row, so the text, background and listener set
            // above have an effect only if it is made visible elsewhere.
            mrl_btn.setVisibility(View.GONE);
        }
    }

    /**
     * banner图片加载
     */
    public class FrescoImageLoader extends ImageLoader{
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            final SimpleDraweeView sdv = (SimpleDraweeView) imageView;
            // FIT_CENTER keeps the whole image visible inside the banner, and the placeholder
            // shows until the request sized to imgWidth by dp270 finishes.
            sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            sdv.getHierarchy().setPlaceholderImage(R.mipmap.ic_defaultpic2_n);
            Uri uri = Uri.parse((String) path);
            sdv.setController(FrescoConfig.getDraweeController(uri,sdv.getController(),imgWidth, dp270));
        }

        @Override
        public ImageView createImageView(Context context) {
            return new SimpleDraweeView(context);
        }
    }

    public interface OnGoodsListViewListener {
        // 去地图界面
        void onMap();

        // 去消息界面
        void onMessage();

        // 去搜索界面
        void onSearch();

        // 商品客服
        void onService();

        // 商品详情
        void onGoodsDetail(GoodsMap goodsMap);

        // 商品投放或分享
        void onGoodsShareOrThrow(int position, GoodsMap goodsMap);
    }

}
