/*
 * Shows a loading dialog whose message can be changed, built from the dialog_loading layout in the
 * CustomDialog style.
 */
package com.gardetro.mylibrary.views.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardetro.mylibrary.R;

public class LoadingDialog extends Dialog {
    private TextView textView;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_loading);
        textView = (TextView) findViewById(R.id.tvcontent);
        // Taps outside do not dismiss it, but setCancelable(true) below still lets the back key
        // cancel it.
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Makes the whole dialog window slightly transparent.
        layoutParams.alpha = 0.9f;
        window.setAttributes(layoutParams);
        setCancelable(true);
    }

    public void setContent(String content) {
        // textView is null when the layout has no view with the id tvcontent.
        if (textView != null) {
            textView.setText(content);
        }
    }
}
