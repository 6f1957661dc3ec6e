/*
 * Holds one OkHttp client and one Retrofit instance, both built when the class is first used, and
 * hands out API interfaces backed by them. The client has 36-second connect, read and write
 * timeouts, keeps cookies through CookieManger and logs full request and response bodies. Retrofit
 * parses with the stock Gson converter and adapts calls to RxJava Observables.
 */
package com.gardetro.taopingbao.modules.network.http;

import com.gardetro.taopingbao.MyApplication;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.modules.network.http.cookie.CookieManger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxService2 {

    public static final String SERVER_URL_BASE = Constants.SERVER_API.SERVER_URL_BASE;

    /**
     * 构造Retrofit对象
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(36, TimeUnit.SECONDS)
            .readTimeout(36, TimeUnit.SECONDS)
            .writeTimeout(36, TimeUnit.SECONDS).cookieJar(new CookieManger(MyApplication.getContext()))
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .build();
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(SERVER_URL_BASE)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //添加rxJava支持
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    private RxService2() {
    }

    /**
     * Each call builds a proxy over the same shared client, so all interfaces share its cookie jar
     * and connections.
     */
    public static <T> T createApi(Class<T> clazz) {
        return retrofit.create(clazz);
    }
}
