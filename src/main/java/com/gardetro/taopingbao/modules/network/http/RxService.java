/*
 * Builds one OkHttp client and one Retrofit instance when the class is first loaded, and creates
 * API implementations from them. Every API returned by createApi shares the cookie jar, the
 * 36-second timeouts, the base URL, the RxJava call adapter and the custom Gson converter.
 */
package com.gardetro.taopingbao.modules.network.http;

import com.gardetro.taopingbao.MyApplication;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.modules.network.http.GsonConverterFactory.GsonConverterFactory;
import com.gardetro.taopingbao.modules.network.http.cookie.CookieManger;

import android.content.pm.ApplicationInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit 接口工厂。接口返回的外层 result/note/data(或 success/msg/object)由自定义的
 * GsonConverterFactory 拆开，调用方直接拿到 data；出错时抛出 HttpException。
 */
public class RxService {

    /**
     * Static initialisation calls MyApplication.getContext(), so this class must not be touched
     * before the application context exists. Full request and response bodies are logged only when
     * the installed app is debuggable.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(36, TimeUnit.SECONDS)
            .readTimeout(36, TimeUnit.SECONDS)
            .writeTimeout(36, TimeUnit.SECONDS).cookieJar(new CookieManger(MyApplication.getContext()))
            .addInterceptor(new HttpLoggingInterceptor().setLevel((MyApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
            .build();

    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Constants.SERVER_API.SERVER_URL_BASE)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //添加rxJava支持
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    private RxService() {
    }

    /**
     * Each call returns a new proxy for the interface, but every proxy runs over the same shared
     * client.
     */
    public static <T> T createApi(Class<T> clazz) {
        return retrofit.create(clazz);
    }
}
