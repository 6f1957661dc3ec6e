/*
 * Dialog that shows a support phone number and a QQ number. Tapping the phone row passes the
 * number to AppUtil.toTelViewNoCall. Tapping the QQ row opens a chat through the mqqwpa URI
 * scheme, but only when the QQ package is installed.
 */
package com.gardetro.taopingbao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;

/**
 * 类描述：客服
 */
public class CustomServiceDialog extends DialogFragment{
    /**
     * These values are both displayed in the text views and used by the click handlers, so
     * changing them here changes both.
     */
    private String tel = "4000000000";
    private String qq = "100000000";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_service);
        dialog.setCanceledOnTouchOutside(true);

        MaterialRippleLayout mrl_tel = (MaterialRippleLayout) dialog.findViewById(R.id.mrl_custom_service_tel);
        MaterialRippleLayout mrl_qq = (MaterialRippleLayout) dialog.findViewById(R.id.mrl_custom_service_qq);
        TextView tv_tel = (TextView) dialog.findViewById(R.id.tv_custom_service_tel);
        TextView tv_qq = (TextView) dialog.findViewById(R.id.tv_custom_service_qq);

        tv_tel.setText(tel);
        tv_qq.setText(qq);

        mrl_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.toTelViewNoCall(getContext(), tel);
            }
        });

        mrl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the QQ app is absent the tap does nothing, which avoids starting an intent
                // that no installed app can handle.
                if (checkApkExist(getContext(), "com.tencent.mobileqq")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")));
                }
            }
        });

        return dialog;
    }

    //判断应用是否安装
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty package name returns false without querying the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for unknown packages, which is
            // turned into false. GET_UNINSTALLED_PACKAGES widens the lookup to packages that were
            // uninstalled but kept their data.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
