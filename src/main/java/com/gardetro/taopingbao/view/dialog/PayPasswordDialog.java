/*
 * Full-screen, undimmed dialog in which a custom keypad fills a PasswordView. When the view
 * reports a complete entry, the entry is MD5-hashed, upper-cased and compared with the expected
 * digest passed to setParam. A mismatch clears the entry, shows the error text and turns the
 * border red. A match dismisses the dialog and notifies the listener. password and price survive
 * recreation through the bundle, but the listener does not.
 */
package com.gardetro.taopingbao.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.modules.pay.wxpay.MD5;
import com.gardetro.taopingbao.view.payview.PasswordView;
import com.gardetro.taopingbao.view.payview.VirtualKeyboardView;

/**
 * 类描述：支付密码
 */
public class PayPasswordDialog extends DialogFragment {
    private MaterialRippleLayout mrl_del;
    private PasswordView passwordView;
    private VirtualKeyboardView virtualKeyboardView;
    private TextView tv_price, tv_error;

    /**
     * Holds the expected digest as an upper-case string, compared verbatim. It must be set through
     * setParam before an entry completes, because onFinish calls equals on it.
     */
    private String password;
    private String price;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            password = savedInstanceState.getString("password");
            price = savedInstanceState.getString("price");
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popwindow_paypassword);
        mrl_del = (MaterialRippleLayout) dialog.findViewById(R.id.mrl_popwindow_paypsw_del);
        tv_price = (TextView) dialog.findViewById(R.id.tv_popwindow_paypsw_price);
        tv_error = (TextView) dialog.findViewById(R.id.tv_popwindow_paypsw_error);
        passwordView = (PasswordView) dialog.findViewById(R.id.passwordView_popwindow);
        virtualKeyboardView = (VirtualKeyboardView) dialog.findViewById(R.id.virtualKeyboardView);
        virtualKeyboardView.setOnVirtualKeyboardClickListener(onVirtualKeyboardClickListener);
        passwordView.setOnPasswordFinishListener(onPasswordFinishListener);

        mrl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // price is optional; without it the layout's own text stays.
        if (price != null) {
            tv_price.setText(price);
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Match-parent size with zero dim makes the dialog cover the screen without darkening what
        // is behind it; the window animation comes from the anmi_bottom_in_out style.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.0f;
        window.setAttributes(wlp);
        dialog.getWindow().setWindowAnimations(R.style.anmi_bottom_in_out);

        return dialog;
    }

    public PayPasswordDialog setParam(String password, String price) {
        this.password = password;
        this.price = price;

        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("password", password);
        outState.putString("price", price);
    }

    VirtualKeyboardView.OnVirtualKeyboardClickListener onVirtualKeyboardClickListener = new VirtualKeyboardView.OnVirtualKeyboardClickListener() {
        @Override
        public void onNumber(String number) {
            // The first key after a failed attempt hides the error and restores the green border
            // before the digit is added.
            if (tv_error.getVisibility() == View.VISIBLE) {
                tv_error.setVisibility(View.GONE);
                passwordView.setRVBackground(R.drawable.bg_green1_corner3dp_border);
            }
            passwordView.addNumber(number);
        }

        @Override
        public void onDel() {
            passwordView.delNumber();
        }
    };

    PasswordView.OnPasswordFinishListener onPasswordFinishListener = new PasswordView.OnPasswordFinishListener() {
        @Override
        public void onFinish(String psw) {
            // Hashes the entered text with the platform default charset and upper-cases the
            // result. The stored digest must be upper-case for equals to succeed.
            String newpsw = MD5.getMessageDigest(psw.getBytes()).toUpperCase();
            if (!password.equals(newpsw)) { //密码验证不成功
                passwordView.clearNumber();
                tv_error.setVisibility(View.VISIBLE);
                passwordView.setRVBackground(R.drawable.bg_red1_corner3dp_border);
            } else {
                // Dismisses before the callback, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (payPasswordDialogListener != null) {
                    payPasswordDialogListener.onPasswordTrue();
                }
            }
        }
    };

    //------------
    //--listener
    //------------
    public interface PayPasswordDialogListener{
        void onPasswordTrue();
    }

    private PayPasswordDialogListener payPasswordDialogListener;

    /**
     * Unlike setParam this setter does not return this, so it cannot be chained.
     */
    public void setPayPasswordDialogListener(PayPasswordDialogListener payPasswordDialogListener) {
        this.payPasswordDialogListener = payPasswordDialogListener;
    }
}
