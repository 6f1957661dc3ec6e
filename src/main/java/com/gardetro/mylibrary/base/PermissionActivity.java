/*
 * Base activity that requests a set of runtime permissions with a fixed request code and reports
 * the outcome through two overridable hooks. If PermissionUtil reports nothing requested, success
 * is reported at once; otherwise the result callback checks every grant and, on any denial, shows
 * a dialog offering to cancel or open the app's system settings page. isRequirePermissionCheck is
 * cleared once a result arrives and set again when the user chooses settings, for subclasses to
 * decide when to request again.
 */
package com.gardetro.mylibrary.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.gardetro.mylibrary.R;
import com.gardetro.mylibrary.util.PermissionUtil;

/**
 * 权限基类，用户拒绝权限后提示前往设置界面授权。
 */

public class PermissionActivity extends AppCompatActivity {

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 10;

    protected boolean isRequirePermissionCheck = true;//是否需要检查权限

    /**
     * 请求权限
     *
     * @param permissions
     */
    protected void requestPermissions(String[] permissions) {
        // When PermissionUtil returns false, success is reported immediately without waiting for a
        // result callback.
        if (!PermissionUtil.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE)) {
            hasAllPermissions();
        }
    }


    protected void hasAllPermissions() {
        //已授权
    }

    protected void refuseAllPermissions() {
        //拒绝授权
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (hasAllPermissionsGranted(grantResults)) {
                // Both branches clear the flag, so it reads false after any handled result until
                // the user picks the settings button.
                isRequirePermissionCheck = false;
                hasAllPermissions();
            } else {
                isRequirePermissionCheck = false;
                //权限被拒绝处理
                showMissingPermissionDialog();
            }
        }
    }

    /**
     * 是否所有权限都已授予
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        boolean isGrante = grantResults.length > 0;
        // An empty array counts as not granted. For example, {GRANTED, DENIED} yields false at the
        // first denial.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isGrante = false;
                break;
            } else {
                isGrante = true;
            }
        }
        return isGrante;
    }

    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_help_title);
        builder.setMessage(R.string.permission_help_message);
        builder.setNegativeButton(R.string.permission_btn_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refuseAllPermissions();
            }
        });
        builder.setPositiveButton(R.string.permission_btn_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
                isRequirePermissionCheck = true;//跳转设置界面,重新检查权限
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's buttons exist only after show(), so the colour is set afterwards.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
    }

    /**
     * 启动应用的设置界面
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details screen at this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
