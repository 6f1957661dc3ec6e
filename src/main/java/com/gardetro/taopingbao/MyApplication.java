/*
 * Sets up process-wide services once at app start and keeps the application context in a static
 * field for helper classes. onCreate stores mContext first, then initializes Fresco image loading,
 * the database manager, the location service, the vibrator, the map SDK, and the OkGo HTTP client.
 * getContext returns null if it is called before onCreate has run.
 */
package com.gardetro.taopingbao;

import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.taopingbao.bdmap.LocationService;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;

import java.util.logging.Level;

/**
 * Description：App的Application
 */
public class MyApplication extends MultiDexApplication {
    private static Context mContext;                  // 全局上下文，用于工具类
    public LocationService locationService;
    public Vibrator mVibrator;

    public static Context getContext() {
        return mContext;
    }

    // 全局初始化
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        // 初始化Fresco
        Fresco.initialize(this,FrescoConfig.getImagePipelineConfig(this));

        // 数据库操作
        GreenDaoManager.getInstance();

        // 百度定位
        locationService = new LocationService(getApplicationContext());

        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        // 初始化百度地图SDK
        SDKInitializer.initialize(getApplicationContext());

        // okgo
        //必须调用初始化
        OkGo.init(this);
        //以下设置的所有参数是全局参数,同样的参数可以在请求的时候单独设置,则会覆盖全局参数
        OkGo.getInstance().debug("OkGo", Level.INFO, true)       //是否开启调试
            .setRetryCount(0);          //全局超时重试次数

    }



}
