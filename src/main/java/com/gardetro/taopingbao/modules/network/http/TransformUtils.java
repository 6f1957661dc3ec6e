/*
 * Supplies Transformers for compose() that fix which schedulers an Observable subscribes on and
 * delivers on.
 */
package com.gardetro.taopingbao.modules.network.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程切换
 */
public class TransformUtils {

    /**
     * io 线程执行，主线程回调
     */
    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // subscribeOn moves the upstream work to the io pool. observeOn then delivers
                // every notification on the Android main thread, so subscribers can touch views.
                return tObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 执行与回调都在 io 线程
     */
    public static <T> Observable.Transformer<T, T> all_io() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // Results stay off the main thread, so subscribers must not update views directly.
                return tObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }
}
