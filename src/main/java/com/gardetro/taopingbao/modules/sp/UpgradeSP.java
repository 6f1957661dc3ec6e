/*
 * Stores app upgrade state in its own private SharedPreferences file. It records whether a new
 * version was found, whether it is downloading, and the version's name, size and local APK path,
 * plus separate tpb flags and dates. One lazily created instance holds the preferences. Each
 * setter opens a fresh editor and commits synchronously, and each getter reads with a fixed
 * default. logout resets only the three tpb keys.
 */
package com.gardetro.taopingbao.modules.sp;

import android.content.SharedPreferences;

import com.gardetro.taopingbao.MyApplication;

public class UpgradeSP {
	private static UpgradeSP mInstance;

	// 升级信息配置文件
	private String SP_NAME = "com.gardetro.taopingbao.upgrade";
	private SharedPreferences sPreferences;
	/**
	 * Every setter reassigns this from sPreferences.edit(), so it never carries pending changes
	 * between calls.
	 */
	private SharedPreferences.Editor editor;

	// 是否检测到新版本
	private String key_haveNewVersion = "haveNewVersion";
	// 是否正在下载
	private String key_isDownloading = "isDownloading";
	// 新版本名
	private String key_newVersion = "newVersion";
	// 本地apk路径
	private String key_localApkPath = "localApkPath";
	// 新版本大小
	private String key_newVersionSize = "newVersionSize";

	//淘坪版查询时间
	private String key_tpb_querydate = "tpb_querydate";

	//淘坪版指定更新时间
	private String key_tpb_updatedate = "tpb_updatedate";

	//淘坪版是否存在更新
	private String key_tpb_haveNewVersion = "tpb_haveNewVersion";

	private UpgradeSP() {
		sPreferences = MyApplication.getContext().getSharedPreferences(
				SP_NAME, MyApplication.getContext().MODE_PRIVATE);
	}

	/**
	 * Creates the instance on the first call, and later calls return the same object. Its
	 * constructor needs MyApplication.getContext() to be available.
	 */
	public static UpgradeSP getInstance() {
		if (mInstance == null) {
			mInstance = new UpgradeSP();
		}
		return mInstance;
	}

	/**
	 * 设置是否检测到新版本
	 *
	 * @param isHave
	 */
	public void isHaveNewVersion(boolean isHave) {
		editor = sPreferences.edit();
		editor.putBoolean(key_haveNewVersion, isHave);
		// commit() writes before returning, so a getter called right after sees the new value. Its
		// boolean result is ignored.
		editor.commit();
	}

	/**
	 * 设置是否下载中
	 *
	 * @param isDownloading
	 */
	public void isDownloading(boolean isDownloading) {
		editor = sPreferences.edit();
		editor.putBoolean(key_isDownloading, isDownloading);
		editor.commit();
	}

	/**
	 * 保存新版本
	 *
	 * @param newVersion
	 */
	public void setNewVersion(String newVersion) {
		editor = sPreferences.edit();
		editor.putString(key_newVersion, newVersion);
		editor.commit();
	}

	/**
	 * 保存本地 apk 路径
	 *
	 * @param localApkPath
	 */
	public void setLocakApkPath(String localApkPath) {
		editor = sPreferences.edit();
		editor.putString(key_localApkPath, localApkPath);
		editor.commit();
	}

	/**
	 * 保存新版大小
	 *
	 * @param size
	 */
	public void setNewVersionSize(Long size) {
		editor = sPreferences.edit();
		// size is unboxed here, so passing null throws NullPointerException. The same holds for
		// the Integer and Boolean setters below.
		editor.putLong(key_newVersionSize, size);
		editor.commit();
	}

	/**
	 * 保存淘坪版用于判断查询时间的日期
	 */
	public void setTpbQueryDate(Integer queryDate){
		editor = sPreferences.edit();
		editor.putInt(key_tpb_querydate,queryDate);
		editor.commit();
	}

	/**
	 * 保存淘坪版用于判断更新时间的日期
	 */
	public void setTpbUpdateDate(Integer updateDate){
		editor = sPreferences.edit();
		editor.putInt(key_tpb_updatedate,updateDate);
		editor.commit();
	}

	/**
	 * 保存淘坪版是否存在新版本的标志
	 */
	public void setTpbHaveNewVersion(Boolean haveNewVersion){
		editor = sPreferences.edit();
		editor.putBoolean(key_tpb_haveNewVersion,haveNewVersion);
		editor.commit();
	}

	/**
	 * 获取是否存在新版本
	 */
	public Boolean isHaveNewVersion() {
		return sPreferences.getBoolean(key_haveNewVersion, false);
	}

	/**
	 * 获取是否下载中
	 */
	public Boolean isDownloading() {
		return sPreferences.getBoolean(key_isDownloading, false);
	}

	/**
	 * 获取最新版本
	 */
	public String getNewVersion() {
		return sPreferences.getString(key_newVersion, null);
	}

	/**
	 * 获取本地 apk 路径
	 */
	public String getLocakApkPath() {
		return sPreferences.getString(key_localApkPath, null);
	}

	/**
	 * 获取新版大小
	 */
	public Long getNewVersionSize() {
		// Returns 0 when no size has been saved. logout leaves this key as it was.
		return sPreferences.getLong(key_newVersionSize, 0);
	}

	/**
	 * 获取淘坪版用于判断查询时间的日期
	 */
	public Integer getTpbQueryDate(){
		// Returns 0 until setTpbQueryDate is called, and again after logout, which writes 0 back
		// explicitly.
		return sPreferences.getInt(key_tpb_querydate,0);
	}

	/**
	 * 获取淘坪版用于判断更新时间的日期
	 */
	public Integer getTpbUpdateDate(){
		return sPreferences.getInt(key_tpb_updatedate,0);
	}

	/**
	 * 获取淘坪版是否存在新版
	 */
	public Boolean getTpbHaveNewVersion(){
		return sPreferences.getBoolean(key_tpb_haveNewVersion,false);
	}

	/**
	 * 清除数据
	 */
	public void logout(){
		// Only the tpb keys are reset, written as 0 and false to match the getters' defaults.
		// haveNewVersion, isDownloading, the version name, the size and the APK path stay as they
		// were.
		editor = sPreferences.edit();
		editor.putInt(key_tpb_querydate,0 );
		editor.putInt(key_tpb_updatedate,0);
		editor.putBoolean(key_tpb_haveNewVersion,false);
		editor.commit();
	}
}
