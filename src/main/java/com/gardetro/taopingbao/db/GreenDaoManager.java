/*
 * Opens the app's SQLite database once, on the first getInstance call, and hands out the single
 * greenDAO DaoSession built on it; every later call returns the same instance and session.
 */
package com.gardetro.taopingbao.db;

import com.gardetro.taopingbao.MyApplication;

/**
 * 数据库管理(单例)，第一次getInstance时打开数据库，MyApplication.onCreate中调用
 */
public class GreenDaoManager {
    private static final String DB_NAME = "taopingbao.db";

    /**
     * Volatile so the double-checked lock in getInstance never exposes a half-built instance.
     */
    private static volatile GreenDaoManager mInstance;
    private DaoSession mDaoSession;

    private GreenDaoManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getContext(), DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = daoMaster.newSession();
    }

    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new GreenDaoManager();
                }
            }
        }
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
