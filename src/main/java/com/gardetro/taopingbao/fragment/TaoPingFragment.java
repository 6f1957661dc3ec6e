/*
 * Drives a goods screen with a map view and a list view that are fed from one shared goods list.
 * Location starts in onActivityCreated, and the first successful fix records the user's position,
 * stops the GPS polling and loads the city's device count. Each finished map move asks the server
 * for goods inside the visible bounds and sorts them by distance on the way. The result is then
 * stored on the main thread together with an id-to-index map. Selection results and bus events
 * update single entries through that index map, and both views share one new-message badge state.
 */
package com.gardetro.taopingbao.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.taopingbao.MainActivity;
import com.gardetro.taopingbao.MyApplication;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.BDMapSearchActivity;
import com.gardetro.taopingbao.activity.GoodsDetailActivity;
import com.gardetro.taopingbao.activity.MessageActivity;
import com.gardetro.taopingbao.activity.SelectThrowContentActivity;
import com.gardetro.taopingbao.bdmap.LocationService;
import com.gardetro.taopingbao.bean.goods.GoodsRxbus;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.db.GoodsMapDao;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.modules.message.MessageController;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.GoodsApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.dialog.CustomServiceDialog;
import com.gardetro.taopingbao.view.goods.GoodsListView;
import com.gardetro.taopingbao.view.goods.GoodsMapView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TaoPingFragment extends BaseFragment {

    /**
     * The list view is shown and hidden with VISIBLE and GONE. The map view is set back to VISIBLE
     * after a search result.
     */
    @Bind(R.id.goodsMapview)
    GoodsMapView goodsMapView;
    @Bind(R.id.goodsListview)
    GoodsListView goodsListView;

    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private LocationService locationService;
    private LocationManager locationManager;
    private BDLocation location;
    /**
     * Guards locationSuccess so that only the first fix after start, or after a failure, takes
     * effect.
     */
    private boolean isLocationSuccess = false;
    /**
     * Cleared after the first GPS-off toast, so that hint appears once per fragment instance.
     */
    private boolean isShowTips = true;
    /**
     * Latest goods for the visible map area. It is replaced by each query result and edited in
     * place by updateGoodsStatus.
     */
    private List<GoodsMap> goods;
    /**
     * Maps a goods id to its index in goods and is rebuilt with each web result. updateGoodsStatus
     * relies on it matching the current list.
     */
    private Map<Long,Integer> goodsPositionMap;

    /**
     * Ties onActivityResult to the search screen opened by either view's onSearch.
     */
    private final int CODE_INTENT_REQUEST_SEARCH = 101;

    /**
     * Created on first use and reused for every later show.
     */
    private CustomServiceDialog customServiceDialog;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taoping;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        goodsMapView.setOnGoodsMapViewListener(onGoodsMapViewListener);
        goodsListView.setOnGoodsListViewListener(onGoodsListViewListener);

        // The system LocationManager is only used to test whether the GPS provider is on. The
        // fixes themselves come from the LocationService held by MyApplication, so the cast
        // requires the app's Application to be MyApplication.
        locationManager = (LocationManager)getActivity().getSystemService(getContext().LOCATION_SERVICE);
        locationService = ((MyApplication)getActivity().getApplication()).locationService;
        location();

        // These bus subscriptions feed selection changes into the goods list and new messages into
        // both badges.
        subscribeEvent(GoodsRxbus.class,onRxBusEvent);
        subscribeEvent(HMessage.class,newMessageRxBus);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("lwl","onResume, TaoPingFragment");
        // Re-reads the new-message flag on every resume, so the badge reflects the current state
        // after returning from other screens.
        checkNewTPMessage();
    }



    /**
     * Pushes one flag to both views so the map badge and the list badge agree.
     */
    public void checkNewTPMessage(){
        boolean hasNewMessage = MessageController.getmInstance().checkHaveNewMsg();
        goodsMapView.isHaveNewMsg(hasNewMessage);
        goodsListView.isHaveNewMsg(hasNewMessage);
    }

    private void location(){
        // With myll cleared, goods get no distance until a new fix arrives, unless a search point
        // is set.
        Constants.myll = null;
        //10秒后、每隔5秒检查GPS是否开启；未开启则提示并重新启动定位；
        subscription = Observable.interval(10, 5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    if(isShowTips){
                        ToastUtils.showShort("若长时间定位不成功，请手动打开GPS服务");
                        isShowTips = false;
                    }
                    // While GPS stays off, every tick restarts the service. Ticks with GPS on do
                    // nothing.
                    locationService.start(locationResultListener);
                }
            }
        });
        // The first request starts at once; the timer only matters while GPS is off.
        locationService.start(locationResultListener);
    }

    LocationService.LocationResultListener locationResultListener = new LocationService.LocationResultListener() {
        @Override
        public void onSuccess(BDLocation bdLocation) {
            locationSuccess(bdLocation);
        }

        @Override
        public void onFail(String s) {
            locationFail();
        }
    };

    private void locationSuccess(BDLocation bdLocation){
        // The flag turns repeated fixes into no-ops, so the position, view callbacks and city
        // count are set once per successful run.
        if(!isLocationSuccess){
            isLocationSuccess = true;
            // A fix ends the GPS polling because no more restarts are needed.
            if(subscription != null && !subscription.isUnsubscribed()){
                subscription.unsubscribe();
            }
            location = bdLocation;
            // Published as myll, which getWebGoodsList uses for distances when no search point is
            // set.
            Constants.myll = new LatLng(location.getLatitude(),location.getLongitude());
            goodsListView.locationSuccess();
            goodsMapView.locationSuccess();
            // The city comes from the fix, so the device count matches the user's current city.
            getCityDevNum(bdLocation.getCity());
        }
    }

    private void locationFail(){
        ToastUtils.showShort("定位失败");
        // Resetting the flag lets the next onSuccess run the whole success path again, but the
        // polling is not restarted.
        isLocationSuccess = false;
    }

    /**
     * Map view events. onSearch, onGoodsDetail, onGoodsShareOrThrow, onService and onMessage
     * behave exactly as in the list listener below.
     */
    GoodsMapView.OnGoodsMapViewListener onGoodsMapViewListener = new GoodsMapView.OnGoodsMapViewListener() {
        @Override
        public void onSearch() {
            Log.d("lwl","onGoodsMapViewListener, onSearch");
            Intent intent = new Intent(getActivity(), BDMapSearchActivity.class);
            // Before any fix, the search screen gets a fixed default city name.
            intent.putExtra("city",location != null ? location.getCity() : "北京");
            startActivityForResult(intent,CODE_INTENT_REQUEST_SEARCH);
        }

        @Override
        public void onList() {
            Log.d("lwl","onGoodsMapViewListener, onList");
            goodsListView.setVisibility(View.VISIBLE);
            // The list shows whatever goods the last map query stored, so it matches the visible
            // map area. A null list is passed through unchanged.
            goodsListView.setGoods(goods);

            // Showing the guide casts the host to MainActivity, so any other host activity throws
            // ClassCastException here.
            if(UserSP.getInstance().isGuide2First()){
                ((MainActivity)getActivity()).showGuide2();
            }
        }

        @Override
        public void onGoodsDetail(GoodsMap goodsMap) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods",goodsMap);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onGoodsShareOrThrow(int position, GoodsMap goodsMap) {
            // A positive state marks a good as already selected. A null or 0 state starts a
            // selection request instead.
            if(goodsMap.getState() != null && goodsMap.getState() > 0){
                //已经选取、跳转至选取内容页面，选择投放实现类型
                Intent intent = new Intent(getActivity(), SelectThrowContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("goods",goodsMap);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                //未选取、发起选取
                goodsShare(position,goodsMap.getId());
            }
        }

        @Override
        public void onMapChangeFinish(MapStatus mapStatus) {
            // Each finished pan or zoom reloads goods for the new visible bounds from the server.
            getGoodsList(mapStatus);
        }

        @Override
        public void onService() {
            showCustomServiceDialog();
        }

        @Override
        public void onMessage() {
            startActivity(new Intent(getActivity(), MessageActivity.class));
        }
    };

    /**
     * List view events. Here onMap only hides the list, and there is no map-move callback.
     */
    GoodsListView.OnGoodsListViewListener onGoodsListViewListener = new GoodsListView.OnGoodsListViewListener() {
        @Override
        public void onSearch() {
            Log.d("lwl","onGoodsListViewListener, onSearch");
            Intent intent = new Intent(getActivity(), BDMapSearchActivity.class);
            intent.putExtra("city",location != null ? location.getCity() : "北京");
            startActivityForResult(intent,CODE_INTENT_REQUEST_SEARCH);
        }

        @Override
        public void onMap() {
            Log.d("lwl","onGoodsListViewListener, onMap");
            goodsListView.setVisibility(View.GONE);
        }

        @Override
        public void onGoodsDetail(GoodsMap goodsMap) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods",goodsMap);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onGoodsShareOrThrow(int position, GoodsMap goodsMap) {
            if(goodsMap.getState() != null && goodsMap.getState() > 0){
                //已经选取、跳转至选取内容页面，选择投放实现类型
                Intent intent = new Intent(getActivity(), SelectThrowContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("goods",goodsMap);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                //未选取、发起选取
                goodsShare(position,goodsMap.getId());
            }
        }

        @Override
        public void onService() {
            showCustomServiceDialog();
        }

        @Override
        public void onMessage() {
            startActivity(new Intent(getActivity(), MessageActivity.class));
        }
    };


    /**
     * Map moves are routed to the server query. The local database query below takes the same
     * MapStatus.
     */
    private void getGoodsList(MapStatus mapStatus){
        getWebGoodsList(mapStatus);
    }

    private void getWebGoodsList(MapStatus mapStatus){
        // The southwest corner becomes the "Left" pair and the northeast corner the "Right" pair
        // of the bounding box sent to the server.
        Map<String,String> map = new HashMap<>();
        map.put("longitudeLeft",String.valueOf(mapStatus.bound.southwest.longitude));
        map.put("latitudeLeft",String.valueOf(mapStatus.bound.southwest.latitude));
        map.put("longitudeRight",String.valueOf(mapStatus.bound.northeast.longitude));
        map.put("latitudeRight",String.valueOf(mapStatus.bound.northeast.latitude));
        RxService.createApi(GoodsApi.class).getGoodsList(map)
                .compose(TransformUtils.all_io())
                .doOnNext(new Action1<List<GoodsMap>>() {
                    @Override
                    public void call(List<GoodsMap> entity) {
                        // Only this response's own list is sorted here; onNext stores it in the
                        // field on the main thread and passes it to the map view.
                        List<GoodsMap> goods = entity;
                        if(goods != null) {
                            Log.d("lwl","goods.size = " + goods.size());
                            for (int i = 0; i < goods.size(); i++) {
                                //距离计算；
                                LatLng searchll;
                                // A searched point takes priority over the user's fix. After
                                // searching a place, goods are ranked by distance from that place.
                                if(Constants.searchll != null){
                                    searchll = Constants.searchll;
                                }else{
                                    searchll = Constants.myll;
                                }
                                // Goods without coordinates, or with no reference point at all,
                                // get no distance set here.
                                if (searchll != null && goods.get(i).getLatitude() != null && goods.get(i).getLongitude() != null) {
                                    goods.get(i).setDistance(DistanceUtil.getDistance(searchll, new LatLng(goods.get(i).getLatitude(), goods.get(i).getLongitude())));
                                }
                            }

                            //排序（根据距离计算）距离由近到远；
                            Collections.sort(goods, new Comparator<GoodsMap>() {
                                @Override
                                public int compare(GoodsMap one, GoodsMap other) {
                                    // Goods with a missing distance sort after all goods that have
                                    // one. Distances are cut to whole metres before subtracting,
                                    // so 12.9 and 12.1 compare equal.
                                    int result = 0;
                                    if(one.getDistance() != null && other.getDistance() != null){
                                        // For example, 350.7 m against 120.2 m gives 350 - 120 =
                                        // 230, which is positive, so the 120 m good comes first.
                                        result = (int)(one.getDistance().longValue() - other.getDistance().longValue());
                                    }else if(one.getDistance() != null){
                                        result = -1;
                                    }else if(other.getDistance() != null){
                                        result = 1;
                                    }
                                    return result;
                                }
                            });
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<GoodsMap>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<GoodsMap> entity) {
                        // Stores the list sorted by doOnNext in the field and pushes it.
                        goods = entity;
                        // A null response leaves the old index map in place. The null goods list
                        // then stops shareOrCancle from using that map.
                        if(goods != null) {
                            //存储每个商品Id对应的在goods数组中的位置
                            goodsPositionMap = new HashMap<>();
                            for (int i = 0; i < goods.size(); i++) {
                                goodsPositionMap.put(goods.get(i).getId(),i);
                            }
                        }
                        // The map view receives the list even when it is null.
                        goodsMapView.updateData(goods);
                    }
        });
    }

    /**
     * Same delivery as the web query, but from the local greenDAO table, with subscribeOn(io) to
     * run the query off the main thread. This path sets goods without rebuilding goodsPositionMap
     * and without computing distances or sorting.
     */
    private void getDbGoodsList(final MapStatus mapStatus){
        getDbGoodsListObservable(mapStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<GoodsMap>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<GoodsMap> goodsList) {
                goods = goodsList;
                goodsMapView.updateData(goodsList);
            }
        });
    }

    private Observable<List<GoodsMap>> getDbGoodsListObservable(final MapStatus mapStatus){
        // The query runs at subscribe time, once per subscription, and emits a single list before
        // completing.
        return Observable.create(new Observable.OnSubscribe<List<GoodsMap>>() {
            @Override
            public void call(Subscriber<? super List<GoodsMap>> subscriber) {
                QueryBuilder<GoodsMap> queryBuilder = GreenDaoManager.getInstance().getDaoSession().getGoodsMapDao().queryBuilder();
                // All four bounds are strict, so a good lying exactly on an edge of the visible
                // area is left out.
                queryBuilder.where(
                        GoodsMapDao.Properties.Latitude.gt(mapStatus.bound.southwest.latitude),
                        GoodsMapDao.Properties.Latitude.lt(mapStatus.bound.northeast.latitude),
                        GoodsMapDao.Properties.Longitude.gt(mapStatus.bound.southwest.longitude),
                        GoodsMapDao.Properties.Longitude.lt(mapStatus.bound.northeast.longitude));
                subscriber.onNext(queryBuilder.list());
                subscriber.onCompleted();
            }
        });
    }

    private void goodsShare(final int position, Long goodsid){
        // The loading dialog is dismissed on both the error path and the success path.
        showLoadingDialog("正在选取");
        RxService.createApi(GoodsApi.class).goodsShare(String.valueOf(goodsid))
                .compose(TransformUtils.<Object>defaultSchedulers())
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
                // Posting status 1 comes back through onRxBusEvent, which sets this good's state
                // to 1 and refreshes the views.
                RxBus.getDefault().post(new GoodsRxbus(1,goodsid));
            }
        });
    }

    private void getCityDevNum(final String city){
        RxService.createApi(GoodsApi.class).getCityDevNum(city)
                .compose(TransformUtils.<Integer>defaultSchedulers()).subscribe(new BaseSubscriber<Integer>() {
            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onNext(Integer num) {
                // A null count is shown as 0.
                num = num == null ? 0 : num;
                goodsMapView.setCityDevNum(city,num);
                goodsListView.setCityDevNum(city,num);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled searches are ignored. On a match, data must carry
        // searchLatLng, searchName and city.
        if (requestCode == CODE_INTENT_REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            LatLng latLng = data.getParcelableExtra("searchLatLng");
            String searchName = data.getStringExtra("searchName");
            String city = data.getStringExtra("city");
            // A search result always returns to the map: the list is hidden and the map view
            // searches the chosen point.
            goodsListView.setVisibility(View.GONE);
            goodsMapView.setVisibility(View.VISIBLE);
            goodsMapView.searchPoi(latLng,searchName);
            // The device count is refreshed for the searched city, which can differ from the
            // located one.
            getCityDevNum(city);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates end with the fragment.
        locationService.stop();
    }

    /**监听选取和取消选取消息，更改对应商品的显示状态**/
    BaseFragment.OnRxBusEvent<GoodsRxbus> onRxBusEvent = new OnRxBusEvent<GoodsRxbus>() {
        @Override
        public void receiveRxBusEvent(GoodsRxbus goodsRxbus) {
            // Statuses other than 1, 4 and 5 are ignored here.
            if(goodsRxbus.getStatus() == 1 || goodsRxbus.getStatus() == 4 || goodsRxbus.getStatus() == 5){
                //商品选取或删除
                shareOrCancle(goodsRxbus);
            }
        }
    };

    private void shareOrCancle(GoodsRxbus goodsRxbus){
        // Both the list and its index map must exist, so nothing is updated before the first web
        // result.
        if(goods != null && goodsPositionMap != null){
            if(goodsRxbus.getStatus() == 1 || goodsRxbus.getStatus() == 4){
                //商品选取
                updateGoodsStatus(goodsRxbus.getGoodsId(),goodsRxbus.getStatus());
            }else if(goodsRxbus.getStatus() == 5){
                //多条删除
                Log.d("lwl","TaoPingFragment, delGoods, ids = " + goodsRxbus.getGoodsIds());
                // For example, "12,34" updates goods 12 and 34. An empty or non-numeric piece
                // makes Long.parseLong throw NumberFormatException.
                String[] ids = goodsRxbus.getGoodsIds().split(",");
                for (int i = 0 ; i < ids.length; i++){
                    updateGoodsStatus(Long.parseLong(ids[i]),goodsRxbus.getStatus());
                }
            }
        }
    }

    private void updateGoodsStatus(Long goodsId,int status){
        // Ids missing from the current index map, and positions past the end of goods, are skipped
        // silently.
        Integer position = goodsPositionMap.get(goodsId);
        if(position != null && position >= 0 && position < goods.size()){
            // Only status 1 sets state 1; statuses 4 and 5 both set state 0. A good cleared this
            // way goes back to starting a selection request in onGoodsShareOrThrow.
            boolean isShare = status == 1;
            goods.get(position).setState(isShare == true ? 1 : 0);
            // The map view is always told about the change. The list is told only while visible,
            // because onList hands it goods again each time it is shown.
            goodsMapView.shareSuccess(position);
            if(goodsListView.getVisibility() == View.VISIBLE){
                goodsListView.shareSuccess(position);
            }
        }
    }

    BaseFragment.OnRxBusEvent<HMessage> newMessageRxBus = new OnRxBusEvent<HMessage>() {
        @Override
        public void receiveRxBusEvent(HMessage hMessage) {
            // Only these three message types raise the badge. The update is posted to the UI
            // thread because it touches views.
            if(hMessage.getMsgtype().equals("tp_official") ||
                    hMessage.getMsgtype().equals("tp_order") ||
                    hMessage.getMsgtype().equals("tp_discount")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goodsMapView.isHaveNewMsg(true);
                        goodsListView.isHaveNewMsg(true);
                    }
                });
            }
        }
    };

    private void showCustomServiceDialog(){
        try{
            if(customServiceDialog == null){
                customServiceDialog = new CustomServiceDialog();
            }
            // Any exception thrown while showing the dialog is caught and ignored, so a failed
            // show is silent.
            customServiceDialog.show(getChildFragmentManager(),"customServiceDialog");
        }catch (Exception e){
        }
    }
}
