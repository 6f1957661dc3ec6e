/*
 * Shows goods as markers on a Baidu map, with a horizontal pager of goods cards and a
 * search-radius circle drawn around the searched or current location. updateData stores the list,
 * refreshes the card adapter, then initMarker clears the map, redraws the circle and the fixed
 * location and search markers, and adds one marker per goods. goodsList, overlayList and
 * idPositionMap share one position index, so a marker click maps to a card, and a settled pager
 * scroll maps back to a marker, both through markerSelect. locationSuccess has to run before the
 * range controls are used, because it creates the circle options. Map moves are reported to the
 * listener through onMapChangeFinish, several of them after a short timer.
 */
package com.gardetro.taopingbao.view.goods;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.widget.indicatorseekbar.IndicatorSeekBar;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bdmap.clusterutil.clustering.Cluster;
import com.gardetro.taopingbao.bdmap.clusterutil.clustering.ClusterItem;
import com.gardetro.taopingbao.bdmap.clusterutil.clustering.ClusterManager;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Handles marker clicks, map and POI clicks, the location button click and the map-loaded callback
 * directly; map status and seekbar changes go through the listener fields below.
 */
public class GoodsMapView extends RelativeLayout implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapClickListener, View.OnClickListener, BaiduMap.OnMapLoadedCallback {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private MaterialRippleLayout mrl_search, mrl_list, mrl_msg, mrl_circle_range;
    private ImageView iv_msgnew, iv_location, iv_circle_range_more;
    private TextView tv_toptips, tv_city, tv_city_dnum, tv_circle_range;
    private LinearLayout ll_city, ll_circle_range;
    /**
     * Shared options for the range circle. They stay null until locationSuccess, and
     * updateCircleRange dereferences them, so range changes need a located map first.
     */
    private CircleOptions co_circle;
    /**
     * Handles to live overlays. initOverlay reassigns all three after mBaiduMap.clear(), so remove
     * and setPosition always act on the overlays currently on the map.
     */
    private Overlay o_circle, o_location, o_search;
    private OverlayOptions oo_location, oo_search;
    /**
     * bd_location and bd_search are compared by identity in onMarkerClick to tell the fixed
     * markers from goods markers; bitmapDescClick holds the icon of the currently selected goods
     * marker.
     */
    private BitmapDescriptor bd_location, bd_search, bitmapDescClick;
    /**
     * Icon cache keyed by getMarkerBDkey. Goods that share an image URL, or share a state when
     * they have no image, share one descriptor within a zoom tier.
     */
    private Map<String, BitmapDescriptor> bitmapDescMap;
    /**
     * Goods markers in insertion order. Because initMarker adds exactly one marker per goods in
     * list order, index i here is goodsList position i.
     */
    private List<Overlay> overlayList;
    /**
     * Goods id to index in overlayList. With duplicate ids, the later put wins, and the earlier
     * marker can no longer be reached by id.
     */
    private Map<Long, Integer> idPositionMap;
    // 左右滑动的商品View
    private RecyclerViewPager rvpager_goods;
    private GoodsAdapter goodsAdapter;
    private List<GoodsMap> goodsList = new ArrayList<>();
    // 当前选中锚点的位置，-1 表示未选中
    private int lastSelectedMarker = -1;
    private int finalImageNum = 0;
    private MapStatus ms;
    /**
     * Set once a goods marker has been clicked; from then on updateData keeps the pick-a-point tip
     * hidden, but the empty-list tip still shows.
     */
    private boolean isShowedThrowTips;
    /**
     * Pixel sizes computed once in initView. dp54 sizes marker images and dp48 sizes card covers
     * and offsets the scale control in onMapLoaded.
     */
    private int dp48, dp54;
    // 缩放级别达到此值起使用大锚点图标
    private float bigIconZoom = 17f;
    private OnGoodsMapViewListener onGoodsMapViewListener;
    private IndicatorSeekBar seekBar;
    private View view_range_empty;
    private Subscription subscriptionSeekbar;
    /**
     * Three parallel arrays indexed by seekbar progress 0 to 5. For example, index 2 gives a 2000
     * m radius, the label 2km and zoom 15; an index outside 0 to 5 throws.
     */
    private int[] ranges = {500, 1000, 2000, 3000, 4000, 5000};
    private CharSequence[] rangeStrs = {"500m", "1km", "2km", "3km", "4km", "5km"};
    private int[] zooms = {17, 16, 15, 14, 14, 14};

    /**
     * Built in initView, but it only becomes the map's status and marker-click listener when
     * addDatas is called.
     */
    private ClusterManager<MyItem> mClusterManager;
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private int seekbarWidth;

    /**
     * All three constructors run the same initView, so inflation and map setup do not depend on
     * how the view is created.
     */
    public GoodsMapView(Context context) {
        super(context);
        initView();
    }

    public GoodsMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout to this RelativeLayout, so the lookups
        // below search the inflated tree.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_bdmap_goods, this);
        mMapView = v.findViewById(R.id.mapview_goods);
        mrl_search = v.findViewById(R.id.mrl_goods_mapview_search);
        tv_toptips = v.findViewById(R.id.tv_bdmap_toptips);
        mrl_list = v.findViewById(R.id.mrl_mapview_list);
        mrl_msg = v.findViewById(R.id.mrl_mapview_message);
        iv_msgnew = v.findViewById(R.id.iv_mapview_msgnew);
        iv_location = v.findViewById(R.id.iv_mapview_location);
        rvpager_goods = v.findViewById(R.id.rvpager_bdmap_goods);
        ll_city = v.findViewById(R.id.ll_bdmap_goods_city);
        tv_city = v.findViewById(R.id.tv_bdmap_goods_city);
        tv_city_dnum = v.findViewById(R.id.tv_bdmap_goods_city_dnum);
        ll_circle_range = v.findViewById(R.id.ll_mapview_circle_range);
        mrl_circle_range = v.findViewById(R.id.mrl_mapview_circle_range);
        tv_circle_range = v.findViewById(R.id.tv_mapview_circle_range);
        iv_circle_range_more = v.findViewById(R.id.iv_mapview_circle_range_more);
        seekBar = v.findViewById(R.id.seekbar_indicator_mapview);
        view_range_empty = v.findViewById(R.id.view_mapview_range_empty);

        iv_location.setOnClickListener(this);
        mrl_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsMapViewListener != null) onGoodsMapViewListener.onSearch();
            }
        });
        mrl_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsMapViewListener != null) onGoodsMapViewListener.onList();
            }
        });
        // Toggles between the expanded seekbar and the collapsed row with its placeholder and
        // more-arrow; onStopTrackingTouch also collapses the row once the user releases the thumb.
        mrl_circle_range.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekBar.getVisibility() == GONE) {
                    view_range_empty.setVisibility(GONE);
                    iv_circle_range_more.setVisibility(GONE);
                    seekBar.setVisibility(VISIBLE);
                } else {
                    view_range_empty.setVisibility(VISIBLE);
                    iv_circle_range_more.setVisibility(VISIBLE);
                    seekBar.setVisibility(GONE);
                }
            }
        });
        // The listener fields are already assigned here, because instance initializers run right
        // after super() returns and before initView.
        seekBar.setOnSeekChangeListener(onSeekBarChangeListener);
        mrl_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsMapViewListener != null) onGoodsMapViewListener.onMessage();
            }
        });

        mBaiduMap = mMapView.getMap();
        mClusterManager = new ClusterManager<>(getContext(), mBaiduMap);
        // Removes the MapView's child at index 1. The remaining children shift down, and
        // onMapLoaded reads index 2 from the shifted list.
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        // Compass and tilt gestures are off, so the map stays flat; markers are also created with
        // perspective(false).
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        mBaiduMap.setTrafficEnabled(false);
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        // Starting zoom 17 equals bigIconZoom, so markers drawn before any zoom change use the big
        // layouts and keys prefixed with bigIcon.
        MapStatus ms = new MapStatus.Builder().zoom(17).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));

        dp48 = AppUtil.dp2px(getContext(), 48);
        dp54 = AppUtil.dp2px(getContext(), 54);
    }

    /**
     * Only a change of tick section redraws the circle; continuous progress updates are ignored.
     */
    IndicatorSeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new IndicatorSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
        }

        @Override
        public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText, boolean fromUserTouch) {
            // The seekbar progress is used directly as the index into ranges, rangeStrs and zooms.
            updateCircleRange(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            view_range_empty.setVisibility(VISIBLE);
            iv_circle_range_more.setVisibility(VISIBLE);
            seekBar.setVisibility(GONE);
        }
    };


    /**
     * Runs from the timer in locationSuccess, after co_circle exists. It resets to the first range
     * (500 m) and installs the six tick labels.
     */
    private void initCircleRange() {
        ll_circle_range.setVisibility(VISIBLE);
        updateCircleRange(0);
        seekBar.setTextArray(rangeStrs);
        iv_circle_range_more.setVisibility(VISIBLE);
    }

    /**
     * Sets the new radius on the shared co_circle and swaps the drawn circle. It zooms only when
     * the whole-number zoom differs. Example: index 1 at zoom 17.4 casts to 17, which is not 16,
     * so the map animates to 16 and the status is reported 600 ms later. Indexes 3, 4 and 5 all
     * map to zoom 14, so moving between them neither zooms nor reports.
     */
    private void updateCircleRange(int index) {
        co_circle.radius(ranges[index]);
        // The old circle is removed before the new one is added, so only one range circle is ever
        // drawn by this method.
        if (o_circle != null) o_circle.remove();
        o_circle = mBaiduMap.addOverlay(co_circle);
        tv_circle_range.setText("当前范围:" + rangeStrs[index]);
        // The cast truncates, so a zoom of 16.8 counts as 16.
        int oldzoom = (int) mBaiduMap.getMapStatus().zoom;
        if (oldzoom != zooms[index]) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zooms[index]));
            // Cancels a pending report, so quick tick changes produce one report 600 ms after the
            // last zoom change.
            if (subscriptionSeekbar != null && !subscriptionSeekbar.isUnsubscribed())
                subscriptionSeekbar.unsubscribe();
            // The status is read 600 ms after the zoom animation starts, not at once, so the
            // reported zoom reflects the animation.
            subscriptionSeekbar = Observable.timer(600, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (onGoodsMapViewListener != null)
                                onGoodsMapViewListener.onMapChangeFinish(mBaiduMap.getMapStatus());
                        }
                    });
        }
    }

    /**
     * Requires Constants.myll. It centers on it, creates the circle options at the first radius
     * (500 m), and adds the location marker. After 1 s on the main thread it shows the range
     * controls and reports the map status.
     */
    public void locationSuccess() {
        LatLng ll = new LatLng(Constants.myll.latitude, Constants.myll.longitude);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));

        // ARGB colors with low alpha give a translucent fill and stroke. zIndex -1 keeps the
        // circle under goods markers (5) and the location marker (10).
        co_circle = new CircleOptions().fillColor(0x1A0080FF).center(Constants.myll)
                .zIndex(-1).stroke(new Stroke(3, 0x4D0080FF)).radius(ranges[0]);
        o_circle = mBaiduMap.addOverlay(co_circle);

        bd_location = BitmapDescriptorFactory.fromResource(R.mipmap.ic_mysite_n);
        // Anchor 0.5, 0.5 centers the icon on the coordinate, and zIndex 10 puts it above goods
        // markers.
        oo_location = new MarkerOptions().position(Constants.myll).icon(bd_location).zIndex(10)
                .anchor(0.5f, 0.5f).perspective(false);
        o_location = mBaiduMap.addOverlay(oo_location);
        ((Marker) o_location).setToTop();
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        initCircleRange();
                        if (onGoodsMapViewListener != null)
                            onGoodsMapViewListener.onMapChangeFinish(mBaiduMap.getMapStatus());
                    }
                });
    }

    /**
     * Clears the selection and hides the pager, moves to the place at zoom 17, and stores it in
     * Constants, where initOverlay and the card adapter read it. The search marker is moved if it
     * exists and created otherwise. The status is reported after 1 s.
     */
    public void searchPoi(LatLng latLng, String name) {
        lastSelectedMarker = -1;
        rvpager_goods.setVisibility(GONE);
        // 移动地图至指定地点
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17f));
        // Once set, searchll takes priority over myll as the circle center in initOverlay.
        Constants.searchll = latLng;
        Constants.searchName = name;
        if (o_search != null) {
            ((Marker) o_search).setPosition(latLng);
        } else {
            bd_search = BitmapDescriptorFactory.fromResource(R.mipmap.ic_locatingpoint_n);
            oo_search = new MarkerOptions().position(latLng).icon(bd_search).zIndex(-1).perspective(false);
            o_search = mBaiduMap.addOverlay(oo_search);
        }
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (onGoodsMapViewListener != null)
                    onGoodsMapViewListener.onMapChangeFinish(mBaiduMap.getMapStatus());
            }
        });
    }

    /**
     * Refreshes card position and rebuilds that goods' unselected icon at the current zoom tier.
     * If the marker is currently selected, it keeps its selected icon, and the rebuilt icon is
     * applied when markerSelect later deselects it. Needs a valid position and a prior initMarker,
     * since bitmapDescMap is created there.
     */
    public void shareSuccess(int position) {
        if (goodsAdapter != null) goodsAdapter.notifyItemChanged(position);
        float curZoom = mBaiduMap.getMapStatus().zoom;
        String url = goodsList.get(position).getIconImgURL();
        // The key follows the goods' current state when it has no image. For example, state 1 at
        // zoom 15 gives key 1, and at zoom 18 gives bigIcon:1.
        String bdmKey = getMarkerBDkey(goodsList.get(position), curZoom);
        int resId = getMarkerResId(goodsList.get(position), curZoom, false);

        View view = LayoutInflater.from(getContext()).inflate(
                curZoom < bigIconZoom ? R.layout.view_bdmap_usermarker : R.layout.view_bdmap_usermarker_big, null);
        SimpleDraweeView sdv = view.findViewById(R.id.sdv_bdmap_marker_user);
        view.setBackgroundResource(resId);
        if (TextUtils.isEmpty(url)) {
            sdv.setVisibility(GONE);
        } else {
            sdv.setController(FrescoConfig.getDraweeController(
                    Uri.parse(url), sdv.getController(), dp54, dp54));
            sdv.setVisibility(VISIBLE);
        }
        // Replacing a shared key changes the cached icon for every goods with that key, but only
        // this goods' marker is updated here.
        bitmapDescMap.put(bdmKey, BitmapDescriptorFactory.fromView(view));
        if (lastSelectedMarker != position)
            ((Marker) overlayList.get(position)).setIcon(bitmapDescMap.get(bdmKey));
    }

    public void setCityDevNum(String city, Integer num) {
        tv_city.setText(city);
        tv_city_dnum.setText(num + "台");
        if (ll_city.getVisibility() == GONE) ll_city.setVisibility(VISIBLE);
    }

    public void isHaveNewMsg(boolean isHave) {
        iv_msgnew.setVisibility(isHave ? VISIBLE : GONE);
    }

    public MapStatus getMapStatus() {
        return mBaiduMap.getMapStatus();
    }

    /**
     * The list is replaced by reference. An empty or null list always shows the empty tip;
     * otherwise the pick-a-point tip shows until a marker has been clicked. On null the map is
     * still cleared and redrawn, just without goods markers.
     */
    public void updateData(List<GoodsMap> goodses) {
        goodsList = goodses;
        // 更新顶部提示文本
        if (goodses == null || goodses.size() == 0) {
            tv_toptips.setText("附近暂无点位资源");
            tv_toptips.setVisibility(VISIBLE);
        } else {
            tv_toptips.setText("快选取点位投放吧");
            tv_toptips.setVisibility(isShowedThrowTips ? GONE : VISIBLE);
        }
        updateGoodsAdapter();
        initMarker();
    }

    /**
     * Resets the selection and clears every overlay, including the circle and the fixed markers,
     * then re-adds the circle, the location marker and the search marker from their saved options.
     * When myll is set, oo_location must exist, which locationSuccess ensures.
     */
    private void initOverlay() {
        lastSelectedMarker = -1;
        mBaiduMap.clear();
        Log.d("lwl", "mBaiduMap.clear()");
        // 范围圈优先以搜索点为中心，否则以当前定位为中心
        if (co_circle != null && (Constants.searchll != null || Constants.myll != null)) {
            // Example: after searchPoi, the circle is centered on the search point even when a
            // location is known.
            co_circle.center(Constants.searchll != null ? Constants.searchll : Constants.myll);
            o_circle = mBaiduMap.addOverlay(co_circle);
        }
        if (Constants.myll != null) {
            o_location = mBaiduMap.addOverlay(oo_location);
            ((Marker) o_location).setToTop();
        }
        if (Constants.searchll != null) {
            // Builds the search marker options lazily when searchll was set before any search
            // marker existed.
            if (oo_search == null) {
                bd_search = BitmapDescriptorFactory.fromResource(R.mipmap.ic_locatingpoint_n);
                oo_search = new MarkerOptions().position(Constants.searchll).icon(bd_search)
                        .zIndex(-1).perspective(false);
            }
            o_search = mBaiduMap.addOverlay(oo_search);
            ((Marker) o_search).setPosition(Constants.searchll);
            ((Marker) o_search).setToTop();
        }
    }

    /**
     * The first call creates the adapter, the horizontal layout manager and the scroll and layout
     * listeners. Later calls only swap the data, so the listeners are attached once.
     */
    private void updateGoodsAdapter() {
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAdapter(getContext(), R.layout.adapter_bdmap_goods, goodsList);
            rvpager_goods.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvpager_goods.setHasFixedSize(true);
            rvpager_goods.setAdapter(goodsAdapter);
            rvpager_goods.addOnScrollListener(onScrollListener);
            rvpager_goods.addOnLayoutChangeListener(rvpagerLayoutChangeListener);
        } else {
            goodsAdapter.setDatas(goodsList);
        }
    }

    /**
     * For each goods, an icon is cached under its key before addOverlay runs, because addOverlay
     * looks the icon up by that key. There are three cases: no image uses a plain resource, an
     * image already in memory is rendered once per key, and any other image gets a placeholder now
     * and a rebuilt icon when loading ends.
     */
    private void initMarker() {
        initOverlay();

        if (goodsList != null) {
            // A new cache on each rebuild drops icons from an earlier zoom tier or list.
            bitmapDescMap = new HashMap<>();

            // mBaiduMap.clear() already removed the old markers; clearing these lists lets marker
            // indexes start again at 0 and match goodsList positions.
            if (overlayList != null) overlayList.clear();
            if (idPositionMap != null) idPositionMap.clear();
            // The zoom is read once, so every key and layout in this pass uses the same tier.
            final float curZoom = mBaiduMap.getMapStatus().zoom;

            // 图片已在内存缓存中时直接生成图标，否则先添加锚点，图片加载结束后再更新图标
            Log.d("lwl", "initMarker, curZoom = " + curZoom);
            for (int i = 0; i < goodsList.size(); i++) {
                final GoodsMap goods = goodsList.get(i);
                String key = getMarkerBDkey(goods, curZoom);
                int resId = getMarkerResId(goods, curZoom, false);
                String url = goods.getIconImgURL();

                // Without an image, goods with the same state and tier share one resource icon.
                if (TextUtils.isEmpty(url)) {
                    if (!bitmapDescMap.containsKey(key))
                        bitmapDescMap.put(key, BitmapDescriptorFactory.fromResource(resId));
                    addOverlay(goods);
                } else {
                    // Fresco's bitmap memory cache check decides whether the image can be drawn
                    // into the icon right away.
                    boolean inMemoryCache = Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url));
                    if (inMemoryCache) {
                        if (!bitmapDescMap.containsKey(key)) {
                            View view = LayoutInflater.from(getContext()).inflate(
                                    curZoom < bigIconZoom ? R.layout.view_bdmap_usermarker : R.layout.view_bdmap_usermarker_big, null);
                            SimpleDraweeView sdv = view.findViewById(R.id.sdv_bdmap_marker_user);
                            view.setBackgroundResource(getMarkerResId(goods, curZoom, false));
                            int imgSize = dp54;
                            sdv.setController(FrescoConfig.getDraweeController(
                                    Uri.parse(url), sdv.getController(), imgSize, imgSize));
                            bitmapDescMap.put(key, BitmapDescriptorFactory.fromView(view));
                        }
                        addOverlay(goods);
                    } else {
                        // Not yet cached: the descriptor put here is taken before the image has
                        // loaded. The marker is shown with it, and updateGoodsCoverImg replaces it
                        // once loading ends.
                        View view = LayoutInflater.from(getContext()).inflate(
                                curZoom < bigIconZoom ? R.layout.view_bdmap_usermarker : R.layout.view_bdmap_usermarker_big, null);
                        SimpleDraweeView sdv = view.findViewById(R.id.sdv_bdmap_marker_user);
                        view.setBackgroundResource(resId);
                        int imgSize = dp54;
                        sdv.setController(FrescoConfig.getDraweeController(
                                Uri.parse(url), sdv.getController(), imgSize, imgSize));
                        bitmapDescMap.put(key, BitmapDescriptorFactory.fromView(view));
                        addOverlay(goods);

                        // This controller replaces the one set just above. Its listener calls
                        // updateGoodsCoverImg on both success and failure, so the marker is
                        // refreshed either way.
                        sdv.setController(FrescoConfig.getDraweeController(Uri.parse(url), sdv.getController(),
                                imgSize, imgSize, new BaseControllerListener() {
                                    @Override
                                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                                        super.onFinalImageSet(id, imageInfo, animatable);
                                        updateGoodsCoverImg(goods);
                                    }

                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        super.onFailure(id, throwable);
                                        updateGoodsCoverImg(goods);
                                    }
                                }));
                    }
                }
            }
        }
    }

    /**
     * Example: no URL and state 2 gives key 2 at zoom 16 and bigIcon:2 at zoom 17.5. With a URL,
     * the URL itself is the key, with the same prefix rule; a null state gives the key null.
     */
    private String getMarkerBDkey(GoodsMap goods, float curZoom) {
        String key, url = goods.getIconImgURL();
        key = TextUtils.isEmpty(url) ? goods.getState() + "" : url;
        if (curZoom < bigIconZoom) return key;
        else return "bigIcon:" + key;
    }

    /**
     * A selected marker gets the selected background for its zoom tier, whatever the goods;
     * markerSelect passes null goods for that reason. Otherwise a state above 0 picks the share
     * icons, and a null, zero or negative state picks the unshare icons.
     */
    private int getMarkerResId(GoodsMap goods, float curZoom, boolean isSelected) {
        return isSelected ? (curZoom < bigIconZoom ? R.mipmap.ic_defaultunshare2_h : R.mipmap.ic_defaultunshare216_h) :
                (goods.getState() != null && goods.getState() > 0 ? (curZoom < bigIconZoom ? R.mipmap.ic_defaultshare2_n : R.mipmap.ic_defaultshare216_n) :
                        (curZoom < bigIconZoom ? R.mipmap.ic_defaultunshare2_n : R.mipmap.ic_defaultunshare216_n));
    }

    /**
     * The goods is parcelled into extraInfo under goods for onMarkerClick. Its index is recorded
     * before the add, so it equals the new marker's slot. zIndex 5 sits between the circle and the
     * location marker.
     */
    private void addOverlay(GoodsMap goods) {
        Bundle b = new Bundle();
        b.putParcelable("goods", goods);
        String bdmKey = getMarkerBDkey(goods, mBaiduMap.getMapStatus().zoom);
        OverlayOptions oo = new MarkerOptions().position(new LatLng(goods.getLatitude(), goods.getLongitude()))
                .icon(bitmapDescMap.get(bdmKey)).zIndex(5).extraInfo(b).perspective(false);
        if (overlayList == null) overlayList = new ArrayList<>();
        if (idPositionMap == null) idPositionMap = new HashMap<>();
        idPositionMap.put(goods.getId(), overlayList.size());
        overlayList.add(mBaiduMap.addOverlay(oo));
    }

    /**
     * Called from the Fresco listener after loading ends. It rebuilds the unselected icon at the
     * zoom current at that moment and applies it through idPositionMap.
     */
    private void updateGoodsCoverImg(final GoodsMap goods) {
        float curZoom = mBaiduMap.getMapStatus().zoom;
        String url = goods.getIconImgURL();
        String bdmKey = getMarkerBDkey(goods, curZoom);
        int resId = getMarkerResId(goods, curZoom, false);
        View view = LayoutInflater.from(getContext()).inflate(
                curZoom < bigIconZoom ? R.layout.view_bdmap_usermarker : R.layout.view_bdmap_usermarker_big, null);
        SimpleDraweeView sdv = view.findViewById(R.id.sdv_bdmap_marker_user);
        view.setBackgroundResource(resId);
        int imgSize = dp54;
        sdv.setController(FrescoConfig.getDraweeController(
                Uri.parse(url), sdv.getController(), imgSize, imgSize));
        sdv.setVisibility(VISIBLE);
        bitmapDescMap.put(bdmKey, BitmapDescriptorFactory.fromView(view));
        // The bounds check covers a callback that arrives after initMarker has rebuilt or shrunk
        // overlayList.
        Integer poi = idPositionMap.get(goods.getId());
        if (poi != null && poi > -1 && poi < overlayList.size())
            ((Marker) overlayList.get(poi)).setIcon(bitmapDescMap.get(bdmKey));
    }

    /**
     * The location and search markers are skipped by comparing icon identity. A goods marker is
     * turned into its position, selected, and its card is shown and scrolled to; the pick-a-point
     * tip is then hidden for good. Returning true consumes every marker click.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getIcon() != bd_location && marker.getIcon() != bd_search) {
            final GoodsMap goods = marker.getExtraInfo().getParcelable("goods");
            int position = idPositionMap.get(goods.getId());

            markerSelect(position);

            // 底部商品图文穿插滑动展现
            if (rvpager_goods.getVisibility() == GONE) rvpager_goods.setVisibility(VISIBLE);
            rvpager_goods.scrollToPosition(position);
            // 不再显示顶部投放提示
            isShowedThrowTips = true;
            tv_toptips.setVisibility(GONE);
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Returning true consumes taps on map POIs.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return true;
    }

    /**
     * Does nothing when the position is already selected. Otherwise the previous marker gets its
     * cached icon back for the current zoom key, and the new one gets a freshly built selected
     * icon and is raised. The location and search markers are then raised again so they stay above
     * it. It is reached from marker clicks and from the pager settling.
     */
    private synchronized void markerSelect(int position) {
        if (position != lastSelectedMarker) {
            Log.d("lwl", "markerSelect, position = " + position);
            // 变更选择锚点大图标样式
            float curZoom = mBaiduMap.getMapStatus().zoom;
            if (lastSelectedMarker >= 0) {
                String key = getMarkerBDkey(goodsList.get(lastSelectedMarker), curZoom);
                ((Marker) overlayList.get(lastSelectedMarker)).setIcon(bitmapDescMap.get(key));
            }
            String url = goodsList.get(position).getIconImgURL();
            View view = LayoutInflater.from(getContext()).inflate(
                    curZoom < bigIconZoom ? R.layout.view_bdmap_usermarker : R.layout.view_bdmap_usermarker_big, null);
            SimpleDraweeView sdv = view.findViewById(R.id.sdv_bdmap_marker_user);
            view.setBackgroundResource(getMarkerResId(null, curZoom, true));
            // With no image, the drawee is hidden and only the selected background shows.
            if (TextUtils.isEmpty(url)) {
                sdv.setVisibility(GONE);
            } else {
                int imgSize = dp54;
                sdv.setController(FrescoConfig.getDraweeController(
                        Uri.parse(url), sdv.getController(), imgSize, imgSize));
                sdv.setVisibility(VISIBLE);
            }
            bitmapDescClick = BitmapDescriptorFactory.fromView(view);
            ((Marker) overlayList.get(position)).setIcon(bitmapDescClick);
            ((Marker) overlayList.get(position)).setToTop();
            if (o_location != null) ((Marker) o_location).setToTop();
            if (o_search != null) ((Marker) o_search).setToTop();
            lastSelectedMarker = position;
        }
    }

    /**
     * Location button: hides the pager, clears the selection, recenters on myll at zoom 17, and
     * reports the status after 1 s. It needs Constants.myll to be set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mapview_location:
                if (rvpager_goods.getVisibility() == VISIBLE) {
                    rvpager_goods.setVisibility(GONE);
                    lastSelectedMarker = -1;
                }
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(Constants.myll, 17f));
                Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (onGoodsMapViewListener != null)
                            onGoodsMapViewListener.onMapChangeFinish(mBaiduMap.getMapStatus());
                    }
                });
                break;
        }
    }

    /**
     * Replaced by mClusterManager once addDatas runs, after which none of these callbacks fire.
     */
    BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            Log.d("lwl", "onMapStatusChangeFinish, zoom = " + mapStatus.zoom + ", lat = " + mapStatus.target.latitude
                    + ", lon = " + mapStatus.target.longitude + ", overlook = " + mapStatus.overlook);
            // The card pager is closed after any finished map move, and the selection index is
            // reset without changing marker icons.
            if (rvpager_goods.getVisibility() == VISIBLE) {
                rvpager_goods.setVisibility(GONE);
                lastSelectedMarker = -1;
            }

            if (onGoodsMapViewListener != null) onGoodsMapViewListener.onMapChangeFinish(mapStatus);
        }
    };

    public void setOnGoodsMapViewListener(OnGoodsMapViewListener onGoodsMapViewListener) {
        this.onGoodsMapViewListener = onGoodsMapViewListener;
    }

    /**
     * Scales cards by their distance from the centered slot. padding is the left edge of a
     * centered card: pager 1080 wide, card 900, padding 90. A card at left 90 scales to 1. A card
     * at left -360 gets rate (90+360)/900 = 0.5 and scale 0.975. A card at left 540 gets rate
     * (990-540)/900 = 0.5 and scale 0.975. A card at left 990 gets rate 0 and scale 0.95.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            final int count = rvpager_goods.getChildCount();
            // Returns early when no card is laid out, because the width math needs the first
            // child.
            if (count == 0 || rvpager_goods.getChildAt(0) == null) return;
            final int width = rvpager_goods.getChildAt(0).getWidth();
            final int padding = (int) (rvpager_goods.getWidth() - width) / 2;
            for (int j = 0; j < count; j++) {
                View v = recyclerView.getChildAt(j);
                float rate = 0;
                if (v.getLeft() <= padding) {
                    if (v.getLeft() >= padding - v.getWidth()) {
                        rate = (padding - v.getLeft()) * 1f / v.getWidth();
                    } else {
                        rate = 1;
                    }
                    v.setScaleY(1 - rate * 0.05f);
                    v.setScaleX(1 - rate * 0.05f);
                } else {
                    if (v.getLeft() <= recyclerView.getWidth() - padding) {
                        rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                    }
                    v.setScaleY(0.95f + rate * 0.05f);
                    v.setScaleX(0.95f + rate * 0.05f);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) rvpager_goods.getLayoutManager();
            // After the pager settles, the last fully visible card is selected on the map. The
            // result is -1 when no card is fully visible, and that case is skipped.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                Log.d("lwl", "onScrollStateChanged, lastVisibleItem = " + lastVisibleItem);
                if (lastVisibleItem >= 0 && lastVisibleItem != lastSelectedMarker) {
                    markerSelect(lastVisibleItem);
                }
            }
        }
    };

    /**
     * Sets the 0.95 side-card scale after layout, before any scroll has run the scale math. With
     * fewer than 3 children, the neighbor is child 1 when showing position 0, else child 0. With 3
     * or more, children 0 and 2 flank the center card.
     */
    OnLayoutChangeListener rvpagerLayoutChangeListener = new OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (rvpager_goods.getChildCount() < 3) {
                if (rvpager_goods.getChildAt(1) != null) {
                    if (rvpager_goods.getCurrentPosition() == 0) {
                        View v1 = rvpager_goods.getChildAt(1);
                        v1.setScaleY(0.95f);
                        v1.setScaleX(0.95f);
                    } else {
                        View v1 = rvpager_goods.getChildAt(0);
                        v1.setScaleY(0.95f);
                        v1.setScaleX(0.95f);
                    }
                }
            } else {
                if (rvpager_goods.getChildAt(0) != null) {
                    View v0 = rvpager_goods.getChildAt(0);
                    v0.setScaleY(0.95f);
                    v0.setScaleX(0.95f);
                }

                if (rvpager_goods.getChildAt(2) != null) {
                    View v2 = rvpager_goods.getChildAt(2);
                    v2.setScaleY(0.95f);
                    v2.setScaleX(0.95f);
                }
            }
        }
    };

    /**
     * Callbacks out of this view. The position in onGoodsShareOrThrow is the index that
     * shareSuccess expects for goodsList and overlayList.
     */
    public interface OnGoodsMapViewListener {
        // map event
        void onMapChangeFinish(MapStatus mapStatus);
        // common
        void onMessage();
        void onService();
        void onSearch();
        void onList();
        void onGoodsDetail(GoodsMap goods);
        void onGoodsShareOrThrow(int position, GoodsMap goods);
    }

    /**
     * Binds one goods card. State drives the layout: 0 shows price, struck-through original price
     * and distance; 1 shows the order price in black; above 1 shows the total; null falls back to
     * the order price in yellow.
     */
    private class GoodsAdapter extends BaseAdapter<GoodsMap> {

        private int dp12, dp86;

        public GoodsAdapter(Context context, int layoutId, List<GoodsMap> datas) {
            super(context, layoutId, datas);
            dp12 = AppUtil.dp2px(context, 12);
            dp86 = AppUtil.dp2px(context, 86);
        }

        @Override
        protected void convert(BaseViewHolder holder, final GoodsMap goodsMap, final int position) {
            MaterialRippleLayout mrl_item = holder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView sdv = holder.getView(R.id.sdv_bdmap_goods);
            TextView tv_1 = holder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_11 = holder.getView(R.id.tv_bdmap_goods_dnum);
            TextView tv_2 = holder.getView(R.id.tv_bdmap_goods_price);
            TextView tv_3 = holder.getView(R.id.tv_bdmap_goods_distance);
            TextView tv_12 = holder.getView(R.id.tv_bdmap_goods_topright);
            MaterialRippleLayout mrl_btn = holder.getView(R.id.mrl_bdmap_goods_share);
            TextView tv_btn = holder.getView(R.id.tv_bdmap_goods_share);
            ViewFlipper vf = holder.getView(R.id.vf_bdmap_goods);
            TextView view1 = holder.getView(R.id.tv_bdmap_goods_throwed);
            TextView tv_watchnum = holder.getView(R.id.tv_bdmap_goods_watchnum);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mrl_item.getLayoutParams();
            // The item height is fixed to 86 dp on every bind.
            params.height = dp86;

            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(goodsMap.getFirstCoverImg()),
                    sdv.getController(), dp48, dp48));
            tv_1.setText(goodsMap.getName());
            // Negative device counts are shown as 0.
            int dcount = goodsMap.getDevicecount() > 0 ? goodsMap.getDevicecount() : 0;
            tv_11.setText(String.valueOf(dcount) + "台");
            tv_11.setTextColor(ContextCompat.getColor(mContext, dcount > 0 ? R.color.white : R.color.black1));
            tv_11.setBackgroundResource(dcount > 0 ? R.drawable.bg_gray1_corner2dp : R.drawable.bg_yellow1_corner2dp);
            tv_11.setVisibility(VISIBLE);
            tv_btn.setText((goodsMap.getState() != null && goodsMap.getState() > 0) ? "投放" : "选取");
            mrl_btn.setBackgroundResource((goodsMap.getState() != null && goodsMap.getState() > 0) ? R.drawable.bg_blue2_corner2dp :
                    (dcount > 0 ? R.drawable.bg_yellow1_corner2dp : R.drawable.bg_gray1_corner2dp));

            Integer state = goodsMap.getState();
            // Example: state 2 with total 12.5 shows the total as 12.50; state 0 with price 3
            // shows 3.00 per device per day; state 1 or null formats getOrderPrice instead.
            tv_2.setText(state != null && state > 1 ?
                    ("合计:￥" + String.format("%.2f", goodsMap.getTotal())) :
                    ("￥" + String.format("%.2f", state != null && state == 0 ? goodsMap.getPrice() : goodsMap.getOrderPrice()) + "元/(台/天)"));
            tv_2.setTextColor(ContextCompat.getColor(mContext, state != null && state == 1 ? R.color.black1 : R.color.yellow4));

            // The strike flag is set or cleared on every bind because view holders are reused and
            // would otherwise keep it.
            tv_3.setPaintFlags(state != null && state == 0 ? tv_3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : tv_3.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            if (state != null && state == 0) {
                tv_3.setText("￥" + String.format("%.2f", goodsMap.getOriginalPrice()));
                tv_3.setVisibility(VISIBLE);
            } else {
                tv_3.setVisibility(GONE);
            }

            tv_watchnum.setText("今日实时累计观看:" + goodsMap.getTodayCount() + "人");
            tv_watchnum.setVisibility(VISIBLE);

            RelativeLayout.LayoutParams paramsVF = (RelativeLayout.LayoutParams) vf.getLayoutParams();
            // The distance tag shows only for state 0 when a location is known. The rule is
            // removed with addRule(..., 0) and the margin reset in the other branch so that reused
            // holders do not keep them.
            if (state != null && state == 0 && (Constants.searchll != null || Constants.myll != null)) {
                tv_12.setText(goodsMap.getDistanceStr());
                tv_12.setVisibility(VISIBLE);
                paramsVF.addRule(ALIGN_PARENT_BOTTOM);
                paramsVF.bottomMargin = dp12;
            } else {
                tv_12.setVisibility(GONE);
                paramsVF.addRule(ALIGN_PARENT_BOTTOM, 0);
                paramsVF.bottomMargin = 0;
            }

            if (state != null && state > 0) {
                vf.setVisibility(GONE);
            } else {
                vf.setVisibility(VISIBLE);
                // The button is enabled only for states not above 0 and a positive device count.
                mrl_btn.setEnabled(dcount > 0);
            }

            mrl_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onGoodsMapViewListener != null) onGoodsMapViewListener.onGoodsDetail(goodsMap);
                }
            });
            mrl_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time and passed on as-is.
                    if (onGoodsMapViewListener != null) onGoodsMapViewListener.onGoodsShareOrThrow(position, goodsMap);
                }
            });
        }
    }

    /**
     * Wraps each goods with its coordinate and adds them to the cluster manager; a null or empty
     * list does nothing.
     */
    private void addMarkers(List<GoodsMap> goodsMaps) {
        if (goodsMaps == null || goodsMaps.size() == 0) return;
        List<MyItem> items = new ArrayList<>();
        for (GoodsMap goods : goodsMaps) {
            MyItem item = new MyItem(new LatLng(goods.getLatitude(), goods.getLongitude()), goods);
            items.add(item);
        }
        mClusterManager.addItems(items);
    }

    /**
     * Cluster item for one goods. getBitmapDescriptor builds a new descriptor on each call, always
     * from the small layout, with the background chosen by state.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private GoodsMap goods;

        public MyItem(LatLng latLng, GoodsMap goodsMap) {
            mPosition = latLng;
            goods = goodsMap;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            String url = goods.getIconImgURL();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_bdmap_usermarker, null);
            SimpleDraweeView sdv = view.findViewById(R.id.sdv_bdmap_marker_user);
            view.setBackgroundResource((goods.getState() != null && goods.getState() > 0) ?
                    R.mipmap.ic_shared_n : R.mipmap.ic_unshare_n);
            sdv.setController(FrescoConfig.getDraweeController(
                    Uri.parse(url), sdv.getController(), dp54, dp54));
            return BitmapDescriptorFactory.fromView(view);
        }
    }

    /**
     * Adds the items and hands map status and marker-click events to mClusterManager, replacing
     * onMapStatusChangeListener and this view's onMarkerClick. Both click handlers return false,
     * and a cluster click toasts its item count.
     */
    public void addDatas(List<GoodsMap> goodsMaps) {
        addMarkers(goodsMaps);
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                ToastUtils.showShort("有" + cluster.getSize() + "个点");
                return false;
            }
        });
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem myItem) {
                return false;
            }
        });
    }

    /**
     * Puts the scale control at x 0, 48 dp plus the height of MapView child 2 above the screen
     * bottom. Example: screen 1920 px, dp48 144 px and child height 60 px give y 1716. It skips
     * when child 2 is absent.
     */
    @Override
    public void onMapLoaded() {
        Log.d("lwl", "============onMapLoaded===========");
        if (mMapView == null || mMapView.getChildAt(2) == null) return;
        Point point = new Point();
        point.x = 0;
        point.y = AppUtil.getScreenHeight(getContext()) - dp48 - mMapView.getChildAt(2).getHeight();
        mMapView.setScaleControlPosition(point);
    }

}
