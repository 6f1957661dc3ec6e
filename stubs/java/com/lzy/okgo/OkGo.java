/* Stand-in for OkGo 2.x (com.lzy.okgo; not served by any registry here at this API): only the members this app calls, handing requests on to OkHttp. */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/** Holds the shared OkHttpClient, the main-thread handler for callbacks and the global settings. */
public class OkGo {
    private static Application context;
    private static OkGo instance;

    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private OkHttpClient mOkHttpClient;
    private int mRetryCount;

    private OkGo() {
        mOkHttpClient = baseBuilder().build();
    }

    private static OkHttpClient.Builder baseBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
    }

    /** Must be called once, from Application.onCreate. */
    public static void init(Application app) {
        context = app;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** When isLogException is true, every request and response is logged (line and headers; bodies are not buffered) to the named logger at the given level. */
    public OkGo debug(String tag, Level level, boolean isLogException) {
        if (isLogException) {
            final Logger logger = Logger.getLogger(tag);
            final Level logLevel = level;
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    logger.log(logLevel, message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            mOkHttpClient = baseBuilder().addInterceptor(logging).build();
        }
        return this;
    }

    /** How many times a request that failed with an I/O error is sent again. */
    public OkGo setRetryCount(int retryCount) {
        mRetryCount = Math.max(0, retryCount);
        return this;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /** Cancels the queued and running requests made with this tag. */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
