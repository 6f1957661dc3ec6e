/*
 * Checks the server for a newer app build, stores the answer in UpgradeSP, and can offer the
 * upgrade in a dialog. After confirmation it installs an APK already on disk or downloads it over
 * FTP first. appUpgrade leads to showUpgradeDialog only for a non-empty reply when needUpgrade is
 * set. That calls checkApkIsDownloaded, which sets apkFile and decides whether a file of the right
 * size exists. confirmUpgrade then installs or starts the download. Download events go to the
 * separately registered progress listener, and the running download is kept in subscription.
 */
package com.gardetro.taopingbao.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.MyApplication;
import com.gardetro.taopingbao.bean.upgrade.UpgradeBean;
import com.gardetro.taopingbao.modules.network.ftp.FtpManager;
import com.gardetro.taopingbao.modules.network.ftp.FtpUpDownProgress;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.DeviceApi;
import com.gardetro.taopingbao.modules.network.http.retry.RetryWithFtpTokenExprie;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UpgradeSP;
import com.gardetro.taopingbao.util.FileUtil;
import com.gardetro.taopingbao.util.ToastUtils;

import java.io.File;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpgradeController {
    private static UpgradeController mInstance;

    /**
     * May be null; each callback checks for it before use.
     */
    private AppUpgradeProgressListener appUpgradeListener;
    /**
     * The running FTP download, kept so outside code can cancel it through getSubscription; null
     * until the first download starts.
     */
    private Subscription subscription;
    private AlertDialog dialog;
    /**
     * Set by checkApkIsDownloaded to the expected path and reset when a download completes; both
     * install paths read it.
     */
    private File apkFile;

    public static UpgradeController getInstance() {
        if (mInstance == null) {
            mInstance = new UpgradeController();
        }
        return mInstance;
    }

    public void setAppUpgradeListener(AppUpgradeProgressListener appUpgradeListener) {
        this.appUpgradeListener = appUpgradeListener;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * showTips turns on toasts for a failure and for already being current; needUpgrade turns on
     * the dialog.
     */
    public void appUpgrade(final Context context,
                           final boolean showTips,
                           final boolean needUpgrade,
                           final AppNewVersionListener appNewVersionListener) {
        // Cleared before the request, so a failed request leaves the stored flag as no new
        // version.
        UpgradeSP.getInstance().isHaveNewVersion(false);

        RxService.createApi(DeviceApi.class)
                .upgrade("2",
                        String.valueOf(AppUtil.getVersionCode(MyApplication.getContext())),
                        "0", null)
                .compose(TransformUtils.<List<UpgradeBean>>defaultSchedulers())
                .subscribe(new BaseSubscriber<List<UpgradeBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (showTips) {
                            ToastUtils.showShort("获取新版本失败");
                        }
                    }

                    @Override
                    public void onNext(final List<UpgradeBean> upgradeBeans) {
                        // A null or empty list counts as up to date; otherwise only the first
                        // entry is used for the name, size and dialog.
                        if (upgradeBeans != null && upgradeBeans.size() > 0) {
                            UpgradeSP.getInstance().isHaveNewVersion(true);
                            UpgradeSP.getInstance().setNewVersion(upgradeBeans.get(0).getSoftwareversionname());
                            UpgradeSP.getInstance().setNewVersionSize(upgradeBeans.get(0).getSize());

                            if (appNewVersionListener != null) {
                                appNewVersionListener.onHaveNewVersion(true, upgradeBeans.get(0).getSoftwareversionname());
                            }

                            if (needUpgrade) {
                                showUpgradeDialog(context, upgradeBeans.get(0));
                            }
                        } else {
                            UpgradeSP.getInstance().isHaveNewVersion(false);

                            if (showTips) {
                                ToastUtils.showShort("当前已是最新版本");
                            }

                            if (appNewVersionListener != null) {
                                appNewVersionListener.onHaveNewVersion(false, null);
                            }
                        }
                    }
                });
    }

    /**
     * The positive button label depends on whether a complete APK is already on disk.
     */
    private void showUpgradeDialog(final Context context, final UpgradeBean upgradeBean) {
        final FtpUpDownProgress ftpdown = checkApkIsDownloaded(upgradeBean);

        AlertDialog.Builder builer = new AlertDialog.Builder(context);
        builer.setTitle("淘屏新版本升级" + upgradeBean.getSoftwareversionname());
        builer.setMessage(upgradeBean.getVersiondescription());
        builer.setPositiveButton(ftpdown.isDownloaded() ? "立即安装" : "立即升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the install or download before closing the dialog.
                confirmUpgrade(context, ftpdown);
                dialog.dismiss();
            }
        });
        builer.setNegativeButton("暂不升级", null);
        dialog = builer.create();
        dialog.show();
        // getButton is called after show, because the dialog's buttons exist only once it has been
        // created.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
    }

    private void confirmUpgrade(final Context context, final FtpUpDownProgress ftpdown) {
        // External storage must be mounted; otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (ftpdown.isDownloaded()) {
                //安装APK
                if (context != null) {
                    AppUtil.installApk(context, apkFile);
                }
            } else {
                if (appUpgradeListener != null) {
                    appUpgradeListener.onBegin();
                }

                // Stays true until onCompleted or onError clears it.
                UpgradeSP.getInstance().isDownloading(true);

                // The download runs on the io scheduler. retryWhen hands each error to
                // RetryWithFtpTokenExprie to decide whether to subscribe again. Progress items are
                // buffered while they wait to be delivered on the main thread.
                subscription = new FtpManager().getFtpDownloadObservable(ftpdown.getFileName(), ftpdown.getSaveLocalPath())
                        .subscribeOn(Schedulers.io())
                        .retryWhen(new RetryWithFtpTokenExprie())
                        .onBackpressureBuffer()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<FtpUpDownProgress>() {
                            @Override
                            public void onCompleted() {
                                UpgradeSP.getInstance().isDownloading(false);

                                //记录下载好的APK路径
                                UpgradeSP.getInstance().setLocakApkPath(ftpdown.getSaveLocalPath());
                                // The path is saved before installing so a later check can find
                                // the finished file.
                                apkFile = new File(ftpdown.getSaveLocalPath());

                                //安装APK
                                if (context != null) {
                                    AppUtil.installApk(context, apkFile);
                                }

                                if (appUpgradeListener != null) {
                                    appUpgradeListener.onCompleted(apkFile);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The listener is told first; then the flag is cleared, the
                                // upgrade directory is emptied and a toast is shown.
                                if (appUpgradeListener != null) {
                                    appUpgradeListener.onError();
                                }

                                UpgradeSP.getInstance().isDownloading(false);

                                //清空所有APK
                                FileUtil.deleteDir(FileUtil.getUpgradeAppPath());

                                ToastUtils.showShort("下载失败");
                                Log.d("lwl", "upgrade,  error, " + e.getMessage());
                            }

                            @Override
                            public void onNext(FtpUpDownProgress ftpUpDownProgress) {
                                if (appUpgradeListener != null) {
                                    appUpgradeListener.onProgress(ftpUpDownProgress);
                                }

                                Log.d("lwl", "upgrade,  download, progress = " + ftpUpDownProgress.getProgress());
                            }
                        });
            }
        } else {
            ToastUtils.showShort("没有存储卡");
        }
    }

    /**
     * The file counts as complete only when its length equals the size the server reported. For
     * example, with a size of 10485760, a 5242880-byte leftover is treated as not downloaded and
     * the upgrade directory is cleaned.
     */
    private FtpUpDownProgress checkApkIsDownloaded(UpgradeBean upgradeBean) {
        String fileName = getApkName(upgradeBean);
        String apkPath = FileUtil.getUpgradeAppPath() + "/" + fileName;
        FtpUpDownProgress ftpUpDownProgress = new FtpUpDownProgress(fileName, apkPath);

        apkFile = new File(apkPath);
        if (apkFile.exists() && apkFile.length() == upgradeBean.getSize()) {
            Log.d("lwl", "upgrade, checkApkIsDownloaded, true");
            ftpUpDownProgress.setDownloaded(true);
        } else {
            ftpUpDownProgress.setDownloaded(false);
            FileUtil.deleteDir(FileUtil.getUpgradeAppPath(), false);
        }

        return ftpUpDownProgress;
    }

    /**
     * Every slash is removed and ".apk" is added only when the address lacks it. For example,
     * "/upgrade/app" becomes "upgradeapp.apk", and "/upgrade/app.apk" becomes "upgradeapp.apk".
     */
    private String getApkName(UpgradeBean upgradeBean) {
        StringBuilder sb = new StringBuilder();
        String newUrl = upgradeBean.getFtpaddress().replace("/", "");
        sb.append(newUrl);
        if(!upgradeBean.getFtpaddress().contains(".apk")){
            sb.append(".apk");
        }
        return sb.toString();
    }

    /**
     * Reports the check result; versionName is null when there is no new version.
     */
    public interface AppNewVersionListener {
        void onHaveNewVersion(boolean haveNewVersion, String versionName);
    }

    /**
     * Follows the download: onBegin once, onProgress for each item, then onCompleted with the
     * saved file or onError.
     */
    public interface AppUpgradeProgressListener {
        void onBegin();
        void onProgress(FtpUpDownProgress progress);
        void onCompleted(File file);
        void onError();
    }
}
