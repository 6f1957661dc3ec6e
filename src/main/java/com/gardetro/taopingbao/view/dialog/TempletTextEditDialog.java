/*
 * Presents a full-width text editor dialog anchored at the bottom of the screen, which streams its
 * contents to a listener. setParams supplies the starting text and the listener before the dialog
 * is shown. onCreateDialog fills the field with that text and then reports every edit through
 * onTextChange. Tapping confirm reports the final text once more. onDismiss tells the listener the
 * dialog has closed, whether it was confirmed or cancelled.
 */
package com.gardetro.taopingbao.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;

public class TempletTextEditDialog extends DialogFragment {

    private EditText editText;
    private MaterialRippleLayout mrl_confirm;
    /**
     * Initial text from setParams; null leaves the field empty.
     */
    private String text;
    private TempletTextEditListener templetTextEditListener;

    public void setTempletTextEditListener(TempletTextEditListener templetTextEditListener){
        this.templetTextEditListener = templetTextEditListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.CustomInputFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popwindow_templet_textedit);

        mrl_confirm = (MaterialRippleLayout) dialog.findViewById(R.id.mrl_popup_templet_textedit_confirm);
        editText = (EditText) dialog.findViewById(R.id.et_popup_templet_textedit);
        // The caret is placed after the last character, so text of length 5 puts it at index 5.
        if(text!=null){
            editText.setText(text);
            editText.setSelection(text.length());
        }

        mrl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(templetTextEditListener!=null){
                    // Confirm sends the current text again, even though the watcher below has
                    // already reported each change.
                    templetTextEditListener.onTextChange(editText.getText().toString());
                }
                dismiss();
            }
        });
        editText.requestFocus();
        // Attached after setText, so filling in the initial text does not fire a callback.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(templetTextEditListener!=null){
                    templetTextEditListener.onTextChange(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim amount of zero leaves the screen behind the bottom panel undimmed.
        wlp.dimAmount = 0.0f;

        window.setAttributes(wlp);
        dialog.getWindow().setWindowAnimations(R.style.anmi_bottom_in_out);
        // let the soft keyboard show for the dialog's input field
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.d("lwl", "dialog, onCancle");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d("lwl", "dialog, onDismiss");
        // Reached after a confirm-driven dismiss and also after a cancel, such as a touch outside,
        // because cancelling dismisses the fragment's dialog too.
        if(templetTextEditListener!=null){
            templetTextEditListener.onDismiss();
        }
    }

    /**
     * Returns this so the call can be chained with show(). It also replaces any listener set
     * through setTempletTextEditListener.
     */
    public TempletTextEditDialog setParams(final String text, final TempletTextEditListener templetTextEditListener){
        this.text = text;
        this.templetTextEditListener = templetTextEditListener;
        return this;
    }
    public interface TempletTextEditListener{
        void onTextChange(String text);
        void onDismiss();
    }
}
