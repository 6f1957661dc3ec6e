/*
 * Shows the app version and offers an about page and logout. Logout asks for confirmation, shows a
 * loading dialog, calls the server's logout API, and on either result clears the locally stored
 * user and upgrade preferences, stops the message service and restarts the app at the login screen
 * in a fresh task.
 */
package com.gardetro.taopingbao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UpgradeSP;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.modules.xmpp.CloudPublishMsgService;

/**
 * 设置：关于（版本与升级）、退出登录
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.tv_setting_version)
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        titleBar.setTitle("设置");
        tv_version.setText("Version " + AppUtil.getVersionName(this));
    }

    @OnClick(R.id.mrl_setting_about)
    public void about() {
        startActivity(new Intent(this, AppVersionActivity.class));
    }

    @OnClick(R.id.mrl_setting_logout)
    public void logout() {
        showConfirmDialog("退出登录", "确定退出当前账号吗？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed only in toLogin, which both the error and the success
                // paths reach.
                showLoadingDialog("正在退出", false);
                subscription = RxService.createApi(UserApi.class).logout()
                        .compose(TransformUtils.<String>defaultSchedulers())
                        .subscribe(new BaseSubscriber<String>() {
                            // The local account is cleared whether or not the server call succeeds.
                            @Override
                            public void onError(Throwable e) {
                                toLogin();
                            }

                            @Override
                            public void onNext(String s) {
                                toLogin();
                            }
                        });
            }
        }, null);
    }

    /**
     * Runs once the logout call settles; it closes the dialog, then clears local session state,
     * then leaves.
     */
    private void toLogin() {
        dismissLoadingDialog();
        UserSP.getInstance().logout();
        UpgradeSP.getInstance().logout();
        // The message service is stopped together with the stored account, so it does not keep
        // running after logout.
        stopService(new Intent(this, CloudPublishMsgService.class));
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen cannot
        // return to screens of the signed-out account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
