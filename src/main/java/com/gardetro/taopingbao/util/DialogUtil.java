/*
 * Shows a confirm dialog that back and outside touches cannot dismiss. The listener handles only
 * the positive button; the negative button just dismisses.
 */
package com.gardetro.taopingbao.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

public class DialogUtil {

    public static AlertDialog showConfirmDialog(Context context, String title, String content,
                                                String strOK, String strCancle,
                                                DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builer = new AlertDialog.Builder(context);
        builer.setTitle(title);
        builer.setMessage(content);
        builer.setPositiveButton(strOK, listener);
        builer.setNegativeButton(strCancle, null);
        builer.setCancelable(false);
        final AlertDialog dialog = builer.create();
        // getButton returns the button only after show() has built the dialog's views, so the
        // colour is set afterwards.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
        return dialog;
    }
}
