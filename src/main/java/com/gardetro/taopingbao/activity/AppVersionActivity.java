/*
 * Shows the installed version and moves one button through the app upgrade cycle: checking,
 * upgrade available, downloading with progress, ready to install, or up to date. On creation,
 * checkNewVersion reads UpgradeSP. If no new version is recorded, it asks UpgradeController to
 * check. Otherwise it chooses the button state from the download flag and from whether a local APK
 * matches the recorded size. appUpgradeListener is registered on the singleton controller so that
 * download events update the button, and onDestroy removes it again. A click installs apkFile when
 * it exists and otherwise starts a download through the controller.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.controller.UpgradeController;
import com.gardetro.taopingbao.modules.network.ftp.FtpUpDownProgress;
import com.gardetro.taopingbao.modules.sp.UpgradeSP;
import com.gardetro.taopingbao.util.FormatUtil;
import com.gardetro.taopingbao.view.button.DownLoadButton;

import java.io.File;

public class AppVersionActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_appversion_version)
    TextView tv_version;

    @Bind(R.id.btn_app_download)
    DownLoadButton btn_newversion;

    /**
     * Set only for an APK known to be complete, either from the stored path with a matching size
     * or from onCompleted. onClick installs it while it still exists.
     */
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appversion);
        tv_version.setText("Version " + AppUtil.getVersionName(this));
        checkNewVersion();
        btn_newversion.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow1));
        titleBar.setTitleLeft(R.mipmap.ic_back2_n);
        titleBar.setTextRightColor(ContextCompat.getColor(this, R.color.white));
        titleBar.isShowBottomDivide(false, 0);
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.yellow1);
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        startActivity(new Intent(this, UserAgreementActivity.class));
    }

    private void checkNewVersion() {
        // Either condition leads to a fresh check: no new version is flagged, or a flag is set
        // without a stored version name to display.
        if (!UpgradeSP.getInstance().isHaveNewVersion() || UpgradeSP.getInstance().getNewVersion() == null) {
            btn_newversion.setTextNormal("正在检测新版本");
            btn_newversion.setEnabled(false);
            appNewVersion();
        } else {
            // A download counts as running only while the controller still holds a subscription. A
            // stale flag with no subscription falls through to the install or upgrade branch.
            if (UpgradeSP.getInstance().isDownloading() && UpgradeController.getInstance().getSubscription() != null) {
                btn_newversion.setTextNormal(UpgradeSP.getInstance().getNewVersion() + "下载中");
                btn_newversion.setEnabled(false);
            } else {
                String path = UpgradeSP.getInstance().getLocakApkPath();
                if (path != null)
                    apkFile = new File(path);
                // A file counts as ready only if its byte length equals the stored new-version
                // size. For example, a 3 MB partial file against a 10 MB size gets the upgrade
                // text, and apkFile is cleared so a click downloads again.
                if (apkFile != null && apkFile.exists() && apkFile.length() == UpgradeSP.getInstance().getNewVersionSize()) {
                    btn_newversion.setTextNormal("立即安装" + UpgradeSP.getInstance().getNewVersion());
                } else {
                    btn_newversion.setTextNormal("立即升级" + UpgradeSP.getInstance().getNewVersion());
                    apkFile = null;
                }
                btn_newversion.setEnabled(true);
            }
            // This is reached from both inner branches. On the checking path, onHaveNewVersion
            // registers the listener later, and only when a version is found.
            UpgradeController.getInstance().setAppUpgradeListener(appUpgradeListener);
        }

    }

    UpgradeController.AppUpgradeProgressListener appUpgradeListener = new UpgradeController.AppUpgradeProgressListener() {

        @Override
        public void onBegin() {
            // These null checks skip updates once unbind has cleared the button field.
            if (btn_newversion != null) {
                btn_newversion.setTextNormal(UpgradeSP.getInstance().getNewVersion() + "下载中");
                btn_newversion.setEnabled(false);
            }
        }

        @Override
        public void onProgress(FtpUpDownProgress progress) {
            if (btn_newversion != null) {
                // The progress value is truncated to int for the button. The label shows the
                // version and the transferred and total sizes as formatted by FormatUtil.
                btn_newversion.setDownLoadProgress((int) progress.getProgress(),
                        UpgradeSP.getInstance().getNewVersion() + "(" + FormatUtil.formatApkSize(progress.getTransferSize())
                                + "/" + FormatUtil.formatApkSize(progress.getTotalSize()) + ")");
            }
        }

        @Override
        public void onCompleted(File file) {
            Log.d("lwl", "onCompleted");
            // Kept so that a later click installs this file instead of downloading again.
            apkFile = file;
            if (btn_newversion != null) {
                btn_newversion.setTextComplete("立即安装" + UpgradeSP.getInstance().getNewVersion());
                btn_newversion.setEnabled(true);
            }
        }

        @Override
        public void onError() {
            if (btn_newversion != null) {
                btn_newversion.setEnabled(true);
                btn_newversion.setTextNormal("立即升级" + UpgradeSP.getInstance().getNewVersion());
            }
        }
    };

    private void appNewVersion() {
        Log.d("lwl", "isDownloadApk,  " + UpgradeSP.getInstance().isDownloading());
        // No check starts while a download is running with a live subscription. The button then
        // keeps the disabled checking text set in checkNewVersion.
        if (!UpgradeSP.getInstance().isDownloading() || UpgradeController.getInstance().getSubscription() == null)
            UpgradeController.getInstance().appUpgrade(this, false, false, new UpgradeController.AppNewVersionListener() {
                @Override
                public void onHaveNewVersion(boolean have, String versionName) {
                    // Returns early if the button field was cleared before the answer came back.
                    if (btn_newversion == null)
                        return;
                    if (have) {
                        btn_newversion.setTextNormal("立即升级" + UpgradeSP.getInstance().getNewVersion());
                        btn_newversion.setEnabled(true);
                        UpgradeController.getInstance().setAppUpgradeListener(appUpgradeListener);
                    } else {
                        btn_newversion.setTextNormal("当前已是最新版本");
                        btn_newversion.setEnabled(true);
                    }
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the singleton controller from calling back into this
        // destroyed activity.
        UpgradeController.getInstance().setAppUpgradeListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_app_download) {
            // exists() is tested here because the file may have been removed after apkFile was
            // set.
            if (apkFile != null && apkFile.exists()) {
                AppUtil.installApk(this, apkFile);
            } else {
                UpgradeController.getInstance().appUpgrade(this, true, true, null);
            }
        }
    }
}
