/*
 * Shows a fixed red-packet rule text in a title-less dialog with an agree checkbox, and reports
 * the toggled agreement to a listener. Callers set the starting state and the listener with
 * setParam before showing. onCreateDialog reads isAgree, falling back to the saved bundle after
 * recreation. A tap on the ripple flips the flag, notifies the listener and dismisses.
 * onSaveInstanceState stores the flag under the same key that onCreateDialog reads.
 */
package com.gardetro.taopingbao.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;

public class TPShopHBRuleDialog extends DialogFragment {

    private TPShopHBRuleDialogListener listener;
    /**
     * Boxed so that null can mean neither setParam nor a restored bundle has supplied it;
     * onCreateDialog resolves that case to false.
     */
    private Boolean isAgree;
    private String rule = "1.红包活动将不扣除任何实际费用；\n" +
            "2.红包为现金抵扣红包,仅限在线使用,可与其他平台优惠活动叠加使用；\n" +
            "3.红包活动内容由淘屏用户全权负责；\n" +
            "4.最终解释权归淘屏所有。";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.CustomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tpshop_hongbao_rule);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_rule = (TextView) dialog.findViewById(R.id.tv_dialog_tpshop_hongbao_rule);
        MaterialRippleLayout mrl_agree = (MaterialRippleLayout) dialog.findViewById(R.id.mrl_dialog_tpshop_hongbao_agree);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.cb_dialog_tpshop_hongbao_agree);
        tv_rule.setText(rule);
        if (isAgree == null) {
            isAgree = savedInstanceState != null && savedInstanceState.getBoolean("isAgree");
        }
        checkBox.setChecked(isAgree);
        mrl_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap toggles the stored flag instead of reading the checkbox, so opening with
                // false sends true to the listener.
                isAgree = !isAgree;
                if (listener != null) {
                    listener.onAgree(isAgree);
                }
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isAgree != null) {
            outState.putBoolean("isAgree", isAgree);
        }
    }

    public TPShopHBRuleDialog setParam(boolean isAgree, TPShopHBRuleDialogListener listener) {
        this.isAgree = isAgree;
        this.listener = listener;
        return this;
    }

    public interface TPShopHBRuleDialogListener {
        void onAgree(boolean isAgree);
    }
}
