/*
 * Fetches the list of goods to buy from GoodsApi through RxService and applies
 * TransformUtils.all_io. The list is sorted in place so that goods with a positive device count
 * come before goods without one. The result is then delivered on the Android main thread to a
 * caller-supplied listener. A shared instance is created on first request.
 */
package com.gardetro.taopingbao.controller;

import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.GoodsApi;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 商品相关Controller
 *
 */


public class GoodsController {

    private static GoodsController mInstance;


    public GoodsController(){}

    /**
     * The first call creates the instance and later calls return it.
     */
    public static GoodsController getmInstance() {
        if (mInstance == null) {
            mInstance = new GoodsController();
        }
        return mInstance;
    }


    /**
     * A null listener is allowed: the request still runs and its result is dropped.
     */
    public void getBuyGoods(final GetBuyGoodsListener getBuyGoodsListener){
        RxService.createApi(GoodsApi.class)
                .getBuyGoodsList()
                .compose(TransformUtils.<List<GoodsMap>>all_io())
                .doOnNext(new Action1<List<GoodsMap>>() {
                    @Override
                    public void call(List<GoodsMap> goodsMaps) {
                        // 有设备的商品排在没有设备的商品前面
                        if (goodsMaps != null && goodsMaps.size() != 0) {
                            // Collections.sort is stable, so the comparator only splits the list
                            // into two groups. Counts at or below zero count as 0, and when either
                            // side is 0 it returns o2device - o1device; if o1 has 3 and o2 has 0,
                            // it returns -3 and o1 goes first. When both are positive it returns
                            // 0, so goods with devices keep their server order, and goods without
                            // devices do too.
                            Collections.sort(goodsMaps, new Comparator<GoodsMap>() {
                                @Override
                                public int compare(GoodsMap o1, GoodsMap o2) {
                                    int o1device = 0;
                                    if (o1.getDevicecount() > 0) {
                                        o1device = o1.getDevicecount();
                                    }
                                    int o2device = 0;
                                    if (o2.getDevicecount() > 0) {
                                        o2device = o2.getDevicecount();
                                    }
                                    if (o1device == 0 || o2device == 0) {
                                        return o2device - o1device;
                                    } else {
                                        return 0;
                                    }
                                }
                            });

                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GoodsMap>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message can be null, and it is passed on as is.
                        if (getBuyGoodsListener!=null){
                            getBuyGoodsListener.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<GoodsMap> goodsMaps) {
                        if (getBuyGoodsListener!=null){
                            getBuyGoodsListener.onSuccess(goodsMaps);
                        }
                    }
                });


    }

    /**
     * onSuccess receives the sorted list, or null as received; onFail receives only the error
     * message.
     */
    public interface GetBuyGoodsListener{
        void onSuccess(List<GoodsMap> goodsMaps );

        void onFail( String msg);
    }


}
