/*
 * Checks runtime permissions and asks the user only for the ones not yet granted.
 * requestPermissions filters the requested list through lacksPermissions and starts the system
 * request only when something is missing. The answer arrives in the activity's permission-result
 * callback with the same request code.
 */
package com.gardetro.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static boolean lacksPermission(Context context, String permissions) {
        int hasPermission = ContextCompat.checkSelfPermission(context, permissions);
        // Any result other than PERMISSION_DENIED counts as granted.
        return hasPermission == PackageManager.PERMISSION_DENIED;
    }

    // 判断是否缺少权限
    private static String[] lacksPermissions(Context context, String... permissions) {

        List<String> permissionsList = new ArrayList<>();

        for (String permission: permissions) {

            if (lacksPermission(context, permission)) {

                permissionsList.add(permission);
            }
        }

        // Never null: gives an empty array when every permission is already granted.
        return permissionsList.toArray(new String[permissionsList.size()]);

    }


    public static boolean requestPermissions(Activity context, String[] permissions, int requestCode) {
        // Below Android 6.0 permissions are granted at install time, so the method returns false
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] lacksPermissions = PermissionUtil.lacksPermissions(context, permissions);
            if (lacksPermissions != null && lacksPermissions.length > 0) {
                ActivityCompat.requestPermissions(context, lacksPermissions, requestCode);
                // True means a system dialog was started and the caller should wait for the result
                // callback.
                return true;
            }
        }

        return false;
    }

}
